/*
 * Pause dialog that adds a mute-exercise-audio toggle and track info to the inherited resume, skip
 * and exit buttons. The mute row's selected state mirrors a stored flag: a click flips it and
 * writes it back at once, and show re-reads it so the row reflects changes saved elsewhere.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

/**
 * A custom View to store and handle logic for the workout pause dialog.
 */
public class DialogWorkoutPause extends DialogWithChangeStateListener {
    private String track;
    private String artist;

    public DialogWorkoutPause(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Keeps the inherited tag-based button wiring.
        super.onFinishInflate();

        final TextView muteExerciseTextView = (TextView) this.findViewById(R.id.ct_mute_exercise);
        View muteExercise = this.findViewById(R.id.ll_muteExercise);

        muteExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips on each click; the label then names the action the next click will take.
                v.setSelected(!v.isSelected());

                muteExerciseTextView.setText(v.isSelected() ? R.string.enable_exercise : R.string.mute_exercise);
                // Persists the new flag immediately.
                LocalStorage.getInstance(getContext()).setMuteExerciseAudio(v.isSelected());
            }
        });

        // Sets the initial selected state and label from storage.
        showMuteExerciseTextView();
    }

    public void show() {
        // Re-reads storage each time the dialog appears.
        showMuteExerciseTextView();

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setArtistTrackInfo(String artist, String track){
        this.artist = artist;
        this.track = track;
        TextView tv = (TextView) this.findViewById(R.id.ctv_artist_title);
        // The artist gets a fixed prefix; the track is shown as given.
        tv.setText("Artist: "+artist);
        TextView tv1 = (TextView) this.findViewById(R.id.ctv_track_title);
        tv1.setText(track);
    }

    private void showMuteExerciseTextView(){
        View muteExercise = findViewById(R.id.ll_muteExercise);
        boolean isMuted = LocalStorage.getInstance(getContext()).getMuteExerciseAudio();
        muteExercise.setSelected( isMuted );
        final TextView muteExerciseTextView = (TextView) this.findViewById(R.id.ct_mute_exercise);
        muteExerciseTextView.setText(muteExercise.isSelected() ? R.string.enable_exercise : R.string.mute_exercise);
    }

}
