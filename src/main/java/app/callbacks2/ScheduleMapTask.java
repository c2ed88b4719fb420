package app.callbacks2;

import android.os.RemoteException;

import ads.uj;

import app.trains.TrainTracker.MapTrain;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class ScheduleMapTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScheduleMapTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                // Kind 0 adds a train marker to the schedule map. Any other kind reserves an id
                // and hands a new watch to that.i.
                ScheduleMapEventListener listener = (ScheduleMapEventListener) first;
                v5.g_2 options = (v5.g_2) second;
                MapTrain route = (MapTrain) third;

                v5.f_2 mapMarker = listener.map.googleMap.a(options);

                // a() may return null; in that case the train is left without a marker.
                if (mapMarker != null) {
                    try {
                        mapMarker.a.X();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    try {
                        mapMarker.a.o();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    // The tag is the train id followed by "t"; for example, id 42 gives "42t".
                    mapMarker.d(route.getId() + "t");
                    route.marker = mapMarker;
                }

                return;
            }
            default: {

                y9.m_2 that = (y9.m_2) first;
                y9.m_2.a_2 holder = (y9.m_2.a_2) second;
                w9.e0_2 request = (w9.e0_2) third;

                // reserve the next target id
                uj ids = that.l;
                int i = ids.a;
                // Ids advance by 2, so a counter at 4 hands out 4 and the next call gets 6; the
                // parity of the start value is kept.
                ids.a = i + 2;
                holder.b = i;
                y9.k1_2 watch = new y9.k1_2(request,
                        i, that.a.C().d(), y9.d0_2.LISTEN);
                holder.a = watch;

                that.i.b(watch);
                return;
            }
        }
    }

}
