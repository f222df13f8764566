/*
 * Warm-up prompt. On each show it fills the workout info display and the total time from
 * WorkoutManager's circuit info, and it shows or hides the smart-workout details by a flag. Its
 * buttons hide the dialog, then tell the listener whether the warm-up was skipped. onMeasure makes
 * it full screen width on phones and a third of the width on tablets.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.views.CustomFontTextView;
import com.draledor.sevenminuteworkout.views.WorkoutInfoDisplay;

public class DialogWarmUp extends Dialog {
    OnActionListener onActionListener;
    private WorkoutInfoDisplay workoutInfoDisplay;
    private CustomFontTextView yourSmartWorkout;
    private boolean showSmartDetails = true;

    public DialogWarmUp(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setShowSmartDetails(boolean showSmartWorkout) {
        // Read only in setupDialog, so the flag takes effect on the next show.
        this.showSmartDetails = showSmartWorkout;
    }

    @Override
    public void onFinishInflate() {
        init();
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
        // setupDialog uses views found in init, so show must come after inflation has finished.
        setupDialog();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // make it 1/3 width on tablets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 1200-pixel-wide tablet gives 1200 * .3333 = 399.96, truncated to 399,
        // while a phone uses the full width.
        final int desiredWidth = (int) (DeviceInfo.isTablet() ? DeviceInfo.getSize().x * .3333f : DeviceInfo.getSize().x);
        final int desiredHeight = DeviceInfo.getSize().y;
        int width;
        int height;

        //Measure Width
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        //Measure Height
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY spec wins over the desired size, AT_MOST caps it (399 against 1000 gives
        // 399), and any other mode takes it unchanged; height follows the same rules against the
        // full screen height.
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    public abstract static class OnActionListener {
        /**
         * Callback method. Called when a button is clicked
         * @param skipWarmUp
         */
        public abstract void onClick(boolean skipWarmUp);
    }

    public void setOnActionListener(OnActionListener o){
        onActionListener = o;
    }

    private void setupDialog() {
        if(showSmartDetails) {
            yourSmartWorkout.setVisibility(View.VISIBLE);
        } else {
            yourSmartWorkout.setVisibility(View.GONE);
        }

        // The info is read fresh on every show, so it reflects the workout manager's state at that
        // moment.
        workoutInfoDisplay.setData(WorkoutManager.getInstance().getCircuitInfo(false));
        workoutInfoDisplay.invalidate();
        workoutInfoDisplay.setVisibility(showSmartDetails ? View.VISIBLE : View.GONE);
        TextView tv = (TextView)findViewById(R.id.ctv_total_time);
        // Element 3 of the array from getCircuitInfo(true) is placed between the total-time label
        // and the minutes label.
        String sTime = WorkoutManager.getInstance().getCircuitInfo(true)[3];
        tv.setText(getResources().getString(R.string.total_workout_time2) + sTime +" "+ getResources().getString(R.string.min));
    }

    private void init() {
        Button warmUpButton = (Button)findViewById(R.id.ctb_warm_up);
        warmUpButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // Hiding comes before the callback, and the listener is called without a null
                // check, so it must be set first.
                hide();
                onActionListener.onClick(false);
            }
        });

        Button skipWarmUpButton = (Button)findViewById(R.id.ctb_skip_warm_up);
        skipWarmUpButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                hide();
                onActionListener.onClick(true);
            }
        });

        // These are looked up once and cached for setupDialog.
        workoutInfoDisplay = (WorkoutInfoDisplay) findViewById(R.id.cv_workout_info_display);
        yourSmartWorkout = (CustomFontTextView)findViewById(R.id.your_smart_workout);
    }

}
