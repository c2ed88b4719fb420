/*
 * Decides, on each position update, whether a train's marker is handled at all, from the tracker
 * mode and per-class preferences. A visible train then has following turned off, an existing
 * marker selected and followed, or a new marker built once per id. The icon is picked from the
 * train's class and type before the options go to the listener.
 */
package app.trains;

import android.graphics.Bitmap;

import app.core.TrainPositionTracker;
import app.schedule.AppUtils;

import com.weldalin.uztrains.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class RouteMarkerListener implements TrainPositionTracker.PositionListener {
    public final TrainTracker.TrackingTask owner;

    public RouteMarkerListener(TrainTracker.TrackingTask owner) {
        this.owner = owner;
    }

    @Override
    public final void updateVisibility(final TrainTracker.MapTrain train, boolean active) {
        boolean visible;
        // Mode 0 shows every train and mode 1 filters by preference. Any other mode returns early,
        // so active is not even stored.
        int mode = this.owner.trainTracker.mode;
        if (mode == 0) {
            visible = true;
        } else if (mode == 1) {
            // A null source counts as non-gps, so it is filtered by class.
            if (train.source == null || !train.source.equals("gps")) {
                String clas = train.getClas();
                // Switching on a String needs getClas to be non-null here.
                switch (clas) {
                    case "pass-fast":
                        visible = AppUtils.getBooleanPref("show_passf3", true);
                        break;
                    case "exp":
                        visible = AppUtils.getBooleanPref("show_exp3", true);
                        break;
                    case "reg":
                        visible = AppUtils.getBooleanPref("show_reg3", true);
                        break;
                    case "sub":
                        visible = AppUtils.getBooleanPref("show_sub3", true);
                        break;
                    case "aero":
                        visible = AppUtils.getBooleanPref("show_aero3", true);
                        break;
                    case "city":
                        visible = AppUtils.getBooleanPref("show_city3", true);
                        break;
                    case "pass":
                        visible = AppUtils.getBooleanPref("show_pass3", true);
                        break;
                    case "cargo":
                        visible = AppUtils.getBooleanPref("show_cargo3", true);
                        break;
                    case "pass-reg":
                        visible = AppUtils.getBooleanPref("show_passr3", true);
                        break;
                    case "service":
                        visible = AppUtils.getBooleanPref("show_serv3", true);
                        break;
                    // Classes not listed, such as "pass-inter", are hidden in mode 1.
                    default:
                        visible = false;
                        break;
                }
            } else {
                visible = AppUtils.getBooleanPref("show_gps", true);
            }
        } else {
            visible = false;
        }
        if (!visible) {
            return;
        }
        final Marker marker = train.marker;
        // active is stored only for visible trains, before the branch uses it.
        train.active = active;
        // An inactive train only has following turned off; its marker is kept.
        if (!active) {
            this.owner.trainTracker.listener.onFollowChanged(train, false);
        } else if (marker != null) {
            this.owner.trainTracker.listener.onTrainSelected(train);
            this.owner.trainTracker.listener.onFollowChanged(train, active);
        } else if (this.owner.trainTracker.extras.get(train.getId()) == null) {
            this.owner.trainTracker.extras.put(train.getId(), "-");
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(train.lastLocation);
            markerOptions.visible(true);
            String name = train.getName();
            markerOptions.title(train.getNumber() + " " + name);
            // Icon depends on the train class; types 2 and 3 use the non-electric variants
            int resId = R.drawable.ic__train_sub_el;
            if (train.getType() == 2) {
                resId = R.drawable.ic__train_sub;
            }
            if (train.getType() == 3) {
                resId = R.drawable.ic_sm_vis;
            }
            if (train.getClas().equals("exp")) {
                resId = R.drawable.ic_baseline_train_exp_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_exp;
                }
            }
            if (train.getClas().equals("cargo")) {
                resId = R.drawable.ic_baseline_train_cargo;
            }
            if (train.getClas().equals("pass")) {
                resId = R.drawable.ic_baseline_train_pass_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_pass;
                }
            }
            if (train.getClas().equals("pass-fast")) {
                resId = R.drawable.ic_baseline_train_pass_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_pass;
                }
            }
            if (train.getClas().equals("pass-reg")) {
                resId = R.drawable.ic_baseline_train_passreg_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_passreg;
                }
            }
            if (train.getClas().equals("pass-inter")) {
                resId = R.drawable.ic_baseline_train_passreg_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_passreg;
                }
            }
            if (train.getClas().equals("service")) {
                resId = R.drawable.ic_baseline_train_service_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_service;
                }
            }
            if (train.getClas().equals("city")) {
                resId = R.drawable.ic_baseline_train_city_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_city;
                }
            }
            if (train.getClas().equals("aero")) {
                resId = R.drawable.ic_baseline_train_aero_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_aero;
                }
            }
            if (train.getClas().equals("reg")) {
                resId = R.drawable.ic_baseline_train_reg_el;
                if (train.getType() == 2 || train.getType() == 3) {
                    resId = R.drawable.ic_baseline_train_reg;
                }
            }
            // If the icon cannot be built, the error is printed and the marker is still added
            // without a custom icon.
            try {
                Bitmap bitmap = TrainTracker.createMarkerIcon(this.owner.trainTracker.listener.getContext(), resId, train);
                if (bitmap == null) {
                    throw new NullPointerException("image must not be null");
                }
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                markerOptions.icon(descriptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.trainTracker.listener.onMarkerAdded(markerOptions, train);
        }
    }
}
