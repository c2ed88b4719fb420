/*
 * Client proxy for a remote app-open ad interface. Each call builds a request parcel through the
 * base proxy, writes its arguments, and transacts using a code number.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;

public final class AppOpenAdClient extends RemoteProxy implements AppOpenAdInterface {
    public AppOpenAdClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
    }

    @Override
    public void showAd(wrapper.WrappedObject onStyledAppOpenAdClickListener, AppOpenAdCallback onStyledAppOpenAdCanceledListener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeInterface(data, onStyledAppOpenAdClickListener);
        ParcelHelper.writeInterface(data, onStyledAppOpenAdCanceledListener);
        // Code 4 reads no reply, so the caller gets no result and no error back from showAd.
        transactNoReply(data, 4);
    }

    @Override
    public client.AdMetadata getAdMetadata() {
        // Code 5 replies with a binder that is wrapped as AdMetadata. The binder must be read
        // before the reply parcel is recycled.
        Parcel reply = transactAndReadReply(obtainRequest(), 5);
        client.AdMetadata metadata = client.AdMetadataStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return metadata;
    }
}
