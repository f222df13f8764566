/*
 * Binds CustomWorkoutNameFragment's edit text and save button from the inflated view, and sends
 * save clicks through a debouncing listener to onClickSave. unbind clears both fields and the
 * listener, and it throws if called twice.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutNameFragment_ViewBinding implements Unbinder
   {
      private CustomWorkoutNameFragment target;

      /**
       * Kept so unbind can remove the click listener after the fragment's field is cleared.
       */
      private View saveView;

      public CustomWorkoutNameFragment_ViewBinding(final CustomWorkoutNameFragment target, View source)
         {
            this.target = target;

            View view;
            // Throws if the edit text id is missing or the view is not an EditText.
            target.selectNameEditText = Utils.findRequiredViewAsType(source, R.id.custom_workout_name_edit_text, "field 'selectNameEditText'", EditText.class);
            view = Utils.findRequiredView(source, R.id.custom_workout_name_save_button, "field 'saveButton' and method 'onClickSave'");
            target.saveButton = Utils.castView(view, R.id.custom_workout_name_save_button, "field 'saveButton'", Button.class);
            saveView = view;
            // Repeated quick taps are dropped before they reach onClickSave.
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSave(p0);
                  }
            });
         }

      @Override
      public void unbind()
         {
            CustomWorkoutNameFragment target = this.target;
            if (target == null)
                  throw new IllegalStateException("Bindings already cleared.");

            // Clearing target first makes a second unbind fail the null check.
            this.target = null;
            target.selectNameEditText = null;
            target.saveButton = null;

            // Removing the listener drops its reference to the fragment.
            saveView.setOnClickListener(null);
            saveView = null;
         }
   }
