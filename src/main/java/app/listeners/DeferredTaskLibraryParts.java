/*
 * Reads the stored messaging context and, only when proxy_notification_initialized is unset or
 * false in the com.google.firebase.messaging shared preferences, works out whether notification
 * delegation is on. That flag comes from the app's manifest meta-data and defaults to true
 * whenever it cannot be read. On API 29 and above the flag and a new e6.h_2 are handed with the
 * context to ma.u_2, which is run at once on the calling thread.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Kept out of the build: the kind of DeferredTask that R8 merged in from library code (Firebase
 * messaging proxy notifications). No job of the app reaches it; its lines stand here unchanged.
 */
final class DeferredTaskLibraryParts implements Runnable {
    final int kind = 0;
    final Object target = null;

    @Override
    public void run() {
        switch (kind) {
            default: {
                Context context = ((FirebaseMessaging) target).d;
                Context applicationContext = context.getApplicationContext();
                // Falls back to the stored context itself when getApplicationContext returns null;
                // mode 0 is MODE_PRIVATE. Nothing in this method writes the flag it reads.
                if (!(applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    // Reads the notification delegation flag from the manifest meta-data, defaulting to true.
                    boolean delegationEnabled;
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA; without it the metaData bundle
                            // is not filled in and the default would always apply.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
                                    128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                // containsKey is checked first because getBoolean gives false for
                                // a missing key, which would turn an absent entry into false
                                // instead of the default true.
                                if (metaData != null
                                        && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                } else {
                                    delegationEnabled = true;
                                }
                            } else {
                                delegationEnabled = true;
                            }
                        } else {
                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package name the manager does not know also yields the true default
                        // rather than ending the run with an exception.
                        delegationEnabled = true;
                    }
                    // Below API 29 only e6.j_2.e(null) is called and its result dropped; the flag
                    // read above is used only in the other branch.
                    if (Build.VERSION.SDK_INT < 29) {
                        e6.j_2.e(null);
                    } else {
                        e6.h_2 task = new e6.h_2<>();
                        new ma.u_2(context, delegationEnabled, task).run();
                    }
                }
                break;
            }
        }
    }
}
