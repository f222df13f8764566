/*
 * Top bar that forwards its controls to fragmentListener: pause and stop from the workout
 * controller, the mute toggle and the start-workout button. Other code calls its show methods to
 * turn parts on or off; most of them call getView() without a null check, so they must run only
 * while the view exists. On phones titles go through PhoneTitle. disable and enable only flip
 * isDisabled, returning false without change when there is no view.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.WorkoutFlowController;

public class Frag_top_bar extends BaseFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_top_menu, container, false);
        WorkoutFlowController wf = (WorkoutFlowController) view.findViewById(R.id.cv_workout_control);
        wf.setOnStateChangedListener(new WorkoutFlowController.OnStateChangedListener()
        {
        	public void onButtonPressed(WorkoutFlowController.ButtonType bt)
        	{
                // Only PAUSE and STOP are forwarded; any other button type is ignored.
                switch (bt)
                {
                    case PAUSE:
                        fragmentListener.pauseWorkout();
                        break;

                    case STOP:
                        fragmentListener.stopWorkout();
                        break;

                    default:
                        return;
                }
        	}
        	
        	public void onMutePressed(boolean isMute)
        	{
        		fragmentListener.muteSound(isMute);
        	}
        });

        /* initialize the start workout button click events */
        View v = view.findViewById(R.id.ll_workout_button);
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fragmentListener.startCuratedWorkout();
            }
        });

        return view;
    }

    @Override
    public void onVisible()
    {
		/* set the music state based on the mute preference */
		View mainView = getView();
		// Either the view or the music button may be absent, so both are checked before use.
		if (mainView != null)
		{
			ImageButton ib = (ImageButton) mainView.findViewById(R.id.ib_music);
			if (ib != null)
			ib.setSelected(!LocalStorage.getInstance(mainView.getContext()).getMuteExerciseAudio());
		}
    }

    public void showWorkoutControls(boolean isVisible)
    {
        WorkoutFlowController wf = (WorkoutFlowController) getView().findViewById(R.id.cv_workout_control);
        // GONE also removes the controller from the layout.
        wf.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showStartWorkout(boolean isVisible)
    {
        // Phones always hide the button: showStartWorkout(true) on a phone still sets GONE.
        isVisible = (isVisible && DeviceInfo.isTablet()) ? true : false;
        getView().findViewById(R.id.ll_workout_button).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title)
    {
        // The two-argument constructor sets the text and hides the bar; show then reveals it on
        // phones only, so on tablets it stays hidden.
        PhoneTitle titleBar = new PhoneTitle(getView(), title);
        titleBar.show();
    }

    public void removeTitleBar()
    {
        // The one-argument constructor only hides the title bar; the object itself is discarded.
        new PhoneTitle(getView());
    }

    public void showCustomWorkoutTopBar(boolean isVisible)
    {
        // Tablets and phones use different ids for the steps area and for the cancel button.
        getView().findViewById(DeviceInfo.isTablet()
                ? R.id.workout_steps
                : R.id.ph_workout_steps)
                .setVisibility(isVisible ?
                        View.VISIBLE :
                        View.GONE);

        if (isVisible)
        {
            Button cancelButton = (Button) getView().findViewById(
                    DeviceInfo.isTablet() ?
                            R.id.bv_cancelCustomWorkout :
                            R.id.bv_phoneCancelCustomWorkout);

            // Set again on each show, replacing the previous listener; cancel sends goBack.
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    fragmentListener.goBack();
                }
            });
        }
    }

    public void clearAll()
    {
        showWorkoutControls(false);
        // Hides the tablet steps id only; ph_workout_steps is left as it is.
        getView().findViewById(R.id.workout_steps).setVisibility(View.GONE);
    }

    /**
     * With the one-argument constructor topBarView stays null, so show does nothing.
     */
    public class PhoneTitle
    {
        protected View topBarView;
        protected String title;

        public PhoneTitle(View parentView, String title)
        {
            topBarView = parentView.findViewById(R.id.ph_title);
            TextView tv = (TextView) topBarView.findViewById(R.id.tv_title);
            tv.setText(title);
            topBarView.setVisibility(View.GONE);
        }

        public PhoneTitle(View parentView)
        {
            parentView.findViewById(R.id.ph_title).setVisibility(View.GONE);
        }

        public void show()
        {
            if (topBarView != null && !DeviceInfo.isTablet())
            {
                topBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean disable()
    {
        // Returns whether the flag was set; without a view it stays unchanged.
        if (getView() != null)
        {
            isDisabled = true;
        } else
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean enable()
    {
        if (getView() != null)
        {
            isDisabled = false;
        } else
        {
            return false;
        }

        return true;
    }
}
