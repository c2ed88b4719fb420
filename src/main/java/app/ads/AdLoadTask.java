/*
 * Runs one ad load for adUnitId on whatever thread executes it, using only the values captured by
 * the constructor. It builds a j0_2 through f_2 and, if one comes back, calls N1, P0 and a4 on it
 * in that order with options from loadFlags, an ik wrapping the callback and the id, and a request
 * derived from requestConfig. A RemoteException is logged through l60.i and an
 * IllegalStateException goes to r10 under "AppOpenAd.load", so neither leaves run().
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import ads.ay;
import ads.ik;
import ads.l60;
import ads.r10;
import ads.vw0;

import o3.e_2;

import v3.b4_2;
import v3.e2_2;
import v3.f_2;
import v3.j0_2;
import v3.m_2;
import v3.o_2;
import v3.u3_2;
import v3.v3_2;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final e_2 requestConfig;
    public final int loadFlags;
    public final AdLoader.ResultCallback callback;

    @Override
    public final void run() {
            Context context = this.context;
            String adUnitId = this.adUnitId;
            e_2 requestConfig = this.requestConfig;
            int flags = this.loadFlags;
            AdLoader.ResultCallback callback = this.callback;

            try {
                e2_2 requestInfo = requestConfig.a;
                ay adListener = new ay();
                try {
                    if (false) throw new RemoteException();
                    v3_2 config = v3_2.O0();
                    m_2 service = o_2.f.b;
                    // d(context, false) may return null; then none of the three calls below run,
                    // and this code never invokes the callback.
                    j0_2 adManager = (j0_2) new f_2(service, context, config, adUnitId, adListener).d(context, false);
                    b4_2 options = new b4_2(flags);
                    if (adManager != null) {
                        adManager.N1(options);
                        adManager.P0(new ik(callback, adUnitId));
                        adManager.a4(u3_2.a(context, requestInfo));
                    }
                } catch (RemoteException e) {
                    l60.i("#007 Could not call remote method.", e);
                }
            } catch (IllegalStateException e) {
                r10.c(context).b("AppOpenAd.load", e);
            }
        }

    public AdLoadTask(Context context, String adUnitId, e_2 requestConfig, vw0 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestConfig = requestConfig;
        // Always 1, so this path builds b4_2 with the same value that the inline path in AdLoader
        // uses.
        this.loadFlags = 1;
        this.callback = callback;
    }
}
