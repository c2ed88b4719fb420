/*
 * Static loadAppOpenAd checks its arguments, calls o_2.e and ro.b, then either hands the work to
 * an AdLoadTask on d60.b or does the same work inline on the calling thread. Both paths build a
 * j0_2 through f_2 and, when it is non-null, call N1, P0 and a4 in that order. The class also
 * declares the abstract ResultCallback type and the show and getLoader members that subclasses
 * supply.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.activity.result.c_2;

import ads.ay;
import ads.bq;
import ads.d60;
import ads.ik;
import ads.l60;
import ads.ro;
import ads.vw0;

import o3.e_2;

import s4.o_2;

import v3.b4_2;
import v3.e2_2;
import v3.f_2;
import v3.j0_2;
import v3.m_2;
import v3.p;
import v3.u3_2;
import v3.v3_2;

public abstract class AdLoader {
    public static void loadAppOpenAd(final Context context, final String adUnitId, final e_2 request, final vw0 loadCallback) {
        // A null context or id throws before o_2.e, ro.b or any load step runs.
        if (context == null)
            throw new NullPointerException("Context cannot be null.");
        if (adUnitId == null)
            throw new NullPointerException("adUnitId cannot be null.");
        o_2.e("#008 Must be called on the main UI thread.");
        ro.b(context);
        // With the flag on, loading moves to a background executor
        if (((Boolean) bq.d.d()).booleanValue() && ((Boolean) p.d.c.a(ro.Z7)).booleanValue()) {
            d60.b.execute(new AdLoadTask(context, adUnitId, request, loadCallback));
        } else {
            e2_2 requestData = request.a;

            ay adapterCreator = new ay();
            // Only RemoteException is caught here, so unlike AdLoadTask an IllegalStateException
            // from this path propagates to the caller.
            try {
                if (false) throw new RemoteException();
                v3_2 adSize = v3_2.O0();
                m_2 clientApi = v3.o_2.f.b;
                j0_2 adManager = (j0_2) new f_2(clientApi, context, adSize, adUnitId, adapterCreator).d(context, false);
                b4_2 options = new b4_2(1);
                // A null manager skips the options, callback and request, and the method then
                // returns without any error.
                if (adManager != null) {
                    adManager.N1(options);
                    adManager.P0(new ik(loadCallback, adUnitId));
                    adManager.a4(u3_2.a(context, requestData));
                }
                return;
            } catch (RemoteException e) {
                l60.i("#007 Could not call remote method.", e);
            }
        }
    }

    public abstract static class ResultCallback extends c_2 {}

    public abstract void show(Activity activity);

    public abstract o3.o_2 getLoader();
}
