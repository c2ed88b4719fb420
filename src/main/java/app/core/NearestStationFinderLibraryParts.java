/*
 * Builds a location client by hand and runs one settings check for a single LocationRequest. The
 * result goes to a ResolutionListener. The first part fills the builder state: scope sets, option
 * maps and one pair of connection callbacks. It then makes one client per added API and wraps them
 * all in q4.k0_2, on which d() is called. The second part builds the request, wraps it in s5.b_2,
 * queues it through f() on that client, and hooks the listener to the returned pending result. The
 * listener gets the result at once when it is ready, and later otherwise.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.WorkSource;
import android.util.Pair;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import q4.x1_2;

/**
 * Kept out of the build: the GoogleApiClient.Builder internals, the LocationRequest field settings
 * and the PendingResult callback internals that R8 inlined into NearestStationFinder.connectClient
 * (play-services-base, play-services-location). NearestStationFinder now calls the public builders
 * and SettingsApi; these lines stand here unchanged and do not compile.
 */
final class NearestStationFinderLibraryParts {

    static void connectClient(Context context) {
        Set scopes = new HashSet<>();
        Set impliedScopes = new HashSet<>();
        r.b_2 clientOptions = new r.b_2<>();
        r.b_2 options = new r.b_2<>();
        o4.e_2 signInMode = o4.e_2.d;
        b6.b_2 signInClientBuilder = b6.e_2.a;
        ArrayList connectCallbacks = new ArrayList<>();
        ArrayList connectFailedCallbacks = new ArrayList<>();
        Looper looper = context.getMainLooper();
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        com.google.android.gms.common.api.a_2 locationApi = s5.a_2.a;
        // locationApi is the only API put into options, so the loop below runs once and the "at
        // least one API" precondition holds.
        s4.o_2.j(locationApi, "Api must not be null");
        com.google.android.gms.common.api.a_2 requiredSignInApi = null;
        options.put(locationApi, null);
        com.google.android.gms.common.api.a_2.d_2 pSC = locationApi.a;
        s4.o_2.j(pSC, "Base client builder must not be null");
        // The same scope list goes into both sets, so they stay equal. The scope check after the
        // loop throws only when a client needs sign-in and the two sets differ.
        List aScopeList = pSC.a();
        impliedScopes.addAll(aScopeList);
        scopes.addAll(aScopeList);

        // Both connection callbacks ignore their arguments. Connection failures go to
        // ConnectionFailedListener.
        connectCallbacks.add(new com.google.android.gms.common.api.c_2.a_2() {
            @Override
            public final void E(int reason) {
            }

            @Override
            public final void u2(Bundle bundle) {
            }
        });
        connectFailedCallbacks.add(new ConnectionFailedListener());

        s4.o_2.a("must call addApi() to add at least one API", !options.isEmpty());
        b6.a_2 options2 = b6.a_2.z;
        com.google.android.gms.common.api.a_2 signInApi = b6.e_2.b;
        // Options for the sign-in API are used only when that API was put into options. Otherwise
        // the default b6.a_2.z is taken.
        b6.a_2 signInOption = options.containsKey(signInApi) ? (b6.a_2) options.getOrDefault(signInApi, null) : options2;
        s4.c_2 saveOptions = new s4.c_2(null, scopes, clientOptions, packageName, className, signInOption);
        Map optionsMap = saveOptions.d;
        r.b_2 map = new r.b_2<>();
        r.b_2 clientMap = new r.b_2<>();
        ArrayList apiConnectionCallbacks = new ArrayList<>();

        Iterator iterator = options.keySet().iterator();
        while (iterator.hasNext()) {
            com.google.android.gms.common.api.a_2 api = (com.google.android.gms.common.api.a_2) iterator.next();
            Object orDefault = options.getOrDefault(api, null);
            // optional is true only when saveOptions.d has an entry for this API. The same x1_2
            // object is passed as both callback arguments to the client builder.
            boolean optional = optionsMap.get(api) != null;
            map.put(api, optional);
            x1_2 api1 = new x1_2(api, optional);
            apiConnectionCallbacks.add(api1);
            com.google.android.gms.common.api.a_2.a_3 pSC1 = api.a;
            s4.o_2.i(pSC1);
            com.google.android.gms.common.api.a_2.e_2 client = pSC1.b(context, looper, saveOptions, orDefault, api1, api1);
            clientMap.put(api.b, client);
            // At most one client whose c() is true is allowed. A second one throws, naming both
            // APIs.
            if (client.c()) {
                if (requiredSignInApi != null)
                    throw new IllegalStateException(androidx.fragment.app.n_2.n(api.c, " cannot be used with ", requiredSignInApi.c));
                requiredSignInApi = api;
            }
        }
        if (requiredSignInApi != null) {
            if (!scopes.equals(impliedScopes))
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", requiredSignInApi.c));
        }

        /* Create the client */
        int mode = q4.k0_2.h(clientMap.values(), true);
        q4.k0_2 aClient = new q4.k0_2(context, new ReentrantLock(), looper, saveOptions, signInMode,
                signInClientBuilder, map, connectCallbacks, connectFailedCallbacks,
                clientMap, -1, mode, apiConnectionCallbacks);
        // The client joins the shared static set, under that set's monitor, before d() is called
        // on it.
        Set returnMap = com.google.android.gms.common.api.c_2.z;
        synchronized (returnMap) {
            returnMap.add(aClient);
        }
        aClient.d();

        // After the constructor, z becomes 100, and A and B are set to 15000 and 5000 whatever the
        // two checks chose. Only H keeps a value that depends on a check: it becomes 15000 when it
        // equalled A as built.
        LocationRequest request = new LocationRequest(102, 3600000L, 600000L, 0L, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0f, true, 3600000L, 0, 0, null, false, new WorkSource(), null);
        request.z = 100;
        if (request.B == request.A / 6L) {
            request.B = 2500L;
        }

        if (request.H == request.A) {
            request.H = 15000L;
        }
        request.A = 15000L;
        request.B = 5000L;
        ArrayList list = new ArrayList<>();
        list.add(request);
        s5.b_2 settingsRequest = new s5.b_2(list, true, false);
        BasePendingResult pendingResult = aClient.f(new l5.f_2(aClient, settingsRequest));
        ResolutionListener resolution = new ResolutionListener(context);
        // Under the pending result's lock, a result that was already consumed throws. A finished
        // one is posted to its handler as message 1, pairing the listener with the result. An
        // unfinished one stores the listener in e.
        synchronized (pendingResult.a) {
            s4.o_2.k("Result has already been consumed.", !pendingResult.i);
            if (pendingResult.e()) {
                Handler handler = pendingResult.b;
                p4.d_2 settingsResult = pendingResult.g();
                handler.sendMessage(handler.obtainMessage(1, new Pair(resolution, settingsResult)));
            } else {
                pendingResult.e = resolution;
            }
        }
    }
}
