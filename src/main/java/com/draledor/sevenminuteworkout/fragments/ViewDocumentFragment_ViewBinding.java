/*
 * Binds ViewDocumentFragment's WebView and toolbar fields to views in its layout, and clears both
 * fields in unbind, which can run only once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class ViewDocumentFragment_ViewBinding implements Unbinder {
    private ViewDocumentFragment target;

    public ViewDocumentFragment_ViewBinding(ViewDocumentFragment target, View source) {
        this.target = target;
        // Both ids are required; if either view is missing or has another type, the lookup fails
        // with an error naming the quoted field.
        target.documentWebView = Utils.findRequiredViewAsType(source, R.id.view_document_webview, "field 'documentWebView'", WebView.class);
        target.documentToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_view_document_toolbar, "field 'documentToolbar'",
                Toolbar.class);
    }

    @Override
    public void unbind() {
        ViewDocumentFragment target = this.target;
        // After the first unbind, target is null, so any further call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.documentWebView = null;
        target.documentToolbar = null;
    }
}
