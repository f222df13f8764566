/*
 * Connects a CircuitPerformanceViewHolder to the views in its item layout and routes its three
 * buttons to the holder's click methods. The constructor looks up each view by ID, casts it where
 * the field needs a specific type, and stores it in the holder. Utils throws when an ID is missing
 * or the type does not match, and the quoted description names the field or method involved. The
 * replay, Facebook and Twitter views are also kept here so unbind can detach their listeners.
 * unbind undoes the constructor by nulling every bound field and clearing those listeners, and it
 * may run only once.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CircuitPerformanceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null in unbind so that a second call can be detected.
   */
  private CircuitPerformanceViewHolder target;

  /**
   * The three button views are kept apart from the holder's fields so their listeners can still be
   * removed after those fields are nulled.
   */
  private View workoutReplayView;

  private View facebookView;

  private View twitterView;

  public CircuitPerformanceViewHolder_ViewBinding(final CircuitPerformanceViewHolder target,
      View source) {
    this.target = target;

    // view is reused for each button: the same lookup result is cast into the field, remembered
    // for unbind, and given a listener.
    View view;
    target.itemCardView = Utils.findRequiredViewAsType(source, R.id.performance_item_card_view, "field 'itemCardView'", CardView.class);
    // lineViewTop and lineViewBottom are plain View fields, so no type cast is needed for them.
    target.lineViewTop = Utils.findRequiredView(source, R.id.performance_line_view_top, "field 'lineViewTop'");
    target.lineViewBottom = Utils.findRequiredView(source, R.id.performance_line_view_bottom, "field 'lineViewBottom'");
    target.fitnessLevelLabelTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_fitness_level_text, "field 'fitnessLevelLabelTextView'", TextView.class);
    target.dateCompletedTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_date_text_view, "field 'dateCompletedTextView'", TextView.class);
    target.circuitTitleTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_title_text_view, "field 'circuitTitleTextView'", TextView.class);
    target.numberWorkoutTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_num_workout_label, "field 'numberWorkoutTextView'", TextView.class);
    target.difficultyLevelTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_difficulty_level_label, "field 'difficultyLevelTextView'", TextView.class);
    target.numberOfCyclesTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_num_cycles_label, "field 'numberOfCyclesTextView'", TextView.class);
    target.fitnessLevelImageView = Utils.findRequiredViewAsType(source, R.id.card_performance_fitness_level_img, "field 'fitnessLevelImageView'", ImageView.class);
    target.feedbackTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_feedback_label, "field 'feedbackTextView'", TextView.class);
    target.feedbackIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.card_performance_feedback_indicator, "field 'feedbackIndicatorImageView'", ImageView.class);
    // The description names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.workout_replay_button, "field 'workoutReplayButton' and method 'onClickReplayWorkout'");
    target.workoutReplayButton = Utils.castView(view, R.id.workout_replay_button, "field 'workoutReplayButton'", ImageButton.class);
    workoutReplayView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded because onClickReplayWorkout reads its tag.
        target.onClickReplayWorkout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_button, "field 'facebookButton' and method 'onClickFacebookButton'");
    target.facebookButton = Utils.castView(view, R.id.facebook_button, "field 'facebookButton'", ImageButton.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is forwarded so the handler can start the activity from its context.
        target.onClickFacebookButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_button, "field 'twitterButton' and method 'onClickTwitterButton'");
    target.twitterButton = Utils.castView(view, R.id.twitter_button, "field 'twitterButton'", ImageButton.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwitterButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircuitPerformanceViewHolder target = this.target;
    // A second unbind throws instead of clearing again; target is nulled first so the next call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the holder's view fields are null, so holder methods that touch them, such as
    // applyColors or buildSocialMessage, would throw NullPointerException.
    target.itemCardView = null;
    target.lineViewTop = null;
    target.lineViewBottom = null;
    target.fitnessLevelLabelTextView = null;
    target.dateCompletedTextView = null;
    target.circuitTitleTextView = null;
    target.numberWorkoutTextView = null;
    target.difficultyLevelTextView = null;
    target.numberOfCyclesTextView = null;
    target.fitnessLevelImageView = null;
    target.feedbackTextView = null;
    target.feedbackIndicatorImageView = null;
    target.workoutReplayButton = null;
    target.facebookButton = null;
    target.twitterButton = null;

    // Removing the listeners drops the views' references to the holder through the anonymous
    // listener classes.
    workoutReplayView.setOnClickListener(null);
    workoutReplayView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
  }
}
