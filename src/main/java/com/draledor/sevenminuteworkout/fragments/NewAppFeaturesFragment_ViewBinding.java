/*
 * Connects NewAppFeaturesFragment to its inflated views with ButterKnife. The constructor looks up
 * the recycler and title views and wires the exit button to dismissDialog, and unbind undoes all
 * of this.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class NewAppFeaturesFragment_ViewBinding implements Unbinder {
  private NewAppFeaturesFragment target;

  private View exitButtonView;

  @UiThread
  public NewAppFeaturesFragment_ViewBinding(final NewAppFeaturesFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type; the quoted
    // name appears in the message.
    target.newFeaturesRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_features_recycler_view, "field 'newFeaturesRecyclerView'", RecyclerView.class);
    target.newFeaturesTitleTextView = Utils.findRequiredViewAsType(source, R.id.new_features_title, "field 'newFeaturesTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_features_exit_button, "method 'dismissDialog'");
    exitButtonView = view;
    // The debouncing listener ignores a click that follows another one too closely, so a quick
    // double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAppFeaturesFragment target = this.target;
    // A second unbind throws instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newFeaturesRecyclerView = null;
    target.newFeaturesTitleTextView = null;

    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
