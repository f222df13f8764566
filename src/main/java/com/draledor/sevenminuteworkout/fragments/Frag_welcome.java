/*
 * Builds the welcome screen: a greeting chosen from the current time of day, menu rows and footer
 * links that each ask the host through fragmentListener to open a screen, and a "what's new"
 * dialog attached to the same view. onCreateView has to run before onVisible, because onVisible
 * uses welcomeView and dialogWhatsNew. Each time the fragment becomes visible it compares a build
 * number kept in the activity's preferences with the installed versionCode. If they differ it
 * marks new features for highlighting and shows the dialog; otherwise it refreshes the greeting
 * and shows the top bar and menu straight away.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.components.DialogManager;
import com.draledor.sevenminuteworkout.components.DialogWhatsNew;
import com.draledor.sevenminuteworkout.components.DialogWithChangeStateListener;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.utils.TimesOfDay;
import com.draledor.sevenminuteworkout.views.BaseView;
import com.draledor.sevenminuteworkout.views.CustomFontButton;

public class Frag_welcome extends BaseFragment {

    /**
     * Root of the inflated layout, kept so setTimeOfDayDisplay can refresh the greeting texts
     * after onCreateView has returned.
     */
    View welcomeView;
    private DialogManager dialogManager;
    private DialogWhatsNew dialogWhatsNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        welcomeView =  inflater.inflate(R.layout.frag_welcome, container,false);

        // Fills in the greeting as soon as the view exists; it is filled in again later, since the
        // time of day can change while the fragment stays alive.
        setTimeOfDayDisplay();

        View menuItem;
        menuItem = welcomeView.findViewById(R.id.ll_7_minute_workout);
        menuItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The shared WorkoutManager singleton is set up before the WORKOUT screen opens,
                // so that screen finds it ready for the seven-minute routine.
                WorkoutManager.getInstance().initForSevenMinuteWorkout();
                fragmentListener.showScreen(Screens.Name.WORKOUT, true);
            }
        });

        menuItem = welcomeView.findViewById(R.id.ll_smart_workout);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the seven-minute row, but the singleton is set up for the smart
                // workout instead.
                WorkoutManager.getInstance().initForSmartWorkout();
                fragmentListener.showScreen(Screens.Name.WORKOUT, true);
            }
        });

        menuItem = welcomeView.findViewById(R.id.ll_workout_library);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, true);
            }
        });

        menuItem = welcomeView.findViewById(R.id.ll_about_this_app);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentListener.showScreen(Screens.Name.ABOUT, true);
            }
        });

        menuItem = welcomeView.findViewById(R.id.footer_terms);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentListener.showScreen(Screens.Name.ABOUT_DETAIL_TERMS, true);
            }
        });

        menuItem = welcomeView.findViewById(R.id.footer_privacy_link);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentListener.showScreen(Screens.Name.ABOUT_DETAIL_PRIVACY, true);
            }
        });

        // The dialog is added into welcomeView itself, so the layout root must be a BaseView or
        // the cast fails here.
        dialogManager = new DialogManager();
        dialogWhatsNew = (DialogWhatsNew)dialogManager.addDialog(R.layout.dialog_whats_new, inflater, (BaseView)welcomeView);
        // Closing the dialog through its own buttons puts the screen back the way the else branch
        // of onVisible would: fresh greeting, top bar and menu shown, then the dialog hidden.
        dialogWhatsNew.setOnStateChangedListener(new DialogWithChangeStateListener.OnStateChangedListener() {
            @Override
            public void onClicked(DialogWithChangeStateListener.ButtonType bt) {
                setTimeOfDayDisplay();
                fragmentListener.showTopBar();
                fragmentListener.showMenu();
                dialogWhatsNew.hide();
            }
        });

        // Both extra dialog buttons hide the dialog and open the workout library; neither calls
        // showTopBar or showMenu.
        CustomFontButton dialogCheckThemOutButton = (CustomFontButton) dialogWhatsNew.findViewById(R.id.check_them_out_button);
        dialogCheckThemOutButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialogWhatsNew.hide();
                fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, true);
            }
        });

        CustomFontButton dialogStartAWorkoutButton = (CustomFontButton) dialogWhatsNew.findViewById(R.id.start_a_workout_button);
        dialogStartAWorkoutButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialogWhatsNew.hide();
                fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, true);
            }
        });


        return welcomeView;
    }

    /**
     * TimesOfDay.now() picks the period for the current moment, and that period supplies both the
     * greeting and the tagline, so the two texts always match each other.
     */
    private void setTimeOfDayDisplay() {
        TimesOfDay timeOfDay = TimesOfDay.now();

        TextView tv = (TextView)welcomeView.findViewById(R.id.ctv_time_of_day_greetings);
        tv.setText(timeOfDay.getGreeting(getActivity()));

        TextView tv1 = (TextView)welcomeView.findViewById(R.id.ctv_time_of_day_tagline);
        tv1.setText(timeOfDay.getGreetingTagline(getActivity()));

    }

    @Override
    public void onVisible() {
        fragmentListener.showBackground(true);

        // getPreferences(0) opens the activity's private preferences; a missing key gives -1,
        // which differs from any real versionCode, so the dialog appears when no build number has
        // been stored.
        int buildNumberForDialog = getActivity().getPreferences(0).getInt("previousBuildNumber",-1);

        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int currentBuildNumber = pInfo.versionCode;

        // For example, a stored 12 against an installed versionCode of 13 takes the first branch.
        // The top bar and menu then stay as they were until the dialog is dismissed.
        if (buildNumberForDialog != currentBuildNumber) {
            LocalStorage.getInstance(getActivity()).setHighlightNewFeatures(true);
            dialogWhatsNew.show();
        } else {
            setTimeOfDayDisplay();
            fragmentListener.showTopBar();
            fragmentListener.showMenu();
        }

    }



}
