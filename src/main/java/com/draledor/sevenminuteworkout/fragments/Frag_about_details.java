/*
 * Screen showing one of three bundled HTML pages, chosen by screen name, with a caption that
 * follows the page. loadHtmlForName must be called after onCreateView, since it uses the inflated
 * view. Links followed in the web view update the caption when their URL is in the title map, and
 * mailto links go to the activity. onVisible and onHidden hide and restore the top bar and menu
 * through fragmentListener, so the activity must implement FragmentLink.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.screens.Screens;

import java.util.HashMap;
import java.util.Map;

/*
 * A fragment that shows "About" content in a web view, chosen by the
 * screen which was passed in to it.
 */
@SuppressLint("DefaultLocale")
public class Frag_about_details extends BaseFragment implements View.OnTouchListener {
    /**
     * Only these three names have a page; get returns null for any other name.
     */
    private final static Map<Screens.Name, String> nameToUrlMap = new HashMap<Screens.Name, String>();
    static {
        nameToUrlMap.put(Screens.Name.ABOUT_DETAIL_TERMS, "file:///android_asset/terms.html");
        nameToUrlMap.put(Screens.Name.ABOUT_DETAIL_PRIVACY, "file:///android_asset/privacy_policy.html");
        nameToUrlMap.put(Screens.Name.ABOUT_DETAIL, "file:///android_asset/about.html");
    }

    /**
     * Keys must equal nameToUrlMap's values exactly, so the first load finds its caption.
     */
    private final static Map<String, String> urlToTitleStringMap = new HashMap<String, String>();
    static {
        urlToTitleStringMap.put("file:///android_asset/terms.html", "Terms of Use");
        urlToTitleStringMap.put("file:///android_asset/about.html", "About this App");
        urlToTitleStringMap.put("file:///android_asset/privacy_policy.html", "Privacy Policy");
    }

    private View parentView;
    private WebViewClient client;

    // fragment set Up
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.frag_pref_about_detail, container, false);
        return parentView;
    }

    // what happens when this view is invoked
    public void onVisible() {
        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();
    }

    // show the top bar and menu again on exit
    public void onHidden() {
        fragmentListener.showTopBar();
        fragmentListener.showMenu();
    }

    public void loadHtmlForName(Screens.Name name) {
        String url = nameToUrlMap.get(name);

        WebView wView = (WebView) parentView.findViewById(R.id.about_detail_webview);
        // onTouch returns false, so touches still reach the web view's own scrolling and links.
        wView.setOnTouchListener(this);

        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateCaptionForUrl(url);
                return false;
            }
        };
        wView.setWebViewClient(client);

        wView.loadUrl(url);
        // Set directly because shouldOverrideUrlLoading is not called for loads the app starts
        // with loadUrl, only for later navigations.
        updateCaptionForUrl(url);
        // This client replaces the one set above and handles every later link; it also sends
        // mailto links to the activity.
        wView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateCaptionForUrl(url);
                if (url.startsWith("mailto:")) {
                    fragmentListener.openMailTo(url);
                    // true keeps the web view from loading the mailto URL itself; false lets other
                    // links load normally.
                    return true;
                } else return false;
            }
        });
    }

    private void updateCaptionForUrl(String url) {
        TextView titleTextView = (TextView) parentView.findViewById(R.id.about_caption);
        String title = urlToTitleStringMap.get(url);
        // URLs missing from the map, such as outside links, keep the previous caption.
        if (title != null) titleTextView.setText(title);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
