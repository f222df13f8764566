/*
 * Gathers the fitness and motivation levels a smart workout needs, then plays the loading
 * animation and replaces itself with the next screen. onViewCreated reads the current profile. For
 * each level still at 0 it launches the matching picker activity, with request code 1 for fitness
 * or 2 for motivation. onActivityResult saves the returned level and moves on to the other picker
 * if that level is still 0. Once both levels are known, or a picker returns nothing usable,
 * startLoadingAnimation runs and its end listener calls dismiss. dismiss swaps in either the smart
 * workout prompt or the cannot-generate screen.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.activities.SetMotivationLevelActivity;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.SetMotivationLevelFragment;
import com.draledor.sevenminuteworkout.network.FeedbackSync;

import app.country.ExerciseListUtils;
import app.country.LoginManager;

public class LoadingAnimationFragment extends BaseFragment {

    @BindView(R.id.loading_timer_circle)
    protected LottieAnimationView loadingTimerCircle;
    /**
     * Both helpers are set in onViewCreated, and onActivityResult uses them, so they must be set
     * before any picker result arrives.
     */
    private UserProfileDbHelper userProfileDbHelper;
    private WorkoutDbHelper workoutDbHelper;
    /**
     * A value of 0 means not yet chosen and decides which picker opens. fitnessLevel holds the
     * stored value, which is the pick times 10 (10 to 50); motivationLevel holds the raw pick, 1
     * to 4.
     */
    private int fitnessLevel, motivationLevel;

    public LoadingAnimationFragment() {
    }


    private void startLoadingAnimation() {
        // Runs the Lottie animation at 15 times its normal speed.
        loadingTimerCircle.setSpeed(15);
        loadingTimerCircle.playAnimation();
        // fetchFeedback is called each time this method runs, but only the listener below decides
        // when the screen moves on.
        FeedbackSync.fetchFeedback();
        loadingTimerCircle.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the fragment has been detached; dismiss needs the
                // activity, so the call is skipped then.
                if (isAdded()) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_loading_animation;
    }

    /**
     * Shows SmartWorkoutPromptFragment when ExerciseListUtils.canGenerateSmartCircuit returns
     * true, otherwise CannotGenerateWorkoutFragment. Either one replaces this fragment in
     * activity_smart_workout_container and is tagged with its simple class name.
     */
    public void dismiss() {
        if (isAdded() && ExerciseListUtils.canGenerateSmartCircuit())
            BaseFragment.replaceFragment(R.id.activity_smart_workout_container, (AppCompatActivity) getActivity(), new SmartWorkoutPromptFragment(),
                    SmartWorkoutPromptFragment.class.getSimpleName());
        else
            BaseFragment.replaceFragment(R.id.activity_smart_workout_container, (AppCompatActivity) getActivity(), new CannotGenerateWorkoutFragment(),
                    CannotGenerateWorkoutFragment.class.getSimpleName());
    }

    // Request code 1 asks for the fitness level, request code 2 for the motivation level
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, only an OK result that carries data is handled here. Any other request 1
        // result falls through to the last branch, which just starts the animation.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            int fL = data.getIntExtra("SELECTED_LEVEL_KEY", 0);
            // A pick outside 1 to 5, or a missing extra read as 0, leaves fitness unset and goes
            // straight to the animation. For example, a pick of 3 is stored as 30 in both the
            // profile and the workout database, and then the profile is synced.
            if (fL > 0 && fL <= 5) {
                fitnessLevel = fL * 10;
                userProfileDbHelper.saveFitnessLevel(fitnessLevel);
                workoutDbHelper.saveFitnessLevelForUser(fitnessLevel, userProfileDbHelper.getCurrentUserProfile(), true);
                WorkoutApp.requireDataComponent().userProfileModule().sync();

                // Moves on to the motivation picker, with its skip button shown, only while
                // motivation is still unset.
                if (motivationLevel == 0) {
                    Intent profileActivityIntent = new Intent(getActivity(), SetMotivationLevelActivity.class);
                    SetMotivationLevelFragment.setShowSkipButton(true);
                    startActivityForResult(profileActivityIntent, 2);
                } else {
                    startLoadingAnimation();
                }
            } else {
                startLoadingAnimation();
            }
        } else if (requestCode == 2 && data != null) {
            int mL = data.getIntExtra("SELECTED_LEVEL_KEY", 0);
            // Only 1 to 4 is saved; any other value leaves motivationLevel unchanged, and the
            // fitness check below still runs.
            if (mL > 0 && mL <= 4) {
                motivationLevel = mL;
                userProfileDbHelper.saveMotivationLevel(mL);
            }
            // A missing fitness level sends the flow back to the fitness picker; otherwise the
            // animation starts.
            if (fitnessLevel == 0) {
                Intent profileActivityIntent = new Intent(getActivity(), SetFitnessLevelActivity.class);
                startActivityForResult(profileActivityIntent, 1);
            } else {
                startLoadingAnimation();
            }
        } else {
            startLoadingAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        // With no current profile the login screen opens, and neither a picker nor the animation
        // starts.
        if (userProfileDbHelper.getCurrentUserProfile() == null) {
            LoginManager.openLoginScreen(false);
        } else {
            fitnessLevel = userProfileDbHelper.getCurrentUserProfile().getFitnessLevel();
            motivationLevel = userProfileDbHelper.getCurrentUserProfile().getMotivationLevel();
            // Fitness is asked for first and motivation only once fitness is set, so at most one
            // picker starts here.
            if (fitnessLevel == 0) {
                Intent profileActivityIntent = new Intent(getActivity(), SetFitnessLevelActivity.class);
                startActivityForResult(profileActivityIntent, 1);
            } else {
                if (motivationLevel == 0) {
                    Intent profileActivityIntent = new Intent(getActivity(), SetMotivationLevelActivity.class);
                    SetMotivationLevelFragment.setShowSkipButton(true);
                    startActivityForResult(profileActivityIntent, 2);
                } else {
                    startLoadingAnimation();
                }
            }
        }
    }

}
