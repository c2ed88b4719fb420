/*
 * Holds a lock object, a loaded flag and a loader client. The static destroy disconnects and
 * clears that client while holding the lock.
 */
package ads;

import android.content.Context;
import android.os.Binder;

public final class AdSession {
    public final Object object = new Object();
    public boolean isLoaded = false;
    public AdLoaderClient mAdLoaderInterface = null;

    public AdSession(Context context) {
    }

    public static void destroy(AdSession adSession) {
        synchronized (adSession.object) {
            service.BaseServiceClient adLoaderInterface = adSession.mAdLoaderInterface;
            // Because the client is set to null after disconnecting, a second destroy call returns
            // here and does nothing.
            if (adLoaderInterface == null) {
                return;
            }
            adLoaderInterface.disconnect();
            adSession.mAdLoaderInterface = null;
            // Sends binder commands queued on this thread to the kernel driver without waiting.
            Binder.flushPendingCommands();
        }
    }
}
