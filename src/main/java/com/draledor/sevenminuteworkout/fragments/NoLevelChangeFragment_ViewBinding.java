/*
 * Connects NoLevelChangeFragment to its layout with ButterKnife. Two text views are looked up by
 * id, and the stats button is stored in the button field and also wired to onClickCheckMyStats.
 * unbind clears those fields and removes the listener.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class NoLevelChangeFragment_ViewBinding implements Unbinder {
  private NoLevelChangeFragment target;

  private View checkMyStatsButtonView;

  @UiThread
  public NoLevelChangeFragment_ViewBinding(final NoLevelChangeFragment target, View source) {
    this.target = target;

    View view;
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.great_job_header_text_view, "field 'headerTextView'", TextView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.phew_text_view, "field 'subTextView'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a Button before storing it.
    view = Utils.findRequiredView(source, R.id.check_my_stats_button, "field 'button' and method 'onClickCheckMyStats'");
    target.button = Utils.castView(view, R.id.check_my_stats_button, "field 'button'", Button.class);
    checkMyStatsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckMyStats();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoLevelChangeFragment target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
    target.subTextView = null;
    target.button = null;

    // The listener is removed through the kept view reference, because the fragment's button field
    // was already set to null above.
    checkMyStatsButtonView.setOnClickListener(null);
    checkMyStatsButtonView = null;
  }
}
