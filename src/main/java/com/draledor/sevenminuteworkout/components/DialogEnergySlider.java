/*
 * Energy feedback dialog: both buttons report the slider's current level to the listener, with
 * skipFeedback true only for the skip button. Neither button hides the dialog, so the listener's
 * owner decides what happens next.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.ColoredSliderDisplay;

public class DialogEnergySlider extends Dialog
{
    ColoredSliderDisplay slider;
    int level;
    OnActionListener onActionListener;

    public DialogEnergySlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
 
    @Override
    public void onFinishInflate()
    {
        init();
    }

    public abstract static class OnActionListener {
        public abstract void onClick(int level, boolean skipFeedback);
    }

    public void setOnActionListener(OnActionListener o){
        onActionListener = o;
    }

    private void init()
    {
        // The slider is looked up once here and read at click time, so each click reports the
        // level shown at that moment.
        slider = (ColoredSliderDisplay)findViewById(R.id.cc_slider);

        Button performanceButton = (Button)findViewById(R.id.ctb_performance);
        performanceButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (onActionListener != null) {
                    onActionListener.onClick(slider.getSliderLevel(), false);
                }
            }
        });

        Button skipFeedbackButton = (Button)findViewById(R.id.ctb_skip_feedback);
        skipFeedbackButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onClick(slider.getSliderLevel(),true);
                }
            }
        });
    }
}
