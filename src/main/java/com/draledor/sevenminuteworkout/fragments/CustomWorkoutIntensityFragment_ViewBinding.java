/*
 * Connects CustomWorkoutIntensityFragment to its inflated layout. The constructor finds each
 * required view under source and stores it in the fragment's matching field. For the seven buttons
 * it also installs a debouncing click listener that calls the fragment's handler for that button.
 * The two text views are bound without listeners. unbind undoes all of this by clearing the
 * fragment's fields and removing the listeners, and it throws if called a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutIntensityFragment_ViewBinding implements Unbinder
   {
      /**
       * Set to null by unbind; a null here marks the bindings as already cleared.
       */
      private CustomWorkoutIntensityFragment target;

      /**
       * The button views are also kept here, so unbind can still remove their listeners after the
       * fragment's fields have been nulled.
       */
      private View oneCycleView;
      private View twoCycleView;
      private View threeCycleView;
      private View fiveRestView;
      private View tenRestView;
      private View fifteenRestView;
      private View saveView;

      public CustomWorkoutIntensityFragment_ViewBinding(final CustomWorkoutIntensityFragment target, View source)
         {
            this.target = target;

            View view;
            // findRequiredView throws if the id is absent, and the description string names the
            // field and method to report in that error.
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_one_cycle_button, "field 'oneCycleButton' and method 'onClickSelectOneCycle'");
            // castView checks that the view is a Button before storing it in the fragment's field.
            target.oneCycleButton = Utils.castView(view, R.id.custom_workout_intensity_one_cycle_button, "field 'oneCycleButton'", Button.class);
            oneCycleView = view;
            // The debouncing listener drops clicks that follow too quickly after one another and
            // then calls the fragment's handler with the clicked view.
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectOneCycle(p0);
                  }
            });
            // The same find, cast, store and listen pattern repeats for each button, each wired to
            // its own handler.
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_two_cycle_button, "field 'twoCycleButton' and method 'onClickSelectTwoCycles'");
            target.twoCycleButton = Utils.castView(view, R.id.custom_workout_intensity_two_cycle_button, "field 'twoCycleButton'", Button.class);
            twoCycleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectTwoCycles(p0);
                  }
            });
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_three_cycle_button, "field 'threeCycleButton' and method 'onClickSelectThreeCycles'");
            target.threeCycleButton = Utils.castView(view, R.id.custom_workout_intensity_three_cycle_button, "field 'threeCycleButton'", Button.class);
            threeCycleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectThreeCycles(p0);
                  }
            });
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_five_rest_button, "field 'fiveRestButton' and method 'onClickSelectFiveRest'");
            target.fiveRestButton = Utils.castView(view, R.id.custom_workout_intensity_five_rest_button, "field 'fiveRestButton'", Button.class);
            fiveRestView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectFiveRest(p0);
                  }
            });
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_ten_rest_button, "field 'tenRestButton' and method 'onClickSelectTenRest'");
            target.tenRestButton = Utils.castView(view, R.id.custom_workout_intensity_ten_rest_button, "field 'tenRestButton'", Button.class);
            tenRestView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectTenRest(p0);
                  }
            });
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_fifteen_rest_button, "field 'fifteenRestButton' and method 'onClickSelectFifteenRest'");
            target.fifteenRestButton = Utils.castView(view, R.id.custom_workout_intensity_fifteen_rest_button, "field 'fifteenRestButton'", Button.class);
            fifteenRestView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSelectFifteenRest(p0);
                  }
            });
            // The save button goes to onClickSaveAndContinue, which either writes to the database
            // or notifies the listener.
            view = Utils.findRequiredView(source, R.id.custom_workout_intensity_save_button, "field 'saveButton' and method 'onClickSaveAndContinue'");
            target.saveButton = Utils.castView(view, R.id.custom_workout_intensity_save_button, "field 'saveButton'", Button.class);
            saveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0)
                  {
                     target.onClickSaveAndContinue(p0);
                  }
            });
            // The text views need no click handling, so findRequiredViewAsType finds and casts
            // each one in a single step.
            target.difficultyTextView = Utils.findRequiredViewAsType(source, R.id.custom_workout_intensity_difficulty_text_view, "field 'difficultyTextView'", TextView.class);
            target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.custom_workout_intensity_time_text_view, "field 'totalTimeTextView'", TextView.class);
         }

      /**
       * Must be called once, after the view is no longer in use; a second call throws
       * IllegalStateException.
       */
      @Override
      public void unbind()
         {
            CustomWorkoutIntensityFragment target = this.target;
            if (target == null)
                  throw new IllegalStateException("Bindings already cleared.");

            // Clearing target first means any later call fails the null check above.
            this.target = null;
            target.oneCycleButton = null;
            target.twoCycleButton = null;
            target.threeCycleButton = null;
            target.fiveRestButton = null;
            target.tenRestButton = null;
            target.fifteenRestButton = null;
            target.saveButton = null;
            target.difficultyTextView = null;
            target.totalTimeTextView = null;

            // Removing each listener drops the anonymous listener's reference to the fragment
            // before the stored view is released.
            oneCycleView.setOnClickListener(null);
            oneCycleView = null;
            twoCycleView.setOnClickListener(null);
            twoCycleView = null;
            threeCycleView.setOnClickListener(null);
            threeCycleView = null;
            fiveRestView.setOnClickListener(null);
            fiveRestView = null;
            tenRestView.setOnClickListener(null);
            tenRestView = null;
            fifteenRestView.setOnClickListener(null);
            fifteenRestView = null;
            saveView.setOnClickListener(null);
            saveView = null;
         }
   }
