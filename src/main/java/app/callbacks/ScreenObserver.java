/*
 * Lifecycle Observer that sends each emitted value to one screen, chosen by kind, casting both
 * target and value to the types that kind expects. Kind 0 sets the station picker's tabs from a
 * finished ListState, then posts a PostedTask to fill the list on the main looper. Kind 1 shows
 * tariff figures in About and saves them as preferences. Kind 2 writes tracker status into the
 * map's info line, and kind 3 loads route stops into the schedule list. Any other kind shows the
 * car list and the rating summary in ScheduleInfo. A kind paired with the wrong target or value
 * type throws ClassCastException.
 */
package app.callbacks;

import android.view.View;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.events.TrainAdapter;
import app.schedule.AppUtils;
import app.schedule.TrainDates;
import app.trains.CarListViewModel;
import app.trains.StationListViewModel;
import app.trains.TariffViewModel;
import app.trains.TrackerViewModel;
import app.trains.TrainRouteViewModel;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.About;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleInfo;

import java.util.Objects;

public final class ScreenObserver implements Observer {

    /**
     * 0 station picker, 1 About, 2 Map, 3 Schedule, any other value ScheduleInfo.
     */
    public final int kind;
    public final Object target;

    public ScreenObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                StationPickerDialog dialog = (StationPickerDialog) target;
                StationListViewModel.ListState listState = (StationListViewModel.ListState) data;
                dialog.getClass();
                // Null or incomplete states are ignored, so a partial load changes neither the
                // tabs nor the list.
                if (listState != null && listState.complete) {
                    String filter = listState.source;
                    // The source key selects one tab: "def" stations, "bkm" bookmarks, "rec"
                    // recent, "loc" location. "sea" and "nts" clear all four, and any other key
                    // leaves the tabs as they were. The notices tab is not touched here. A null
                    // source throws NullPointerException in the switch.
                    switch (filter) {
                        case "def":
                            dialog.binding.stationsTab.setSelected(true);
                            dialog.binding.bookmarksTab.setSelected(false);
                            dialog.binding.recentTab.setSelected(false);
                            dialog.binding.locationTab.setSelected(false);
                            break;
                        case "bkm":
                            dialog.binding.bookmarksTab.setSelected(true);
                            dialog.binding.stationsTab.setSelected(false);
                            dialog.binding.recentTab.setSelected(false);
                            dialog.binding.locationTab.setSelected(false);
                            break;
                        case "rec":
                            dialog.binding.bookmarksTab.setSelected(false);
                            dialog.binding.stationsTab.setSelected(false);
                            dialog.binding.recentTab.setSelected(true);
                            dialog.binding.locationTab.setSelected(false);
                            break;
                        case "loc":
                            dialog.binding.bookmarksTab.setSelected(false);
                            dialog.binding.stationsTab.setSelected(false);
                            dialog.binding.recentTab.setSelected(false);
                            dialog.binding.locationTab.setSelected(true);
                            break;
                        case "sea":
                        case "nts":
                            dialog.binding.bookmarksTab.setSelected(false);
                            dialog.binding.stationsTab.setSelected(false);
                            dialog.binding.recentTab.setSelected(false);
                            dialog.binding.locationTab.setSelected(false);
                            break;
                    }
                    // Posting puts the list fill on a later turn of the main loop, so it runs
                    // after this method returns, with the tab states above already set.
                    new Handler(Looper.getMainLooper()).post(new PostedTask(0, dialog, listState, filter));
                }
                break;
            }
            case 1: {
                About dialog2 = (About) target;
                TariffViewModel.TariffData tariffData = (TariffViewModel.TariffData) data;
                // trnNum is shown as given, and tariff is formatted through
                // TrainDates.formatCompactDate.
                dialog2.viewBinding.count.setText(tariffData.trnNum);
                dialog2.viewBinding.tariff.setText(TrainDates.formatCompactDate(dialog2, tariffData.tariff));
                // Stored under the keys exactly as spelled, "trs.count" and "trs.tafiff"; any
                // reader must use the same spelling.
                AppUtils.setStringPref("trs.count", tariffData.trnNum);
                AppUtils.setLongPref("trs.tafiff", tariffData.tariff);
                break;
            }
            case 2: {
                Map activity = (Map) target;
                TrackerViewModel.UiState state = (TrackerViewModel.UiState) data;
                String str2 = Map.mapType;
                activity.getClass();
                // A state that is not stopped always shows the status text. A stopped state
                // changes the line only when approaching: with GPS on and a non-empty speed it
                // shows the speed line, and with GPS off it shows nogps. Every other case leaves
                // the info line as it was.
                if (state.stopped) {
                    if (state.gpsOn) {
                        if (state.approaching) {
                            String speedText = state.speedText;
                            // For example, speedText "85" gives the train class name, then ", 85",
                            // then the spd string.
                            if (speedText != null && !speedText.equals("")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(CommonUtils.getTrainClassName(activity, activity.train));
                                sb.append(", ");
                                sb.append(state.speedText);
                                sb.append(activity.getString(R.string.spd));
                                String sb2 = sb.toString();
                                activity.binding.info.setText(sb2);
                                break;
                            }
                        }
                    } else if (state.approaching) {
                        activity.binding.info.setText(R.string.nogps);
                        break;
                    }
                } else {
                    activity.binding.info.setText(R.string.status);
                    break;
                }
                break;
            }
            case 3: {
                Schedule activity2 = (Schedule) target;
                TrainRouteViewModel.RouteState routeState = (TrainRouteViewModel.RouteState) data;
                int i2 = Schedule.presetFrom;
                activity2.getClass();
                // Nothing happens until the route is ready. The stops go in before
                // notifyDataSetChanged, while the adapter's train is set after it.
                if (routeState.ready) {
                    activity2.stopsAdapter.stops = routeState.stops;
                    activity2.stopsAdapter.notifyDataSetChanged();
                    activity2.stopsAdapter.train = activity2.train;
                    // Scrolls to the active stop only once per RouteState: loaded is set on the
                    // state itself, so the same state emitted again does not scroll. An index of
                    // -1 leaves loaded false, so a later emission with a real index can still
                    // scroll.
                    if (!routeState.loaded) {
                        int ind = routeState.activeIndex;
                        if (ind > -1) {
                            routeState.loaded = true;
                            activity2.binding.recycler.scrollToPosition(ind);
                        }
                    }
                    // When stops exist, the progress view is hidden and the list is shown. The
                    // entry animation runs only when forward is true.
                    if (routeState.stops.size() > 0) {
                        activity2.binding.prog.setVisibility(View.INVISIBLE);
                        activity2.binding.recycler.setVisibility(View.VISIBLE);
                        if (routeState.forward) {
                            activity2.binding.recycler.scheduleLayoutAnimation();
                        }
                        activity2.binding.prot.setVisibility(View.GONE);
                        break;
                    } else {
                        // An empty route counts as a load failure: the list is hidden and errload
                        // is shown.
                        activity2.binding.prog.setVisibility(View.INVISIBLE);
                        activity2.binding.recycler.setVisibility(View.INVISIBLE);
                        activity2.binding.prot.setVisibility(View.VISIBLE);
                        activity2.binding.prot.setText(R.string.errload);
                        break;
                    }
                }
                break;
            }
            default: {
                ScheduleInfo activity3 = (ScheduleInfo) target;
                CarListViewModel.CarListState carListState = (CarListViewModel.CarListState) data;
                int i3 = ScheduleInfo.ZERO;
                activity3.getClass();
                // A state that is not done is ignored entirely.
                if (carListState.done) {
                    // The rating area first gets its defaults: the nowe text and "rta: 0". The
                    // branch for a non-empty car list replaces both.
                    activity3.binding.marktext.setText("\n" + activity3.getString(R.string.nowe) + "\n");
                    TextView textView = activity3.binding.markcount;
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(activity3.getString(R.string.rta));
                    sb3.append(": 0");
                    textView.setText(sb3.toString());
                    activity3.binding.marktext.setVisibility(View.VISIBLE);
                    activity3.binding.mark0.setVisibility(View.VISIBLE);
                    RecyclerView recyclerView = activity3.binding.recycler;
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    Objects.requireNonNull(adapter);
                    TrainAdapter trainAdapter = (TrainAdapter) adapter;
                    // The adapter receives the cars before the message is checked, so the error
                    // branches also replace its items.
                    trainAdapter.items = carListState.cars;
                    trainAdapter.notifyDataSetChanged();
                    // An empty message means no error. Any other message is shown as the error
                    // text, together with a title built without a state.
                    if (carListState.message.equals("")) {
                        String str = "";
                        // With cars present, the list and its title appear and the rating block is
                        // filled from carListState.header.
                        if (carListState.cars.size() > 0) {
                            activity3.binding.prog.setVisibility(View.INVISIBLE);
                            activity3.binding.prot.setVisibility(View.GONE);
                            activity3.binding.recycler.setVisibility(View.VISIBLE);
                            activity3.binding.recycler.scheduleLayoutAnimation();
                            activity3.binding.textinfo.setText(activity3.buildScheduleTitle(carListState));
                            activity3.binding.textinfo.setVisibility(View.VISIBLE);
                            // Details are built only when header.reportCount is at least 1. Otherwise the
                            // placeholder text is shown.
                            if (carListState.header.reportCount >= 1) {
                                // A date line is added only for a positive header.updatedAt. Zero or a
                                // negative value adds nothing.
                                if (carListState.header.updatedAt > 0) {
                                    StringBuilder sb4 = new StringBuilder();
                                    sb4.append("\n");
                                    sb4.append(activity3.getString(R.string.lastre));
                                    sb4.append(" ");
                                    sb4.append(TrainDates.formatCompactDate(activity3, carListState.header.updatedAt));
                                    str = sb4.toString();
                                }
                                TextView textView2 = activity3.binding.marktext;
                                // For example, reportCount 3, secondAverage 4, thirdAverage 25 and
                                // a positive updatedAt give: the wag string and 4; then the pops
                                // string and midl, followed on the next line by the lastre string
                                // and the date; then the sdm string.
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append(activity3.getString(R.string.wag));
                                sb5.append(" ");
                                sb5.append(carListState.header.secondAverage);
                                sb5.append("\n");
                                sb5.append(activity3.getString(R.string.pops));
                                sb5.append(" ");
                                // header.thirdAverage is bucketed as follows: 0–19 low, 20–29 midl, 30–39
                                // hight, 40 and up zhest. For example, 25 gives midl, and a
                                // negative value appends no label.
                                if (carListState.header.thirdAverage >= 0 && carListState.header.thirdAverage < 20) {
                                    sb5.append(activity3.getString(R.string.low));
                                } else if (carListState.header.thirdAverage >= 20 && carListState.header.thirdAverage < 30) {
                                    sb5.append(activity3.getString(R.string.midl));
                                } else if (carListState.header.thirdAverage >= 30 && carListState.header.thirdAverage < 40) {
                                    sb5.append(activity3.getString(R.string.hight));
                                } else if (carListState.header.thirdAverage >= 40) {
                                    sb5.append(activity3.getString(R.string.zhest));
                                }
                                sb5.append(str);
                                sb5.append("\n");
                                sb5.append(activity3.getString(R.string.sdm));
                                textView2.setText(sb5.toString());
                            } else {
                                activity3.binding.marktext.setText(activity3.getString(R.string.nowe) + "\n" + activity3.getString(R.string.sdm));
                            }
                            // firstAverage becomes the star rating, and reportCount is shown after
                            // "rta: ". Both are set whether or not the details were built.
                            activity3.binding.markrate.setRating(carListState.header.firstAverage);
                            TextView textView3 = activity3.binding.markcount;
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(activity3.getString(R.string.rta));
                            sb6.append(": ");
                            sb6.append(carListState.header.reportCount);
                            textView3.setText(sb6.toString());
                            activity3.binding.marktext.setVisibility(View.VISIBLE);
                            activity3.binding.mark0.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // With no cars and no message, mfg is shown. The title without a state
                            // appears only when getNext_train() is null; otherwise the title view
                            // is left as it was.
                            activity3.binding.recycler.setVisibility(View.GONE);
                            activity3.binding.prog.setVisibility(View.INVISIBLE);
                            activity3.binding.prot.setVisibility(View.VISIBLE);
                            activity3.binding.prot.setText(R.string.mfg);
                            if (activity3.trn.getNext_train() == null) {
                                activity3.binding.textinfo.setText(activity3.buildScheduleTitle((CarListViewModel.CarListState) null));
                                activity3.binding.textinfo.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                return;
                            }
                        }
                    } else {
                        activity3.binding.recycler.setVisibility(View.GONE);
                        activity3.binding.prog.setVisibility(View.INVISIBLE);
                        activity3.binding.prot.setVisibility(View.VISIBLE);
                        activity3.binding.prot.setText(carListState.message);
                        activity3.binding.textinfo.setText(activity3.buildScheduleTitle((CarListViewModel.CarListState) null));
                        activity3.binding.textinfo.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
