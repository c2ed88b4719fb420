/*
 * Turns a fetched document into a train for the caller. It reads the field named after the query,
 * parses it with TrainLoader.parseTrain and sets the stop range to the whole list before calling
 * TrainCallback.onTrain. A null snapshot or a null data map ends the handler with no callback.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import items.NamedItem;

import com.weldalin.uztrains.data.TRN;

import java.util.Map;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TrainInfoSuccess implements OnSuccessListener {
    public final TrainLoader owner;
    public final Context             context;
    public final NamedItem     request;
    public final TrainLoader.TrainCallback listener;

    public TrainInfoSuccess(TrainLoader owner, FragmentActivity activity, NamedItem query, TrainLoader.TrainCallback listener) {
        this.owner = owner;
        this.context = activity;
        this.request = query;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        Context ctx = this.context;
        NamedItem query = this.request;
        TrainLoader.TrainCallback listener = this.listener;

        DocumentSnapshot snapshot = (DocumentSnapshot)result;
        if (snapshot != null) {
            Map data = snapshot.getData();
            if (data != null) {
                String tripName = query.name;
                // The cast throws ClassCastException if the value is not a String; a missing key
                // gives null, which is passed on to parseTrain.
                String tripData = (String)data.get(tripName);

                TRN parsed = TrainLoader.parseTrain(ctx, tripName, tripData);
                parsed.setFrom(0);
                // The range covers every stop: with 5 stops, from is 0 and to is 4. When getStops
                // is null, only from is set and onTrain is still called.
                if (parsed.getStops() != null)
                    parsed.setTo(parsed.getStops().size() - 1);

                listener.onTrain(parsed);
            }
        }
    }
}
