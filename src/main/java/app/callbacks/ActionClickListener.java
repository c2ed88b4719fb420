package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.callbacks2.MapMarkersMenuListener;
import app.events.CancelDialogClickListener;
import app.listeners.DialogClickHandler;
import app.listeners.FromStationListener;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.schedule.AppUtils;
import app.trains.TrainTracker;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.weldalin.uztrains.ui.Wiki;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.regex.Pattern;

/**
 * Handles eleven click actions, chosen by kind. The target's type depends on kind, and a
 * mismatched target throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((AppDialog) target).dismiss();
                break;
            }
            case 1: {
                StationPickerDialog dialog = (StationPickerDialog) target;
                dialog.binding.k.r("", false);
                // Stores "rec" as the search source and selects only its button (g).
                AppUtils.setStringPref("search_prop", "rec");
                dialog.binding.g.setSelected(true);
                dialog.binding.e.setSelected(false);
                dialog.binding.h.setSelected(false);
                dialog.binding.d.setSelected(false);
                dialog.binding.f.setSelected(false);

                dialog.resetUi();
                // The pending load and any queued handler callbacks are removed before the new
                // source is chosen, so an earlier search cannot run after it.
                dialog.viewModel.cancelLoading();
                Handler handler = dialog.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                dialog.viewModel.selectSource(dialog.context, "", "rec");
                break;
            }
            case 2: {
                StationMenuDialog menu = (StationMenuDialog) target;
                int k0 = StationMenuDialog.index;
                menu.dismiss();
                break;
            }
            case 3: {
                SearchFragment fragment = (SearchFragment) target;
                boolean z = SearchFragment.restoreFlag;
                fragment.getClass();
                new StationPickerDialog(1, fragment.getHostActivity(), Core.getDialogTheme(), new FromStationListener(fragment), new PickerSelectListener(fragment)).show();
                break;
            }
            case 4: {
                StationFragment fragment2 = (StationFragment) target;
                boolean z2 = StationFragment.restoreState;
                fragment2.getClass();
                // The view's tag holds the photo URL. A view without a tag does nothing.
                String str2 = (String) view.getTag();
                if (str2 != null) {
                    fragment2.startActivity(new Intent(fragment2.getActivityContext(), PhotoViewer.class).putExtra("url", str2));
                    break;
                } else {
                    return;
                }
            }
            case 5: {
                Map activity = (Map) target;
                String str = Map.mapType;
                activity.getClass();
                // On the network map, trains are toggled only while labels are shown. Otherwise
                // the user is asked to zoom in. Other map types open a menu with item ids 0–3.
                if (Map.mapType.equals("network")) {

                    if (activity.showLabels) {
                        activity.showTrains = !activity.showTrains;
                        activity.updateMarkerVisibility();
                        break;
                    } else {
                        Toast.makeText(activity, R.string.zoomin, 0).show();
                        break;
                    }

                } else {
                    PopupMenu menu2 = new PopupMenu(activity, view);
                    Menu m = menu2.getMenu();
                    m.add(0, 0, 0, R.string.mrk0);
                    m.add(0, 1, 0, R.string.mrk1);
                    m.add(0, 2, 0, R.string.mrk2);
                    m.add(0, 3, 0, R.string.mrk3);
                    menu2.setOnMenuItemClickListener(new MapMarkersMenuListener(activity));
                    if (m.size() > 0) {
                        menu2.show();
                    }
                }
                break;
            }
            case 6: {
                Schedule activity2 = (Schedule) target;
                // A train with no ind text does nothing.
                if (activity2.train.getInd() != null) {
                    t6.b_2 builder = new t6.b_2(activity2, R.style.Theme_Dialog_Alert_U);
                    builder.g(R.string.chgs);
                    String ind = activity2.train.getInd();
                    builder.a.f = ind;
                    builder.f("Ok", new CancelDialogClickListener(2));
                    // Flag 32 is Pattern.DOTALL. The pattern finds a time such as "12:30" or
                    // "12::30" anywhere in the text, and only then is the extra button added.
                    if (activity2.train.getInd() != null ? Pattern.compile("(\\d\\d[:]+\\d\\d)", 32).matcher(activity2.train.getInd()).find() : false) {
                        DialogClickHandler clickHandler = new DialogClickHandler(1, activity2);
                        AlertController.AlertParams params = builder.a;
                        params.k = params.a.getText(R.string.sff);
                        builder.a.l = clickHandler;
                    }
                    builder.b();
                    break;
                } else {
                    return;
                }
            }
            case 7: {
                ScheduleMap activity3 = (ScheduleMap) target;
                TrainTracker.MapTrain mapTrain = null;
                TRN currentTrain = activity3.trainViewModel.trainData;
                if (currentTrain != null) {
                    mapTrain = activity3.trainViewModel.trains.get(currentTrain.getId());
                }
                // The camera moves only when the current train has a known location, at zoom 16.
                if (!(mapTrain == null || mapTrain.lastLocation == null)) {
                    activity3.googleMap.c(CommonUtils.newCameraPosition(new CameraPosition(mapTrain.lastLocation, 16.0f, 0.0f, 0.0f)));
                    break;
                } else {
                    return;
                }
            }
            case 8: {
                Wiki activity4 = (Wiki) target;
                int i = Wiki.UNSET;
                activity4.onBackPressed();
                break;
            }
            case 9: {
                j7.f_2 field = (j7.f_2) target;
                EditText editText = field.e;
                // A missing EditText makes the click do nothing.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    field.q();
                    break;
                } else {
                    return;
                }
            }
            default: {
                j7.v_2 tinputLayout = (j7.v_2) target;
                TextView textView = tinputLayout.f;
                if (textView != null) {
                    // The selection end is kept so the cursor can be restored after the
                    // transformation changes. A value of -1 means there is no selection, and it is
                    // not restored.
                    int cursorPosition = textView.getSelectionEnd();

                    boolean localWasVisible;

                    TextView textEditText = tinputLayout.f;
                    // A password transformation means the text is currently hidden, so the click
                    // shows it. Otherwise the click hides it.
                    if (textEditText == null || !(textEditText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        localWasVisible = false;
                    } else {
                        localWasVisible = true;
                    }

                    if (localWasVisible) {
                        tinputLayout.f.setTransformationMethod(null);
                    } else {
                        tinputLayout.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (cursorPosition >= 0) {
                        tinputLayout.f.setSelection(cursorPosition);
                    }

                    tinputLayout.q();
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
