/*
 * Hosts the custom workout wizard: it holds the CustomWorkoutBuilder, listens for its step
 * changes, and for each step creates the phone or tablet fragment class the step names, hands it
 * the builder and the step's data, and swaps it into R.id.container. On tablets it also fills a
 * three-part header that lists the step numbers, with the current step and its title in the
 * underlined middle part. setCustomWorkoutBuilder and onCreateView may run in either order;
 * whichever runs second triggers the first loadStep, since loading needs both the builder and a
 * view.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Frag_custom_workout_builder extends BaseFragment implements PropertyChangeListener{

    private CustomWorkoutBuilder mCustomWorkoutBuilder;
    /**
     * Step fragment now in the container; it is detached before the next step's fragment replaces
     * it.
     */
    private Fragment mCurrentFragment;
    private CustomWorkoutSteps mCustomWorkoutSteps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_custom_workout_builder, container, false);

        mCustomWorkoutSteps = new CustomWorkoutSteps();

        if (DeviceInfo.isTablet()) {
            //In order to show the workout steps let's make it visible
            view.findViewById(R.id.tv_customWorkoutSteps).setVisibility(View.VISIBLE);

            //Now we setup the texts of them
            mCustomWorkoutSteps.sectionOne = (TextView) view.findViewById(R.id.tv_customWorkoutSteps_s1);
            mCustomWorkoutSteps.sectionTwo = (TextView) view.findViewById(R.id.tv_customWorkoutSteps_s2);
            mCustomWorkoutSteps.sectionThree = (TextView) view.findViewById(R.id.tv_customWorkoutSteps_s3);
            // Underlines the middle section, which setStepTitle fills with the current step.
            mCustomWorkoutSteps.sectionTwo.setPaintFlags(mCustomWorkoutSteps.sectionThree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (mCustomWorkoutBuilder != null) {
            loadStep();
        }

        return view;
    }

    public void setCustomWorkoutBuilder(CustomWorkoutBuilder customWorkoutBuilder) {
        mCustomWorkoutBuilder = customWorkoutBuilder;
        // Step changes reach this fragment through propertyChange, which reloads the step.
        mCustomWorkoutBuilder.addPropertyChangeListener(this);
        // When the builder reports a finished workout, the wizard moves on to the workout library
        // screen.
        mCustomWorkoutBuilder.setCustomWorkoutBuilderListener(new CustomWorkoutBuilder.CustomWorkoutBuilderListener() {
            @Override
            public void onWorkoutCreated(Circuit workout) {
                //Now let's show the workout library
                fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, false);
            }
        });

        // Loads the step fragment at once only if this fragment already has a view.
        if (getView() != null) {
            loadStep();
        }
        fragmentListener.showTopBar();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only the builder's own current_step_event triggers a reload; other properties and
        // sources are ignored.
        if (evt.getSource() == mCustomWorkoutBuilder && evt.getPropertyName().equals("current_step_event")) {
            loadStep();
        }
    }

    /**
     * Splits the step numbers 1 to 6 into three strings: the numbers before the current step, the
     * current step's number and title, and the numbers after it. For ordinal 2 with title T the
     * sections read "1. 2. ", "3. T " and "4. 5. 6. "; for ordinal 0 the first section stays
     * empty.
     */
    private void setStepTitle(CustomWorkoutBuilder.CustomWorkoutBuilderStep step) {
        // The header views are looked up only on tablets, so phones skip this.
        if (mCustomWorkoutSteps == null || !DeviceInfo.isTablet()) {
            return;
        }

        String[] outputTitleString = new String[]{"","", ""};
        int redStepIndex = 1;
        boolean foundRedStep = false;

        for (int i = 0; i < 6; i++) {
            if (step.ordinal() == i) {
                outputTitleString[redStepIndex] = String.format("%d. %s ", i + 1, step.getTitle());
                foundRedStep = true;
            }
            else {
                if (foundRedStep) {
                    outputTitleString[redStepIndex+1] += String.format("%d. ", i + 1);
                }
                else {
                    outputTitleString[redStepIndex-1] += String.format("%d. ", i + 1);
                }
            }
        }

        mCustomWorkoutSteps.sectionOne.setText(outputTitleString[0]);
        mCustomWorkoutSteps.sectionTwo.setText(outputTitleString[1]);
        mCustomWorkoutSteps.sectionThree.setText(outputTitleString[2]);
    }

    private void loadStep() {
        CustomWorkoutBuilder.CustomWorkoutBuilderStep currentStep = mCustomWorkoutBuilder.getCurrentStep();

        setStepTitle(currentStep);

        CustomWorkoutBuilderFragmentInterface fragment = null;
        try {
             // Reflection creates a fresh fragment on every step load, from the tablet or phone
             // class the step declares; both exceptions are only printed.
             fragment = DeviceInfo.isTablet()
                ? (CustomWorkoutBuilderFragmentInterface) currentStep.getTabletFragmentClass().newInstance()
                : (CustomWorkoutBuilderFragmentInterface) currentStep.getPhoneFragmentClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        assert fragment != null;
        // The builder and data are handed over before the transaction commits, so the step
        // fragment has them by the time its own onCreateView runs.
        fragment.setCustomWorkoutBuilder(mCustomWorkoutBuilder);
        fragment.setData(currentStep.getData());

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (mCurrentFragment != null) {
            // The old fragment is detached first; replace then removes any fragment added to the
            // container and adds the new one.
            transaction.detach(mCurrentFragment);
        }

        mCurrentFragment = (Fragment)fragment;

        // The tag is the phone class name on tablets too.
        transaction.replace(R.id.container, mCurrentFragment, currentStep.getPhoneFragmentClass().toString());

        transaction.commit();
    }

    @Override
    public boolean onBackButtonPressed() {
        return !mCustomWorkoutBuilder.moveToPreviousStep(); //We assume that is moved to previous step when handled = true meaning that we don't have to navigate to the previous top level screen
    }

    /**
     * Holds the three header TextViews; they are set only on tablets, so on phones the fields stay
     * null.
     */
    public class CustomWorkoutSteps {
        TextView sectionOne;
        TextView sectionTwo;
        TextView sectionThree;
    }
}
