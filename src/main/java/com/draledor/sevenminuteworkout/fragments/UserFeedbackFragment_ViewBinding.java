/*
 * Binds the feedback screen's views to UserFeedbackFragment's fields and connects three click
 * targets: the offline banner to startNetworkSettingsClick, the save button to saveFeedbackClick
 * and the skip button to skipFeedbackClick. The three view fields keep the clickable views so
 * unbind can later clear their listeners. unbind reverses everything exactly once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.seekbar.UserFeedbackSeekBar;

public class UserFeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks it to detect a second call.
   */
  private UserFeedbackFragment target;

  private View saveButtonView;

  private View offlineLayoutView;

  private View skipButtonView;

  public UserFeedbackFragment_ViewBinding(final UserFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.userFeedbackSeekBar = Utils.findRequiredViewAsType(source, R.id.feedback_seek_bar, "field 'userFeedbackSeekBar'", UserFeedbackSeekBar.class);
    target.userFeedbackSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.feedback_seek_bar_layout, "field 'userFeedbackSeekBarLayout'", LinearLayout.class);
    // This is the only optional lookup. A layout without this id leaves the field null instead of
    // failing, which is why the fragment checks it for null before moving it.
    target.tooltipTabletLayout = Utils.findOptionalViewAsType(source, R.id.feedback_tooltip_tablet_layout, "field 'tooltipTabletLayout'", LinearLayout.class);
    target.tooltipArrow = Utils.findRequiredViewAsType(source, R.id.feedback_tooltip_arrow_image, "field 'tooltipArrow'", ImageView.class);
    target.tooltipButton = Utils.findRequiredViewAsType(source, R.id.feedback_tooltip_button, "field 'tooltipButton'", Button.class);
    target.offlineMessageTextView = Utils.findRequiredViewAsType(source, R.id.fragment_user_feedback_offline_message_text_view, "field 'offlineMessageTextView'", TextView.class);
    // The same view is both the offlineLinearLayout field and the click source. When the fragment
    // sets it to GONE, the tap target disappears with it.
    view = Utils.findRequiredView(source, R.id.fragment_user_feedback_offline_linear_layout, "field 'offlineLinearLayout' and method 'startNetworkSettingsClick'");
    target.offlineLinearLayout = Utils.castView(view, R.id.fragment_user_feedback_offline_linear_layout, "field 'offlineLinearLayout'", LinearLayout.class);
    offlineLayoutView = view;
    // Debouncing drops a second tap that arrives right after the first, so a double tap starts one
    // settings screen or one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNetworkSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_save_button, "field 'feedbackSaveButton' and method 'saveFeedbackClick'");
    target.feedbackSaveButton = Utils.castView(view, R.id.feedback_save_button, "field 'feedbackSaveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveFeedbackClick(v);
      }
    });
    // The skip button has no field in the fragment, so only this binding holds it, and it needs
    // the reference to remove the listener.
    view = Utils.findRequiredView(source, R.id.user_feedback_skip_button, "method 'skipFeedbackClick'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipFeedbackClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFeedbackFragment target = this.target;
    // After the first call target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userFeedbackSeekBar = null;
    target.userFeedbackSeekBarLayout = null;
    target.tooltipTabletLayout = null;
    target.tooltipArrow = null;
    target.tooltipButton = null;
    target.offlineMessageTextView = null;
    target.offlineLinearLayout = null;
    target.feedbackSaveButton = null;

    // Listeners are removed through the binding's own view references, because the fragment's
    // fields are already null by this point and the skip button was never one of them.
    offlineLayoutView.setOnClickListener(null);
    offlineLayoutView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
