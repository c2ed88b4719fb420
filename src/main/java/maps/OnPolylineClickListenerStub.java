/*
 * Handles polyline-click transactions by showing the tapped route's details in the Map screen's
 * bottom sheet. The polyline binder is resolved to a PolylineDelegate. Its tag is an index into
 * the view model's router routes array, and the JSON object at that index becomes a
 * MapViewModel.RouteInfo. When a route is found, the screen's pending request, selection, handler
 * queue and sheet views are updated, and the details text is built from the route's label, name
 * and category.
 */
package maps;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.TextView;

import app.callbacks2.CallbackAdapter;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dynamic.ObjectWrapper;

import app.maps.wrapper.MapWrapper;
import gmaps.PolylineClickAdapter;

import gmsinternal.Preconditions;

import mapsinternal.BinderStub;
import mapsinternal.ParcelHelper;
import mapsinternal.PolylineDelegate;
import mapsinternal.PolylineDelegateProxy;

import org.json.JSONObject;

import strings.Builders;

import trains.MapViewModel;

import app.util.CommonUtils;

import viewcompat.WindowHelper;

public abstract class OnPolylineClickListenerStub extends BinderStub {
    public OnPolylineClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        PolylineDelegate polylineDelegate;
        // A null binder leaves the delegate null, which then reaches the checkNotNull call below.
        if (binder == null) {
            polylineDelegate = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
            if (queryLocalInterface instanceof PolylineDelegate) {
                polylineDelegate = (PolylineDelegate) queryLocalInterface;
            } else {
                polylineDelegate = new PolylineDelegateProxy(binder);
            }
        }
        ParcelHelper.checkFullyRead(parcel);
        MapWrapper.PolylineClickListener listener = ((PolylineClickAdapter) this).listener;
        Preconditions.checkNotNull(polylineDelegate);
        // The listener must be a CallbackAdapter whose source is the Map screen; any other type
        // fails this cast.
        Map mapScreen = (Map) ((CallbackAdapter) listener).source;
        MapViewModel mapDetailsViewModel = mapScreen.viewModel;
        Object tag;
        try {
            tag = ObjectWrapper.unwrap(polylineDelegate.getTag());
        } catch (RemoteException e) {
            // dispatchTransaction declares no checked exceptions, so a failure fetching the tag is
            // rethrown unchecked.
            throw new RuntimeRemoteException(e);
        }
        // A null tag fails unboxing with NullPointerException, and a non-Integer tag fails the
        // cast.
        int index = (Integer) tag;
        // optJSONObject returns null for an out-of-range index or a non-object entry, and that
        // null skips every screen update below.
        JSONObject jSONObject = mapDetailsViewModel.router.routes.optJSONObject(index);
        MapViewModel.RouteInfo routeInfo;
        if (jSONObject != null) {
            routeInfo = new MapViewModel.RouteInfo();
            // optString gives an empty string and optInt gives 0 for a missing key, so a route
            // without "t" is treated as route 0 and gets the first label.
            routeInfo.code = jSONObject.optString("n");
            routeInfo.name = jSONObject.optString("d");
            routeInfo.route = jSONObject.optInt("t");
            routeInfo.localName = jSONObject.optString("u");
            routeInfo.altName = jSONObject.optString("rw");
        } else {
            routeInfo = null;
        }
        if (routeInfo != null) {
            mapScreen.pendingRequest = routeInfo;
            WindowHelper.apply(mapScreen.getWindow(), true);
            // Visibility 0 is View.VISIBLE and the 8 used below is View.GONE, so the sheet is
            // shown and the secondary panel hidden.
            mapScreen.binding.bottomSheet.setVisibility(0);
            mapScreen.selection = null;
            Handler handler = mapScreen.handler;
            if (handler != null) {
                // A null token removes every pending callback and message on this handler, so
                // nothing queued earlier runs after the new details are shown.
                handler.removeCallbacksAndMessages(null);
            }
            BottomSheetBehavior.from(mapScreen.binding.bottomSheet).B(3);
            mapScreen.binding.secondaryPanel.setVisibility(8);
            mapScreen.binding.titleText.setText(routeInfo.code);
            TextView detailsText = mapScreen.binding.detailsText;
            int route = routeInfo.route;
            String str;
            // Route values 0 to 9 pick strings a7 to a16 in order and -2 picks a18; -1 and any
            // other value give an empty label. For example, route 3 selects a10.
            if (route != -1) {
                if (route == 0) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a7)).toString();
                } else if (route == 1) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a8)).toString();
                } else if (route == 2) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a9)).toString();
                } else if (route == 3) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a10)).toString();
                } else if (route == 4) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a11)).toString();
                } else if (route == 5) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a12)).toString();
                } else if (route == 6) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a13)).toString();
                } else if (route == 7) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a14)).toString();
                } else if (route == 8) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a15)).toString();
                } else if (route == 9) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a16)).toString();
                } else if (route == -2) {
                    str = android.support.v4.media.c_2.f("").append(mapScreen.getString(R.string.a18)).toString();
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
            // With a non-empty name the text is label, newline, name, newline, category label;
            // with an empty name it is label, newline, category label. For route -1 the label is
            // empty, so the text starts with a newline.
            detailsText.setText(Builders.concat(!routeInfo.name.equals("") ? Builders.concat(str, "\n").append(routeInfo.name).toString() : str, "\n")
                    .append(CommonUtils.getCategoryLabel(mapScreen, routeInfo.altName)).toString());
        }
        parcel2.writeNoException();
        return true;
    }
}
