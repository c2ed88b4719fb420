/*
 * Holds the Wiki screen's root RelativeLayout, back button, progress bar, text view and web view
 * in final fields, each set once from the constructor's arguments.
 */
package bindings;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of the activity_wiki layout that the Wiki screen uses.
 */
public final class WikiBinding {
    public final RelativeLayout root;
    public final Button backButton;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final WebView webView;

    /**
     * Stores every argument unchecked under the field of the same name.
     */
    public WikiBinding(RelativeLayout root, Button backButton, ProgressBar progressBar, TextView textView, WebView webView) {
        this.root = root;
        this.backButton = backButton;
        this.progressBar = progressBar;
        this.textView = textView;
        this.webView = webView;
    }
}
