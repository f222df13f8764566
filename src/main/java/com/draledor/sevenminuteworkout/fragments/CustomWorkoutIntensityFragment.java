/*
 * Lets the user pick how many cycles (one to three) and how many rest seconds (5, 10 or 15) a
 * custom workout uses, shows the resulting difficulty and total minutes, and passes the choice on
 * when save is tapped. onViewCreated first picks a mode. In edit mode it loads an existing Circuit
 * from the database by key. In create mode it takes the hosting activity as the listener. Then
 * initSelections marks the starting buttons. Each click handler stores the new cycleCount or
 * restSeconds before calling selectOption, which relabels the buttons and recomputes difficulty
 * and time from those two fields. On save, the difficulty is read back from the displayed text and
 * either written to the database or handed to the listener.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Circuit;

import app.result.CustomExerciseEvent;

/**
 * The layout and the view fields come from BaseFragment through getLayoutResId and the matching
 * view binding.
 */
public class CustomWorkoutIntensityFragment extends BaseFragment
   {

      @BindView(R.id.custom_workout_intensity_one_cycle_button)
      protected Button oneCycleButton;

      @BindView(R.id.custom_workout_intensity_two_cycle_button)
      protected Button twoCycleButton;

      @BindView(R.id.custom_workout_intensity_three_cycle_button)
      protected Button threeCycleButton;

      @BindView(R.id.custom_workout_intensity_five_rest_button)
      protected Button fiveRestButton;

      @BindView(R.id.custom_workout_intensity_ten_rest_button)
      protected Button tenRestButton;

      @BindView(R.id.custom_workout_intensity_fifteen_rest_button)
      protected Button fifteenRestButton;

      @BindView(R.id.custom_workout_intensity_save_button)
      protected Button saveButton;

      @BindView(R.id.custom_workout_intensity_difficulty_text_view)
      protected TextView difficultyTextView;

      @BindView(R.id.custom_workout_intensity_time_text_view)
      protected TextView totalTimeTextView;

      /**
       * Assigned only in create mode; edit mode saves straight to the database instead.
       */
      private CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener listener;

      /**
       * Holds 1, 2 or 3; getCycleButton maps it to the button to highlight.
       */
      private int cycleCount;

      /**
       * Holds 5, 10 or 15; getRestButton maps it to the button to highlight.
       */
      private int restSeconds;

      private int totalMinutes;

      /**
       * Set on save to 1 (easy), 2 (moderate) or 3 (hard), parsed from difficultyTextView.
       */
      private int difficulty;

      /**
       * An empty Circuit until edit mode replaces it with the stored one; initSelections reads it
       * only when circuitKey is nonzero.
       */
      private Circuit circuit = new Circuit();

      /**
       * Zero makes initSelections use the default cycle and rest choices; a nonzero key means a
       * stored circuit is being edited.
       */
      private int circuitKey = 0;

      @Override
      protected int getLayoutResId()
         {
            return R.layout.fragment_custom_workout_intensity;
         }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState)
         {
            super.onViewCreated(view, savedInstanceState);

            // Edit mode needs both a non-null arguments bundle and the EDIT_CUSTOM_WORKOUT_KEY
            // flag set to true; anything else is create mode.
            if ((getArguments() != null) && getArguments().getBoolean("EDIT_CUSTOM_WORKOUT_KEY"))
               {
                  // A missing CIRCUIT_KEY reads as 0, which initSelections treats like create mode
                  // and falls back to defaults.
                  circuitKey = getArguments().getInt("CIRCUIT_KEY", 0);
                  circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);
                  // Posted on the default EventBus to any subscribers; this fragment does not read
                  // the event back.
                  org.greenrobot.eventbus.EventBus.getDefault().post(new CustomExerciseEvent(11));
               }
            else
               {
                  // Throws ClassCastException if the host activity does not implement the listener
                  // interface.
                  listener = (CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener) getActivity();
               }

            // Must run after the circuit is loaded, because in edit mode it copies cycles and rest
            // from it.
            initSelections();

            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                  WorkoutApp.getInstance().getString(R.string.save_and_continue_label));

            // The page name joins the two labels with an underscore, for example "Create
            // Custom_Select Intensity".
            final String analyticsPageTitle = WorkoutApp.getInstance().getString(R.string.create_custom_label)+ "_" +
                  WorkoutApp.getInstance().getString(R.string.select_workout_intensity_label);

            Analytics.getInstance().trackViewByName(analyticsPageTitle);
         }

      /**
       * Sets the starting selection, either the defaults of 1 cycle and 5 seconds or the stored
       * circuit's values, then highlights and relabels the matching buttons.
       */
      private void initSelections()
         {
            if (circuitKey == 0)
               {
                  // Default state
                  cycleCount = 1;
                  restSeconds = 5;
               }
            else
               {
                  cycleCount = circuit.getCycles();
                  restSeconds = circuit.getRest();
               }

            // Only the selected buttons get formatted text here; the others keep the labels from
            // the layout.
            getCycleButton().setText(getResources().getQuantityString(R.plurals.cycle_count, cycleCount, cycleCount));
            getCycleButton().setSelected(true);

            getRestButton().setText(getString(R.string.rest_count, restSeconds));
            getRestButton().setSelected(true);

            updateDifficultyAndTime();
         }

      /**
       * Changes only the buttons, not the state fields, so callers must update cycleCount or
       * restSeconds first or the recomputed difficulty and time will be stale.
       */
      private void selectOption(Button selected, Button deselected1, Button deselected2, String selectedText, String deselectedText1, String deselectedText2)
         {
            selected.setText(selectedText);
            selected.setSelected(true);

            deselected1.setSelected(false);
            deselected1.setText(deselectedText1);

            deselected2.setSelected(false);
            deselected2.setText(deselectedText2);

            updateDifficultyAndTime();
         }

      /**
       * Total time is cycles times 7, 8 or 9 minutes for 5, 10 or 15 seconds of rest. For example,
       * 10 seconds with 2 cycles gives 16 minutes and moderate, 5 seconds with 3 cycles gives 21
       * minutes and hard, and 15 seconds with 1 cycle gives 9 minutes and easy.
       */
      private void updateDifficultyAndTime()
         {
            if (restSeconds == 5)
               {
                  totalMinutes = 7 * cycleCount;
                  if (cycleCount < 3)
                     {
                        difficultyTextView.setText(getString(R.string.moderate_difficulty));
                     }
                  else
                     {
                        difficultyTextView.setText(getString(R.string.hard_difficulty));
                     }
               }
            else if (restSeconds == 10)
               {
                  totalMinutes = 8 * cycleCount;
                  if (cycleCount == 1)
                     {
                        difficultyTextView.setText(getString(R.string.easy_difficulty));
                     }
                  else if (cycleCount == 2)
                     {
                        difficultyTextView.setText(getString(R.string.moderate_difficulty));
                     }
                  else
                     {
                        difficultyTextView.setText(getString(R.string.hard_difficulty));
                     }
               }
            else if (restSeconds == 15)
               {
                  totalMinutes = 9 * cycleCount;
                  if (cycleCount > 1)
                     {
                        difficultyTextView.setText(getString(R.string.moderate_difficulty));
                     }
                  else
                     {
                        difficultyTextView.setText(getString(R.string.easy_difficulty));
                     }
               }
            // Any rest value other than 5, 10 or 15 skips every branch and shows the earlier
            // totalMinutes.
            totalTimeTextView.setText(getString(R.string.total_workout_minutes, totalMinutes));
         }

      /**
       * Any value other than 1 or 2 maps to the three-cycle button.
       */
      private Button getCycleButton()
         {
            switch (cycleCount)
               {
                  case 1:
                     return oneCycleButton;
                  case 2:
                     return twoCycleButton;
                  default:
                     return threeCycleButton;
               }
         }

      /**
       * Any value other than 5 or 10 maps to the fifteen-second button.
       */
      private Button getRestButton()
         {
            switch (restSeconds)
               {
                  case 5:
                     return fiveRestButton;
                  case 10:
                     return tenRestButton;
                  default:
                     return fifteenRestButton;
               }
         }

      /**
       * The difficulty comes from the shown text, compared ignoring case with the three difficulty
       * strings; if none matches, the earlier value of difficulty is kept.
       */
      @OnClick(R.id.custom_workout_intensity_save_button)
      public void onClickSaveAndContinue(View view)
         {
            // update difficulty
            if (difficultyTextView.getText().toString().equalsIgnoreCase(getString(R.string.easy_difficulty)))
               {
                  difficulty = 1;
               }
            else if (difficultyTextView.getText().toString().equalsIgnoreCase(getString(R.string.moderate_difficulty)))
               {
                  difficulty = 2;
               }
            else if (difficultyTextView.getText().toString().equalsIgnoreCase(getString(R.string.hard_difficulty)))
               {
                  difficulty = 3;
               }

            // Uses the same edit-mode test as onViewCreated, so the same arguments decide whether
            // to save to the database or to the listener.
            if ((getArguments() != null) && getArguments().getBoolean("EDIT_CUSTOM_WORKOUT_KEY"))
               {
                  WorkoutApp.requireAppComponent().getWorkoutDbHelper().updateCircuitIntensityForKey(circuitKey, restSeconds,
                        cycleCount, difficulty);
                  // Pops immediately so the previous screen is already showing when the analytics
                  // event below is sent.
                  getFragmentManager().popBackStackImmediate();
               }
            else
               {
                  // listener was set in onViewCreated for this create-mode branch.
                  listener.onIntensitySelected(difficulty, cycleCount, restSeconds);
               }

            final String listenerDescription = WorkoutApp.getInstance().getString(R.string.save_and_continue_label);
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                  listenerDescription);
         }

      @OnClick(R.id.custom_workout_intensity_fifteen_rest_button)
      public void onClickSelectFifteenRest(View view)
         {
            // The field is set before selectOption, because selectOption recomputes difficulty and
            // time from it.
            restSeconds = 15;
            // The selected button shows the formatted rest text, while the other two go back to
            // their plain labels.
            selectOption(fifteenRestButton, fiveRestButton, tenRestButton, getString(R.string.rest_count, 15),
                  getString(R.string.five_seconds), getString(R.string.ten_seconds));
            AnalyticsHelper.trackRestLabel(getString(R.string.rest_count_label, 15));
         }

      @OnClick(R.id.custom_workout_intensity_five_rest_button)
      public void onClickSelectFiveRest(View view)
         {
            restSeconds = 5;
            selectOption(fiveRestButton, tenRestButton, fifteenRestButton, getString(R.string.rest_count, 5),
                  getString(R.string.ten_seconds), getString(R.string.fifteen_seconds));
            AnalyticsHelper.trackRestLabel(getString(R.string.rest_count_label, 5));
         }

      @OnClick(R.id.custom_workout_intensity_one_cycle_button)
      public void onClickSelectOneCycle(View view)
         {
            // As with the rest handlers, the field is set before selectOption so the recompute
            // sees the new cycle count.
            cycleCount = 1;
            selectOption(oneCycleButton, twoCycleButton, threeCycleButton,
                  getResources().getQuantityString(R.plurals.cycle_count, 1, 1), getString(R.string.two),
                  getString(R.string.three));
            AnalyticsHelper.trackCyclesLabel(cycleCount);
         }

      @OnClick(R.id.custom_workout_intensity_ten_rest_button)
      public void onClickSelectTenRest(View view)
         {
            restSeconds = 10;
            selectOption(tenRestButton, fiveRestButton, fifteenRestButton, getString(R.string.rest_count, 10),
                  getString(R.string.five_seconds), getString(R.string.fifteen_seconds));
            AnalyticsHelper.trackRestLabel(getString(R.string.rest_count_label, 10));
         }

      @OnClick(R.id.custom_workout_intensity_three_cycle_button)
      public void onClickSelectThreeCycles(View view)
         {
            cycleCount = 3;
            // The selected button gets the plural cycle text, for example for 3; the others show
            // just their numbers.
            selectOption(threeCycleButton, oneCycleButton, twoCycleButton,
                  getResources().getQuantityString(R.plurals.cycle_count, 3, 3), getString(R.string.one),
                  getString(R.string.two));
            AnalyticsHelper.trackCyclesLabel(cycleCount);
         }

      @OnClick(R.id.custom_workout_intensity_two_cycle_button)
      public void onClickSelectTwoCycles(View view)
         {
            cycleCount = 2;
            selectOption(twoCycleButton, oneCycleButton, threeCycleButton,
                  getResources().getQuantityString(R.plurals.cycle_count, 2, 2), getString(R.string.one),
                  getString(R.string.three));
            AnalyticsHelper.trackCyclesLabel(cycleCount);
         }
   }
