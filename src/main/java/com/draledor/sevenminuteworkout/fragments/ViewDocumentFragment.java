/*
 * Shows one of three bundled HTML pages (privacy policy, terms of use or about) in a full-screen
 * dialog that has its own toolbar. newInstance stores the document key both in a field and in the
 * arguments. onViewCreated takes the key from the arguments if the field is empty, loads the
 * matching asset into the WebView, tracks the view in analytics, and puts the matching title on
 * the toolbar, which it installs as the activity's support action bar. Selecting the home/up item
 * dismisses the dialog.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;

import analytics.Analytics;

public class ViewDocumentFragment extends FullScreenDialogFragment {

    /**
     * These are the only three keys that select a page; any other non-null key matches no case, so
     * the WebView loads nothing and the title stays "".
     */
    private static final String ABOUT_KEY = "ABOUT_KEY";
    private static final String PRIVACY_POLICY_KEY = "PRIVACY_POLICY_KEY";
    private static final String KEY_TERMS_USE = "KEY_TERMS_USE";
    private static final String ARG_DOCUMENT_KEY = "documentKey";

    @BindView(R.id.view_document_webview)
    protected WebView documentWebView;

    @BindView(R.id.fragment_view_document_toolbar)
    protected Toolbar documentToolbar;

    private String documentKey;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_document;
    }

    private void loadDocument(String path) {
        // Overview mode zooms the page out so that it fits the WebView's width when it first
        // loads.
        documentWebView.getSettings().setLoadWithOverviewMode(true);
        documentWebView.loadUrl(path);
    }

    /**
     * The key is also stored in arguments, so it is restored after the fragment is recreated.
     */
    public static ViewDocumentFragment newInstance(String documentKey) {
        ViewDocumentFragment fragment = new ViewDocumentFragment();
        fragment.documentKey = documentKey;
        Bundle args = new Bundle();
        args.putString(ARG_DOCUMENT_KEY, documentKey);
        fragment.setArguments(args);
        // Cancelable, so the system Back action dismisses the dialog.
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that onViewCreated enables on the toolbar.
        if (item.getItemId() == android.R.id.home) {
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        //Set support action bar by passing toolbar object
        ((AppCompatActivity) getActivity()).setSupportActionBar(documentToolbar);
        setHasOptionsMenu(true);
        String title = "";
        // A fragment recreated by the framework is built without newInstance, so the field is null
        // and the key is read from the arguments instead.
        if (documentKey == null && getArguments() != null) {
            documentKey = getArguments().getString(ARG_DOCUMENT_KEY);
        }
        switch (documentKey) {
            case PRIVACY_POLICY_KEY:
                loadDocument("file:///android_asset/privacy_policy.html");
                title = getString(R.string.privacy_policy);
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.privacy_policy_label));
                break;

            case KEY_TERMS_USE:
                loadDocument("file:///android_asset/terms.html");
                title = getString(R.string.terms_of_use);
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.terms_of_use_label));
                break;

            case ABOUT_KEY:
                loadDocument("file:///android_asset/about.html");
                title = getString(R.string.about);
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.about_this_app_label));
                break;

        }
        // The title stays "" when the key matched no case.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }
}
