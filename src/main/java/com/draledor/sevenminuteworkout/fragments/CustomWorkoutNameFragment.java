/*
 * Collects the name for a new custom workout. Save stays disabled until the field holds non-blank
 * text. A TextWatcher keeps the trimmed text in name. Tapping save either shows
 * DuplicateNameDialog when the database already has a circuit with that name, or hands the name to
 * the hosting activity as listener.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.DuplicateNameDialog;

public class CustomWorkoutNameFragment extends BaseFragment
   {
      @BindView(R.id.custom_workout_name_edit_text)
      protected EditText selectNameEditText;

      @BindView(R.id.custom_workout_name_save_button)
      protected Button saveButton;

      /**
       * The trimmed field text, updated after every edit; it is null until the first change.
       */
      private String name;

      private CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener listener;

      /**
       * Keeps the save button's enabled state and the name field in step with every text change;
       * only afterTextChanged does any work.
       */
      private void setupNameWatcher()
         {
            selectNameEditText.addTextChangedListener(new TextWatcher()
            {
               @Override
               public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                  {

                  }

               @Override
               public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                  {

                  }

               @Override
               public void afterTextChanged(Editable editable)
                  {
                     // The check runs on the trimmed text, so a name made only of spaces keeps
                     // save disabled.
                     if (!TextUtils.isEmpty(editable.toString().trim()))
                        {
                           saveButton.setEnabled(true);
                        }
                     else
                        {
                           saveButton.setEnabled(false);
                        }

                     // It is stored trimmed, so leading and trailing spaces never reach the
                     // listener or the database check.
                     name = editable.toString().trim();
                  }
            });
         }

      /**
       * Sends the two analytics events before checking, so they are recorded whether or not the
       * name turns out to be a duplicate.
       */
      @OnClick(R.id.custom_workout_name_save_button)
      public void onClickSave(View view)
         {
            Analytics.getInstance()
                  .trackEventWithText(R.string.edit_action, R.string.text_field_category, name);

            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                  WorkoutApp.getInstance().getString(R.string.save_label));

            // The check trims the edit text again rather than using name; both hold the same
            // trimmed text once the watcher has run.
            if (WorkoutApp.requireAppComponent().getWorkoutDbHelper().checkCircuitNameExists(selectNameEditText.getText().toString().trim()))
               {
                  // Display a dialog indicating that the name is duplicate
                  new DuplicateNameDialog().show(getFragmentManager(), DuplicateNameDialog.class.getSimpleName());
               }

            else
               {
                  // Reached only for a name not already in the database.
                  listener.onNameSelected(name);
               }
         }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState)
         {
            super.onViewCreated(view, savedInstanceState);

            // Save starts disabled so an empty name cannot be submitted before any typing.
            saveButton.setEnabled(false);

            // On recreation the field is filled from name.
            if (savedInstanceState != null)
               {
                  selectNameEditText.setText(name);
               }

            // Throws ClassCastException if the host activity does not implement the listener
            // interface.
            listener = (CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener) getActivity();

            setupNameWatcher();

            final String analyticsPageTitle = WorkoutApp.getInstance().getString(R.string.create_custom_label)+ "_" +
                  WorkoutApp.getInstance().getString(R.string.name_and_save_screen);

            Analytics.getInstance().trackViewByName(analyticsPageTitle);
         }

      @Override
      protected int getLayoutResId()
         {
            return R.layout.fragment_custom_workout_name;
         }


   }
