/*
 * Binds AcceptDocumentFragment to its layout: it finds the web view and the accept button and
 * sends debounced taps on the button to onClickAccept. unbind, allowed once, clears the web view
 * field and detaches the listener.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class AcceptDocumentFragment_ViewBinding implements Unbinder {
  private AcceptDocumentFragment target;

  private View acceptButtonView;

  public AcceptDocumentFragment_ViewBinding(final AcceptDocumentFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks either id, so the fragment cannot bind to a layout missing the
    // web view or the accept button.
    target.documentWebView = Utils.findRequiredViewAsType(source, R.id.accept_document_webview, "field 'documentWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.button_accept, "method 'onClickAccept'");
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAccept();
      }
    });
  }

  @Override
  public void unbind() {
    AcceptDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentWebView = null;

    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
