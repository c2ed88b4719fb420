/*
 * Collects feedback text in a dialog and passes it to a mail app. show builds the dialog, and its
 * send button calls send with the typed text; send reads the app version and starts a mail intent
 * through a chooser.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Core;

/**
 * Asks for a feedback text and hands it to the user's mail app, with the app version in the
 * subject. The user picks the recipient there.
 */
public final class FeedbackDialog {
    public final Activity activity;
    public final Core app;

    public FeedbackDialog(Activity activity, Core app) {
        this.activity = activity;
        this.app = app;
    }

    public final void show() {
        EditText input = new EditText(activity);
        // The multi-line flag lets the text keep its line breaks.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHint(R.string.feed_hint);
        new MaterialAlertDialogBuilder(activity, R.style.Theme_Dialog_Alert_U)
                .setTitle(R.string.feed)
                .setView(input)
                .setPositiveButton(R.string.feed_send, (dialog, which) -> send(input.getText().toString()))
                .setNegativeButton(R.string.qw3, null)
                .show();
    }

    public final void send(String text) {
        String version;
        try {
            // If the lookup fails, the version is empty, so the subject is the feed title followed
            // by a single space.
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // A bare mailto: URI with ACTION_SENDTO limits matches to mail apps and leaves the
        // recipient blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feed) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feed)));
    }
}
