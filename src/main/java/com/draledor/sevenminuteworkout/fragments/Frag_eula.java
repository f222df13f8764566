/*
 * Terms screen whose web view starts on the terms page and whose single button changes role with
 * the page shown. On the terms page the button stores acceptance, hides the popover, restores the
 * top bar and menu, calls setFirstRun and opens the start screen, in that order, so both flags are
 * saved before the start screen appears. On any other page the button reloads the terms. Mailto
 * links go to the activity instead of loading.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

/*
 * A screen that shows the Terms of Use and Conditions page. 
 */
public class Frag_eula extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View eulaPopover = inflater.inflate(R.layout.frag_eula_popover, container, false);

        final WebView wv = (WebView)eulaPopover.findViewById(R.id.eula_web_view);
        wv.loadUrl(getResources().getString(R.string.termsUrl));

        final TextView tv = (TextView)eulaPopover.findViewById(R.id.i_accept_button);
        eulaPopover.findViewById(R.id.i_accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches treats the terms URL as a regular expression, so a '.' in it matches any
                // character; the exact URL still passes.
                if (wv.getUrl().matches(getResources().getString(R.string.termsUrl))) {
                    LocalStorage.getInstance(getActivity()).acceptTerms();
                    eulaPopover.setVisibility(View.GONE);
                    fragmentListener.showTopBar();
                    fragmentListener.showMenu();
                    LocalStorage.getInstance(getActivity()).setFirstRun();
                    fragmentListener.showStartScreen();
                } else {
                    // After a followed link, the button acts as back and returns to the terms
                    // page.
                    wv.loadUrl(getResources().getString(R.string.termsUrl));
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.matches(getResources().getString(R.string.termsUrl))) {
                    // The label updates after each load: accept text on the terms page, back text
                    // elsewhere.
                    tv.setText(getResources().getText(R.string.i_accept));
                } else {
                    tv.setText(getResources().getText(R.string.back));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    fragmentListener.openMailTo(url);
                    // true keeps the web view from loading the mailto URL; other links load
                    // normally.
                    return true;
                } else return false;
            }
        });

        return eulaPopover;
    }

    @Override
    public void onVisible() {
        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();
        // The bars stay hidden while the terms show; accepting restores them.
        fragmentListener.showBackground(true);
    }

}
