/*
 * Shows a web page in an activity, but only when the device reports an active, connected network.
 * onCreate inflates the layout, stops with a NullPointerException naming any required view it
 * cannot find, and stores the views in the binding. When online it hides the back button, turns on
 * JavaScript and pinch zoom without on-screen controls, makes forced dark follow the system night
 * mode, and ties the progress bar to page loading. The "type" extra then picks what loads: 1 loads
 * a fixed address and 2 loads the "url" extra if its scheme is http or https. The back key walks
 * the web view's history before finishing, and the lifecycle overrides pass pause, resume and
 * teardown on to the web view.
 */
package com.weldalin.uztrains.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.uztrains.R;

import base.ViewHost;

import views.ViewFinder;

import bindings.WikiBinding;

import app.callbacks.ActionClickListener;

public class Wiki extends ViewHost {
    /**
     * Set once in onCreate, after all four views are found; the other overrides read it without a
     * null check.
     */
    public WikiBinding binding;
    /**
     * Default for a missing "type" extra; it matches neither 1 nor 2, so no page loads.
     */
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, false);
        // Inflate the layout and look up its required views
        View root = getLayoutInflater().inflate(R.layout.activity_wiki, null, false);
        // Each lookup fails at once rather than letting a null into the binding.
        Button back = (Button) ViewFinder.findChildViewById(root, R.id.back);
        if (back == null) {
            throw missingView(root, R.id.back);
        }
        ProgressBar pbar = (ProgressBar) ViewFinder.findChildViewById(root, R.id.pbar);
        if (pbar == null) {
            throw missingView(root, R.id.pbar);
        }
        TextView textView = (TextView) ViewFinder.findChildViewById(root, R.id.textView);
        if (textView == null) {
            throw missingView(root, R.id.textView);
        }
        WebView web = (WebView) ViewFinder.findChildViewById(root, R.id.web);
        if (web == null) {
            throw missingView(root, R.id.web);
        }
        // The root itself is cast, so the layout's top view must be a RelativeLayout.
        RelativeLayout layout = (RelativeLayout) root;
        binding = new WikiBinding(layout, back, pbar, textView, web);
        // Set the layout as content view
        setContentView(layout);
        Core.applyStatusBar(this, (RelativeLayout) binding.root);
        // Set up the click listener for the back button
        ((Button) binding.backButton).setOnClickListener(new ActionClickListener(8, Wiki.this));
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        boolean isConnected = false;
        // A missing service or no active network both count as offline, and then none of the web
        // setup below runs and no page loads.
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        }
        if (isConnected) {
            ((WebView) binding.webView).setVisibility(View.VISIBLE);
            ((Button) binding.backButton).setVisibility(View.GONE);

            //Enable JavaScript for the WebView
            ((WebView) binding.webView).getSettings().setJavaScriptEnabled(true);

            ((WebView) binding.webView).getSettings().setBuiltInZoomControls(true);
            ((WebView) binding.webView).getSettings().setDisplayZoomControls(false);

            // Only the night bits of uiMode are compared; undefined is treated like light, and
            // below Android 10 no forced-dark call is made at all.
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ((WebView) binding.webView).getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ((WebView) binding.webView).getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                    }
                    break;
            }

            //Set a WebViewClient for the WebView
            ((WebView) binding.webView).setWebViewClient(new WikiWebViewClient());
            ((WebView) binding.webView).setWebChromeClient(new WebChromeClient() {
                @Override
                public final void onProgressChanged(WebView view, int progress) {
                    // For example, 40 shows the bar at 40, while 100 sets it full, hides it and
                    // makes sure the web view is visible.
                    if (progress < 100) {
                        ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
                    }
                    ((ProgressBar) binding.progressBar).setProgress(progress);
                    if (progress == 100) {
                        ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
                        ((WebView) binding.webView).setVisibility(View.VISIBLE);
                    }
                }
            });

            Bundle b = getIntent().getExtras();
            if (b != null) {
                // A missing key gives UNSET, so nothing is loaded.
                int data = b.getInt("type", UNSET);
                if (data == 1) {
                    ((WebView) binding.webView).loadUrl("https://railwiki.example");
                }
                if (data == 2) {
                    String url = b.getString("url");
                    // The caller-supplied address is loaded only after its scheme passes isWebUrl.
                    if (isWebUrl(url)) {
                        ((WebView) binding.webView).loadUrl(url);
                    }
                }
            }
        }
    }

    // Accepts only http and https addresses for the web view
    private static boolean isWebUrl(String url) {
        // A null address is refused; for a string with no scheme, Uri.getScheme returns null,
        // which matches neither literal.
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // The match ignores case, so "HTTPS" passes, while "file" or "javascript" schemes are
        // rejected.
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    // Error raised when the inflated layout lacks a required view
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onBackPressed() {
        // If the WebView can go back, go back through the WebView's history
        // Otherwise, use the default onBackPressed behavior
        if (((WebView) binding.webView).canGoBack()) {
            ((WebView) binding.webView).goBack();
        } else {
            // Reached only when the web view has no earlier page left.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        ((WebView) binding.webView).clearFormData();
        ((WebView) binding.webView).clearHistory();
        ((WebView) binding.webView).clearCache(false);
        // The web view is cleared before the superclass tears the activity down.
        super.onDestroy();
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back runs the same history-or-finish logic and returns true to consume
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final void onPause() {
        ((WebView) binding.webView).onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        ((WebView) binding.webView).onResume();
        // The web view resumes before the superclass's resume handling runs.
        super.onResume();
    }

}
