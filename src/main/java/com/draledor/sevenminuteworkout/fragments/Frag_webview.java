/*
 * Hosts a WebView that loads a URL pushed in through setURL, and when shown hides the host's top
 * bar and menu so the page fills the screen over the background.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draledor.sevenminuteworkout.R;

public class Frag_webview extends BaseFragment {
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_webview, container,false);
    }

    @Override
    public void onVisible() {
        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();
        fragmentListener.showBackground(true);
    }

    public void setURL(String urlString) {
        this.url = urlString;
        if(this.url != null)
        {
            WebView webView = (WebView) getView().findViewById(R.id.web_view);
            webView.loadUrl(url);
        }
    }


}
