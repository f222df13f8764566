/*
 * Binds ConnectionCenterFragment's status text, title text and image to their layout views by id.
 * It also attaches a click listener on the card view that calls onClickJiffConnectorDisconnect.
 * unbind nulls the three fields, detaches the listener and throws if called a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class ConnectionCenterFragment_ViewBinding implements Unbinder {
  private ConnectionCenterFragment target;

  /**
   * Kept so unbind can remove the listener set here, since the fragment holds no field for the
   * card view.
   */
  private View jiffCardView;

  public ConnectionCenterFragment_ViewBinding(final ConnectionCenterFragment target, View source) {
    this.target = target;

    View view;
    target.connectionStatusTV = Utils.findRequiredViewAsType(source, R.id.connection_center_connection_status_text_view, "field 'connectionStatusTV'", TextView.class);
    target.connectionTitleTextView = Utils.findRequiredViewAsType(source, R.id.connection_title_text_view, "field 'connectionTitleTextView'", TextView.class);
    target.connectionImageView = Utils.findRequiredViewAsType(source, R.id.connection_center_image_view, "field 'connectionImageView'", ImageView.class);
    // findRequiredView fails if the card id is missing, and its message names the quoted method.
    view = Utils.findRequiredView(source, R.id.connection_center_jiff_card_view, "method 'onClickJiffConnectorDisconnect'");
    jiffCardView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJiffConnectorDisconnect();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectionCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectionStatusTV = null;
    target.connectionTitleTextView = null;
    target.connectionImageView = null;

    // Removing the listener drops its reference to the fragment captured as the final target.
    jiffCardView.setOnClickListener(null);
    jiffCardView = null;
  }
}
