/*
 * Holds the InfoTrain screen's root, close image, progress bar, empty-message text and web view in
 * final fields that the constructor sets once from its arguments.
 */
package bindings;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the activity_info_train layout that the InfoTrain screen uses.
 */
public final class InfoTrainBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final ProgressBar progressView;
    public final TextView emptyMessage;
    public final WebView webView;

    /**
     * Each argument goes unchecked to the field of the same name.
     */
    public InfoTrainBinding(ConstraintLayout root, ImageView close, ProgressBar progressView, TextView emptyMessage, WebView webView) {
        this.root = root;
        this.close = close;
        this.progressView = progressView;
        this.emptyMessage = emptyMessage;
        this.webView = webView;
    }
}
