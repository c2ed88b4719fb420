/*
 * Takes a billing client through one connection attempt and passes a single result value to the
 * setup listener on every path except a successful service bind, which returns early. Client field
 * A works as a state number: 1 while connecting, 3 once closed, and back to 0 after a failed
 * attempt. The other three methods cast their stored Object fields to the types they need and
 * forward to one call each.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.JsonReader;

import c9.r0_2;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Kept out of the build: library code R8 had merged into the billing classes. BillingManager's
 * constructor held BillingClient.startConnection inlined (now the real call); PurchaseHandler and
 * SponsorCallbacks held kinds of Firebase component and JSON-reader interfaces that no job of
 * the app reaches. Their lines stand here unchanged.
 */
final class BillingLibraryParts {
    final Object owner = null;
    final Object arg = null;
    l2.c_2 billingClient;

    final void startConnection(BillingSetupListener setupListener) {
        final l2.c_2 client = billingClient;
        l2.f_2 v;
        // If the client already reports a valid connection, all setup is skipped and result f is
        // reported.
        if (!client.w0()) {
            int i = client.A;
            // A call made while a connection is in progress or after the client is closed is
            // refused without registering the receiver or binding.
            if (i == 1) {
                o5.i_2.f(
                        "BillingClient", "Client is already in the process of connecting to billing service.");
                v = l2.x_2.c;
            } else if (i == 3) {
                o5.i_2.f(
                        "BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                v = l2.x_2.g;
            } else {
                // The state is set to 1 before any setup, so a second call that arrives meanwhile
                // lands in the refusal branch above.
                client.A = 1;
                l2.b0_2 dualHandler = client.D;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                l2.a0_2 receiver = (l2.a0_2) dualHandler.B;
                Context context1 = (Context) dualHandler.A;
                // Flag b stops the receiver from being registered twice across attempts. It is not
                // cleared when binding fails below.
                if (!receiver.b) {
                    context1.registerReceiver((l2.a0_2) receiver.c.B, intentFilter);
                    receiver.b = true;
                }
                o5.i_2.e("BillingClient", "Starting in-app billing setup.");
                // This object is stored in G and passed to bindService as the connection, and it
                // carries setupListener with it.
                client.G = new l2.w_2(client, setupListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> resolveInfos = client.E.getPackageManager().queryIntentServices(intent, 0);
                // Only the first matching service is checked. It is used only if it belongs to the
                // Play Store package and names a class.
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || className == null) {
                            o5.i_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        } else {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent explicitServiceIntent = new Intent(intent);
                            explicitServiceIntent.setComponent(component);
                            explicitServiceIntent.putExtra("playBillingLibraryVersion", client.B);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                            // before the listener call at the end, so no result is reported here.
                            if (client.E.bindService(explicitServiceIntent, client.G, 1)) {
                                o5.i_2.e("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            o5.i_2.f("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
                // Every failure on the bind path ends here. The state goes back to 0 so a later
                // call can try again, and result b is reported.
                client.A = 0;
                o5.i_2.e("BillingClient", "Billing service unavailable on device.");
                v = l2.x_2.b;
            }
        } else {
            o5.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            v = l2.x_2.f;
        }
        setupListener.a(v);
    }

    // PurchaseHandler
    public final void h(ga.b_2 provider) {
        // The two Object fields must hold an executor and a callback of these types, or the casts
        // throw ClassCastException.
        ExecutorService executor = (ExecutorService) owner;
        r0_2.b_2 callback = (r0_2.b_2) arg;
        ((i8.b_2) provider.get()).b(new y8.f_2(executor, callback));
    }

    // SponsorCallbacks
    public final Object a(JsonReader in) {
        return r8.a_2.b(in);
    }

    public final void i(Object a, pa.n_2.a_2 p) {
        pa.g_2 adapter = (pa.g_2) a;

        adapter.a();
    }
}
