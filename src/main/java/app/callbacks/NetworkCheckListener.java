/*
 * Click handler for the auth dialog's Google button. When the device has an active, connected
 * network, it dismisses the dialog and starts Google sign-in. Otherwise it shows the nonet toast
 * and leaves the dialog open.
 */
package app.callbacks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;

public final class NetworkCheckListener implements View.OnClickListener {
    public final GoogleSignInDialog dialog;
    public final Context context;

    public NetworkCheckListener(GoogleSignInDialog dialog, Main context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        GoogleSignInDialog dialog = this.dialog;
        Context context = this.context;
        dialog.getClass();
        boolean connected = false;
        // A null context, a missing ConnectivityManager or no active network all leave connected
        // false, so they take the toast path.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // getActiveNetworkInfo returns null when there is no default network. A network
                // that exists but is not connected also counts as offline.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    connected = true;
                }
            }
        }
        if (connected) {
            dialog.dialog.dismiss();
            GoogleSignInDialog.signIn(context);
            return;
        }
        Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
    }
}
