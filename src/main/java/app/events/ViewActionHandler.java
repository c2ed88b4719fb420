package app.events;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.o1_2;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.NotificationCallback;
import app.callbacks.PickerDialog;
import app.callbacks.PickerResult;
import app.callbacks.RouteListAdapter;
import app.callbacks.StationMenuDialog;
import app.callbacks2.InfoTrainPhotoMenuListener;
import app.clicks.ItemClickListener;
import app.clicks.ItemLongClickListener;
import app.core.ExecutorHolder;
import app.core.NearestStationFinder;
import app.core.TrainLoader;
import app.listeners.SearchFragment;
import app.model.PhotoRef;
import app.model.StationItem;
import app.schedule.ConnectivityChecker;
import app.schedule.UzdCache;
import app.util.CommonUtils;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.firebase.auth.FirebaseAuth;

import h8.f0_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One handler serves many callback interfaces. Each method casts target to the class it expects,
 * so an instance must only be registered where target matches that interface; type only selects
 * the branch in j.
 */
public final class ViewActionHandler implements NotificationCallback, ItemClickListener, PickerDialog.ResultListener,
        ExecutorHolder.ResultCallback, ConnectivityChecker.ConnectivityCallback, ItemLongClickListener,
        t5.a_2.e_2, t5.a_2.d_2, e6.a_2 {

    public final Object target;
    public final int type;

    public ViewActionHandler(int type, Object target) {
        this.target = target;
        this.type = type;
    }

    @Override public final void onResult(PickerResult label) {
        ((SearchFragment) target).listener.onStationSelected(label);
    }

    @Override public final void showItemMenu(View view, int position) {
        int last = InfoTrainPhoto.DEFAULT;
        InfoTrainPhoto fragment = ((InfoTrainPhoto) target);
        h8.e_2 user = FirebaseAuth.getInstance().f;
        // Without a signed-in user no menu is offered.
        if (user == null) return;
        RecyclerView.e_2 adapter = ((RecyclerView) fragment.viewBinding.photoList).getAdapter();
        Objects.requireNonNull(adapter);
        // The position must be within the adapter's list; null entries get no menu.
        final PhotoRef photoRef = ((PhotoAdapter) adapter).items.get(position);
        if (photoRef == null) return;
        // the delete entry is offered for the uploader's own photos, or for all photos when the flag is set
        boolean flag = UzdCache.synced || photoRef.uid.equals(user.S0());
        if (flag) {
            o1_2 menu = new o1_2(fragment, view);
            final androidx.appcompat.view.menu.f_2 menuBuilder = menu.a;
            menuBuilder.add(2, 0, 0, com.weldalin.uztrains.R.string.delpho);
            menu.d = new InfoTrainPhotoMenuListener(fragment, photoRef, position);
            if (menuBuilder.size() > 0) {
                // show the popup; it needs an anchor view
                androidx.appcompat.view.menu.i_2 popupHelper = menu.c;
                boolean shown = false;
                if (!popupHelper.b()) {
                    if (popupHelper.f != null) {
                        popupHelper.d(0, 0, false, false);
                        shown = true;
                    }
                } else {
                    shown = true;
                }
                if (!shown) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
            }
        }
    }

    @Override public final void onItemClick(View view, int position) {
        StationMenuDialog dialog = ((StationMenuDialog) target);
        final TrainLoader.SearchResult result = dialog.model.results.d();
        // The position is checked against the current results so that a tap on an item that is no
        // longer there is ignored.
        if (result != null && result.items.size() > 0 && position < result.items.size()) {
            Object obj = result.items.get(position);
            // Acting only while the dialog is showing keeps a repeated tap from selecting twice.
            // onClose runs before dismiss, and the selection comes last.
            if (obj instanceof STN && dialog.isShowing()) {
                dialog.listener.onClose();
                dialog.dismiss();
                STN station = (STN) obj;
                dialog.listener.onStationSelected(station);
            }
        }
    }

    @Override public final void onResult(Boolean connected) {
        final TrainLoader loader = (TrainLoader) target;
        TrainLoader.SearchResult result = new TrainLoader.SearchResult();
        // A reachable network means the load itself failed, so only the message is set and the
        // loader gets no items.
        if (connected) {
            result.message = loader.context.getString(com.weldalin.uztrains.R.string.errload);
        } else {
            result.message = loader.context.getString(com.weldalin.uztrains.R.string.nonet);
        }
        loader.callback.onLoaded(result);
    }

    @Override public final void e() {
        ScheduleMap map = ((ScheduleMap) target);
        // Holds only above 10; a value of exactly 10 leaves initialized false.
        map.initialized = map.googleMap.d().A > 10F;
    }

    @Override public final void updateNotificationIcon() {
        ((SearchResultAdapter.ResultViewHolder) target).notifyButton
                .setImageResource(com.weldalin.uztrains.R.drawable.ic_baseline_notifications_none_24);
    }

    @Override public final void h(v5.f_2 marker) {
        Map map = ((Map) target);
        String id = (String) marker.b();
        if (id == null) return;
        // In station mode the image comes from the map's own station, whichever marker was tapped;
        // the id only has to be non-null.
        if (Map.mapType.equals("station")) {
            String imageUrl = CommonUtils.pickStationImageUrl(map.station.getStn());
            if (imageUrl == null) return;
            map.startActivity(new Intent(map, PhotoViewer.class).putExtra("url", imageUrl));
        } else {
            if (!id.contains("s")) return;
            // Markers without "s" were skipped above. Every "s" is removed to form the key, e.g.
            // "s42" gives "42"; a missing station ends the click.
            StationItem item = map.markerState.stations.get(id.replace("s", ""));
            if (item == null) return;
            String imageUrl = CommonUtils.pickStationImageUrl(item.stn);
            if (imageUrl == null) return;
            map.startActivity(new Intent(map, PhotoViewer.class).putExtra("url", imageUrl));
        }
    }

    @Override public final void onResult(Object nearestStations) {
        NearestStationFinder.LocationUpdateListener listener = (NearestStationFinder.LocationUpdateListener) target;
        NearestStationFinder nearestStationFinder = listener.this$0;
        // The list is stored on the finder before being passed on, so both refer to the same list.
        nearestStationFinder.nearbyStations = (ArrayList<STN>) nearestStations;
        ((RouteListAdapter)nearestStationFinder.callback).setStations(nearestStationFinder.nearbyStations);
    }

    @Override public final Object j(e6.g_2 task) {
        try {
            switch (type) {
                case 9:
                    boolean deleted = false;
                    if (task.q()) {
                        o8.z_2 report = (o8.z_2) task.m();
                        f0_2.C.j("Crashlytics report successfully enqueued to DataTransport: " + report.c());
                        File reportFile = report.b();
                        if (reportFile.delete()) {
                            f0_2.C.j("Deleted report file: " + reportFile.getPath());
                        } else {
                            f0_2.C.o("Crashlytics could not delete report file: " + reportFile.getPath(), null);
                        }
                        // This is true whenever the q() check passed, even if the file could not
                        // be deleted, so the result does not report the deletion.
                        deleted = true;
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.l());
                    }
                    return deleted;

                case 10:
                    com.google.firebase.firestore.a_2 docRef = (com.google.firebase.firestore.a_2) target;
                    z9.g_2 document = (z9.g_2) task.m();
                    // When document is null, exists is false and the result is still built with
                    // the null document.
                    boolean exists = document != null && document.d();
                    return new u9.f_2(docRef.b, docRef.a, document, true, exists);

                default:
                    // The bundle keys are tried in order: registration_id, then unregistered, then
                    // error. A null bundle, or one with none of these keys, ends as
                    // SERVICE_NOT_AVAILABLE.
                    Bundle bundle = (Bundle) task.n(IOException.class);
                    if (bundle != null) {
                        String token = bundle.getString("registration_id");
                        if (token != null) {
                            return token;
                        } else {
                            String subscription = bundle.getString("unregistered");
                            if (subscription != null) {
                                return subscription;
                            } else {
                                String err = bundle.getString("error");
                                // The error value "RST" becomes INSTANCE_ID_RESET; any other
                                // non-null error value becomes the exception message as it stands.
                                if ("RST".equals(err)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                } else if (err != null) {
                                    throw new IOException(err);
                                } else {
                                    Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)), new Throwable());
                                    throw new IOException("SERVICE_NOT_AVAILABLE");
                                }
                            }
                        }
                    }
                    throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable throwable) {
            // Rethrows whatever j raised, checked or not, without wrapping, so callers see the
            // original IOException or runtime exception.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
