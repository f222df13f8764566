/*
 * Hosts the music, pause and stop buttons and forwards their taps to one OnStateChangedListener.
 * The click handlers are attached in onFinishInflate because the child buttons exist only after
 * inflation. Taps are ignored while the disabled flag is set or no listener is registered. The
 * music button's selected state mirrors the stored exercise-audio setting and writes it back on
 * each toggle.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

public class WorkoutFlowController extends LinearLayout {

    private OnStateChangedListener onStateChangedListener;
    private boolean disabled;
    /**
     * Kept from the constructor because init runs later, from onFinishInflate.
     */
    private Context context;

    public WorkoutFlowController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public WorkoutFlowController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public enum ButtonType {
        MUSIC_CONTROL,
        PAUSE,
        STOP
    }

    /**
     * Expects the inflated layout to contain ib_music, ib_pause and ib_stop; findViewById returns
     * null for any that are missing, and the setup then fails.
     */
    private void init(Context context) {
        findViewById(R.id.ib_music).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (!disabled && onStateChangedListener != null) {
                    onStateChangedListener.onMutePressed(v.isSelected());
                }
            }
        });

        ImageButton pauseButton = ((ImageButton) findViewById(R.id.ib_pause));
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disabled && onStateChangedListener != null) {
                    onStateChangedListener.onButtonPressed(ButtonType.PAUSE);
                }
            }
        });

        ImageButton stopButton = ((ImageButton) findViewById(R.id.ib_stop));
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disabled && onStateChangedListener != null) {
                    onStateChangedListener.onButtonPressed(ButtonType.STOP);
                }
            }
        });

        // Tapping toggles the selection and persists it; when the controller is disabled or has no
        // listener the tap changes nothing, not even the selected state.
        ImageButton musicButton = ((ImageButton) findViewById(R.id.ib_music));
        // Selected state means exercise audio is on
        musicButton.setSelected(!LocalStorage.getInstance(context).getMuteExerciseAudio());
        musicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disabled && onStateChangedListener != null) {
                    ImageButton imageButton = (ImageButton) v;
                    boolean previouseState = imageButton.isSelected();
                    imageButton.setSelected(!previouseState);
                    // The old state is the new mute value: if audio was on (selected) it is now
                    // stored as muted, and onMutePressed receives true.
                    LocalStorage.getInstance(v.getContext()).setMuteExerciseAudio(previouseState);
                    onStateChangedListener.onMutePressed(previouseState);
                }
            }
        });

    }


    public abstract static class OnStateChangedListener {
        public abstract void onButtonPressed(ButtonType buttonType);

        public abstract void onMutePressed(boolean isMuted);
    }

    @Override
    public void onFinishInflate() {
        init(context);
    }

    /**
     * Does not change button states; it only makes the click handlers skip their work.
     */
    public void setDisable(boolean disable) {
        disabled = disable;
    }

}
