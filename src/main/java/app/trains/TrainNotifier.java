/*
 * Tracks a selected train against the clock and turns its position into a notice text, a title, a
 * subtitle and a stop index that observers read through stateLive. setTrain runs first: it copies
 * the chosen train and flattens its stops, plus any connecting train's, into StopEntry items whose
 * times are moved past midnight where needed. It also decides whether the train runs today and
 * starts the shared refresh task. updateNotice then checks those stops against currentMinute to
 * pick the matching stop, builds the texts, and posts changes, comparing with lastTitle, lastIndex
 * and lastMessage from the previous call. computeAlert and describeStop classify a single stop
 * without touching instance state, and reset stops the refresh, frees the sound and speech objects
 * and clears the remembered texts.
 */
package app.trains;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.schedule.AppUtils;
import app.schedule.TimeUtils;
import app.schedule.TrainDates;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A ViewModel, so one instance outlives configuration changes of the screen that owns it; its
 * static handler, cache, transferIndex and cachedMinutes are still shared by every instance.
 */
public final class TrainNotifier extends ViewModel {

    /**
     * Created together with cache by a setTrain call that finds it null, and set back to null by
     * reset; because it is static, one instance's reset also stops a refresh started by another.
     */
    public static Handler handler;
    /**
     * The repeating task posted on handler 100 ms after setTrain creates it; reset removes it from
     * the handler before both are cleared.
     */
    public static PeriodicRefresh cache;
    /**
     * Id of the train last accepted by setTrain, empty when none is loaded; setTrain ignores a
     * train whose id equals it, so reset must clear it before the same train can be loaded again.
     */
    public String tripId = "";
    /**
     * Copy of the train made by setTrain; updateNotice reads its number, name, class and
     * connecting train when it builds subtitles.
     */
    public TrainRoute train;
    /**
     * Flattened stop list rebuilt by setTrain, in travel order, with adjusted times in minutes;
     * when a connecting train exists, its stops follow the transfer stop.
     */
    public ArrayList<StopEntry> stops;
    /**
     * Title from the previous updateNotice call; the empty value marks the first update after
     * setTrain or reset and selects the first-update publishing branch.
     */
    public String lastTitle;
    public String title;
    public String subtitle;
    /**
     * Created by setTrain with a TtsInitListener, only when null and the sound setting is not 5;
     * reset stops it, shuts it down and clears it.
     */
    public TextToSpeech speech;
    /**
     * Created by setTrain only when null and the sound setting is not 5, and released by reset;
     * updateNotice starts it when a new message with a subtitle goes out.
     */
    public MediaPlayer player;
    public boolean speechReady;
    /**
     * This is shared by every instance. Only setTrain assigns it: -1 for each train, then the
     * transfer position when the train has a connecting train.
     */
    public static int transferIndex = -1;
    /**
     * True from a setTrain call that accepts a train until reset.
     */
    public boolean loaded;
    /**
     * Cast to int and passed to AppUtils.formatDuration in the on-trip waiting texts.
     */
    public long delayMillis;
    /**
     * In on-trip mode, picks currentIndex over defaultIndex and makes updateNotice recompute
     * timeOffset from the chosen stop.
     */
    public boolean moving;
    /**
     * Set by setTrain when the train is found not to run today; updateNotice then replaces every
     * text with the ad4 string and reports index -1.
     */
    public boolean invalid;
    /**
     * When nonzero, currentMinute returns it instead of the clock, so every comparison uses that
     * one value; zero means the live clock, so a pinned value of zero cannot be expressed.
     */
    public static int cachedMinutes;
    /**
     * Stop index from the previous updateNotice call; the index, detail and count are posted again
     * only when the new index differs.
     */
    public int lastIndex;
    /**
     * Final notice text of the previous call, compared to decide whether the text and the sound
     * need to go out again.
     */
    public String lastMessage;
    /**
     * Index last recorded by the publishing branches; it starts at -2, so at the start it equals
     * none of the values the stop scan produces (zero or more, -1, -3).
     */
    public int lastShown;
    /**
     * Stop positions used directly, without shiftIndex, in on-trip mode: currentIndex while
     * moving, defaultIndex otherwise; a negative value leads to the nmj text.
     */
    public int currentIndex;
    public int defaultIndex;
    /**
     * Minutes from now to the chosen stop's departure, or to its arrival when there is none,
     * recomputed only while moving; a negative value appends the ghj3 string and the overrun to
     * the on-trip text.
     */
    public int timeOffset;
    /**
     * Appended on its own line to the on-trip text when not empty.
     */
    public String extraNote;
    /**
     * The one NotifyState that stateLive carries; it is changed in place and set again, so
     * observers hold the same object and see its latest fields.
     */
    public NotifyState state;
    public final MutableLiveData<NotifyState> stateLive;

    /**
     * One row of the flattened stop list. getInn and getOut keep the raw times copied from the
     * source stop, while inTime and outTime hold those times after the midnight pass in setTrain,
     * and the adjusted values drive every comparison in updateNotice. A value of -1 marks a
     * missing arrival at the first stop or a missing departure at the last. As a non-static inner
     * class, each entry keeps a reference to the notifier that created it.
     */
    public final class StopEntry extends STP {
        public String stationName;
        public boolean isStation;
        public int inTime;
        public int outTime;
        /**
         * Backs the overridden isFday and setFday; setTrain sets it on the stop where the wrap
         * past midnight is found and on every later stop.
         */
        public boolean firstDayFlag;

        public final int getInTime() {
            return this.inTime;
        }

        public final int getOutTime() {
            return this.outTime;
        }

        public final String getStationName() {
            return this.stationName;
        }

        public final boolean isStation2() {
            return this.isStation;
        }

        @Override
        public final boolean isFday() {
            return this.firstDayFlag;
        }

        @Override
        public final void setFday(boolean v) {
            this.firstDayFlag = v;
        }
    }

    public final class TrainRoute extends TRN {
        /**
         * Set by setTrain when a stop time wraps past midnight; it enables the second search on
         * the next-day time in updateNotice.
         */
        public boolean crossesMidnight;

        public final boolean isCrossesMidnight() {
            return this.crossesMidnight;
        }
    }

    /**
     * Starts lastIndex at -1 but lastShown, currentIndex and defaultIndex at -2, so at the start
     * lastShown matches no index that the stop scan can pick.
     */
    public TrainNotifier() {
        this.lastTitle = "";
        this.title = "";
        this.subtitle = "";
        this.speechReady = false;
        this.lastIndex = -1;
        this.lastMessage = "";
        this.lastShown = -2;
        this.currentIndex = -2;
        this.defaultIndex = -2;
        this.timeOffset = 0;
        this.extraNote = "";
        this.state = new NotifyState();
        this.stateLive = new MutableLiveData<>();
    }

    /**
     * Snapshot posted to observers. text is the full notice, detail the short bracketed time part,
     * stopIndex the chosen stop, and stopCount the length of the stop list. stopIndex is shifted
     * past a transfer, or is -1 for none, -3 shortly before departure, or 0 in the last minute
     * before it. updateNotice sets refreshing on each call, and onTrip selects its on-trip path.
     */
    public static final class NotifyState {
        public boolean refreshing;
        public boolean onTrip;
        public String text = "";
        public int stopIndex = -1;
        public String detail = "";
        public int stopCount = 0;
    }

    /**
     * Result holder filled by computeAlert and then by describeStop. code is the matched case: 0
     * to 8, -1 for none, or 400 when describeStop finds that the train does not run. stopIndex is
     * the reported index, active tells whether that index is zero or more, matched whether a case
     * counted as found (code 6 does not), and label the text built by describeStop.
     */
    public static final class AlertInfo {
        public boolean active;
        public int stopIndex;
        public boolean matched;
        public int code;
        public String label = "";
    }

    // Indices behind the transfer to the next train are shifted by two.
    public static int shiftIndex(int original) {
        // Example: with transferIndex 5, index 4 stays 4 and index 5 becomes 7; with transferIndex
        // -1, every index is returned unchanged.
        return (transferIndex == -1 || original < transferIndex) ? original : original + 2;
    }

    // Minutes of the current time of day, unless a fixed value is cached.
    public static int currentMinute() {
        // The clock path formats the current time as HH:mm and lets AppUtils.parseDurationSeconds
        // turn it into the number compared with stop times; a nonzero cachedMinutes skips the
        // clock entirely.
        if (cachedMinutes == 0) {
            return AppUtils.parseDurationSeconds(new SimpleDateFormat("HH:mm").format(new Date()));
        }
        return cachedMinutes;
    }

    /**
     * Classifies one stop against currentMinute and writes the case into out. Type 0 compares the
     * plain time; type 1 first moves the time into the next day, for stops whose times were
     * shifted past midnight. Any other type leaves code -1, index -1 and both flags false. openMin
     * is the arrival and closeMin the departure, with -1 meaning absent. The four condition groups
     * inside each type exclude one another, so at most one of them sets the result.
     */
    public static void computeAlert(int type, int openMin, int closeMin, int stopIndex, AlertInfo out) {
        int now = currentMinute();

        // Defaults kept when no case applies: index -1, which counts as inactive, and code -1.
        int resultIndex = -1;
        int resultCode = -1;
        boolean found = false;

        if (type == 0) {
            // Arrival still ahead. With no departure (the terminal), the result is code 0, or code
            // 1 within 5 minutes of arrival; with a departure not yet passed, it is code 2.
            // Example with openMin 600 and closeMin -1: now 590 gives code 0 and now 597 gives
            // code 1.
            if (openMin > -1 && closeMin >= -1 && now < openMin) {
                if (closeMin == -1 && now > closeMin) {
                    int announceMin = openMin - 5;
                    if (now < announceMin) {
                        resultIndex = shiftIndex(stopIndex); resultCode = 0; found = true;
                    } else {
                        resultIndex = shiftIndex(stopIndex); resultCode = 1; found = true;
                    }
                }
                if (closeMin > -1 && now <= closeMin) {
                    resultIndex = shiftIndex(stopIndex); resultCode = 2; found = true;
                }
            }
            // Origin stop, which has only a departure. Example with closeMin 600: now 570 gives
            // code 5 with index -1 (matched but inactive), now 585 gives code 3 with index -3, and
            // now 599 or 600 gives code 4 with index 0.
            if (openMin == -1 && closeMin > -1 && now <= closeMin) {
                if (now >= closeMin - 20) {
                    if (now < closeMin - 1) {
                        resultIndex = -3; resultCode = 3; found = true;
                    }
                    if (now >= closeMin - 1) {
                        resultIndex = 0; resultCode = 4; found = true;
                    }
                } else {
                    resultCode = 5; found = true;
                }
            }
            // Arrived at the terminal. Within 5 minutes the result is code 7 with the shifted
            // index; from 5 minutes on it is code 6 with index -1, and matched stays false, so the
            // caller sees no match.
            if (openMin > -1 && closeMin == -1 && now >= openMin) {
                if (now >= openMin + 5) {
                    resultCode = 6;
                } else {
                    resultIndex = shiftIndex(stopIndex); resultCode = 7; found = true;
                }
            }
            // Between arrival and departure, dwelling at the stop: code 8. Example: openMin 600,
            // closeMin 620 and now 610.
            if (openMin > -1 && closeMin > -1 && now >= openMin && now < closeMin) {
                resultIndex = shiftIndex(stopIndex); resultCode = 8; found = true;
            }
        }

        // Same rules as type 0 applied to the shifted time; here the origin branch splits codes 3
        // and 4 with if/else, which gives the same split as the two tests above.
        if (type == 1) {
            // Times of trains running past midnight are counted on the following day.
            int nowPlus = now <= 1440 ? now + 1440 : now;
            // Example of the shift: a clock value of 30 becomes 1470, so it compares correctly
            // with an arrival that the midnight pass in setTrain stored as 1480.
            if (openMin > -1 && closeMin >= -1 && nowPlus < openMin) {
                if (closeMin == -1 && nowPlus > closeMin) {
                    int announceMin = openMin - 5;
                    if (nowPlus < announceMin) {
                        resultIndex = shiftIndex(stopIndex); resultCode = 0; found = true;
                    } else {
                        resultIndex = shiftIndex(stopIndex); resultCode = 1; found = true;
                    }
                }
                if (closeMin > -1 && nowPlus <= closeMin) {
                    resultIndex = shiftIndex(stopIndex); resultCode = 2; found = true;
                }
            }
            if (openMin == -1 && closeMin > -1 && nowPlus <= closeMin) {
                if (nowPlus >= closeMin - 20) {
                    if (nowPlus < closeMin - 1) {
                        resultIndex = -3; resultCode = 3; found = true;
                    } else {
                        resultIndex = 0; resultCode = 4; found = true;
                    }
                } else {
                    resultCode = 5; found = true;
                }
            }
            if (openMin > -1 && closeMin == -1 && nowPlus >= openMin) {
                if (nowPlus >= openMin + 5) {
                    resultCode = 6;
                } else {
                    resultIndex = shiftIndex(stopIndex); resultCode = 7; found = true;
                }
            }
            if (openMin > -1 && closeMin > -1 && nowPlus >= openMin && nowPlus < closeMin) {
                resultIndex = shiftIndex(stopIndex); resultCode = 8; found = true;
            }
        }
        // active depends only on the index, so code 4 (index 0) is active, while codes 3 and 5
        // (index -3 and -1) are not.
        out.matched = found;
        out.active = resultIndex > -1;
        out.stopIndex = resultIndex;
        out.code = resultCode;
    }

    /**
     * Turns the code in info into a label, and overrides it when the train does not run today. The
     * not-running test is the same as in setTrain: an owner of "uzz" that TrainDates does not
     * report as active today, or day rules in getDdo that leave both valid and matched false.
     * info.stopIndex indexes train.getStops() directly, and a station name is appended only when
     * that index is zero or more and the stop has a station. Code 5, -1 and any other unlisted
     * code leave the label empty.
     */
    public static void describeStop(Context ctx, TRN train, AlertInfo info) {
        int dateState = 0;
        if (train.getOwner().equals("uzz") && !TrainDates.isActiveToday(ctx, train)) {
            dateState = 1;
        }
        if (!train.getDdo().equals("")) {
            TrainDates.DayFlags flags = new TrainDates.DayFlags();
            TrainDates.applyDayRules(train, flags, "0");
            // This marks the train as not running only when both valid and matched are
            // false.
            if (flags.valid ? !flags.valid : !flags.matched) {
                dateState = 1;
            }
        }
        String label = "";
        if (info.code == 0) {
            // Code 0 uses the ms7 prefix; when the train has a connecting train, the second test
            // replaces it with the as3 prefix, the same one that code 2 uses.
            if (info.stopIndex > -1 && ((STP) train.getStops().get(info.stopIndex)).getStn() != null) {
                label = ctx.getString(R.string.ms7) + " " + ((STP) train.getStops().get(info.stopIndex)).getStn().getName();
            }
            if (info.stopIndex > -1 && ((STP) train.getStops().get(info.stopIndex)).getStn() != null && train.getNext_train() != null) {
                label = ctx.getString(R.string.as3) + " " + ((STP) train.getStops().get(info.stopIndex)).getStn().getName();
            }
        } else if (info.code == 1) {
            if (info.stopIndex > -1 && ((STP) train.getStops().get(info.stopIndex)).getStn() != null) {
                label = ctx.getString(R.string.as1) + " " + ((STP) train.getStops().get(info.stopIndex)).getStn().getName();
            }
        } else if (info.code == 2) {
            if (info.stopIndex > -1 && ((STP) train.getStops().get(info.stopIndex)).getStn() != null) {
                label = ctx.getString(R.string.as3) + " " + ((STP) train.getStops().get(info.stopIndex)).getStn().getName();
            }
        } else if (info.code == 3) {
            label = ctx.getString(R.string.as4);
        } else if (info.code == 4) {
            label = ctx.getString(R.string.as7);
        } else if (info.code == 6) {
            label = ctx.getString(R.string.as9);
        } else if (info.code == 7) {
            label = ctx.getString(R.string.as10);
        } else if (info.code == 8 && info.stopIndex > -1 && ((STP) train.getStops().get(info.stopIndex)).getStn() != null) {
            label = ctx.getString(R.string.ad1) + " " + ((STP) train.getStops().get(info.stopIndex)).getStn().getName();
        }
        // The not-running override comes last, so it wins over any label, deactivates the result
        // and sets code 400 for callers to test.
        if (dateState != 0) {
            label = ctx.getString(R.string.ad4);
            info.active = false;
            info.code = 400;
        }
        info.label = label;
    }

    /**
     * Recomputes the notice for the current minute and posts changes through stateLive. Three
     * paths choose stopMatch, noticeText, title, subtitle and timeStr. On-trip mode reads the stop
     * at currentIndex or defaultIndex. Otherwise the stop list is scanned in order and the first
     * stop that matches the time decides, and with no stops nothing is chosen. The invalid flag
     * then overrides the result, and the publishing rules compare it with lastTitle, lastShown,
     * lastIndex and lastMessage, which are updated at the end, so each call depends on the one
     * before.
     */
    public final void updateNotice(Context ctx) {
        // Starting the title as ms6 lets the publishing rules below recognise a call in which no
        // branch set a title.
        String noticeText = ctx.getString(R.string.ms6);
        title = noticeText;
        state.refreshing = true;
        int stopMatch;
        String timeStr;
        boolean isActive;

        if (state.onTrip) {
            // On-trip indices address stops directly, without shiftIndex; any negative value takes
            // the nmj branch.
            stopMatch = moving ? currentIndex : defaultIndex;
            if (stopMatch > -1) {
                StopEntry stop = stops.get(stopMatch);
                int openMin = stop.getInTime();
                int closeMin = stop.getOutTime();
                int now = currentMinute();
                // Departure is preferred over arrival. Example: closeMin 600 at now 605 gives
                // timeOffset -5; while not moving, the previous offset is kept.
                if (moving) {
                    if (closeMin > -1) {
                        timeOffset = closeMin - now;
                    } else if (openMin > -1) {
                        timeOffset = openMin - now;
                    }
                }
                // Every stop but the last: while moving it shows the dwell text with the time
                // left, otherwise the waiting text with the formatted delay.
                if (stopMatch != stops.size() - 1) {
                    if (moving) {
                        // adjusted equals the departure (or the arrival) whenever the offset was
                        // just recomputed, because now cancels out: 605 + (600 - 605) = 600.
                        int adjusted = now + timeOffset;
                        StringBuilder sb = new StringBuilder();
                        sb.append(ctx.getString(R.string.ad1)).append(" ").append(stop.getStationName());
                        noticeText = sb.append(" (").append(ctx.getString(R.string.ad2))
                                .append(" ").append(TimeUtils.durationWithOffset(stop, adjusted, stop.getInTime(), stop.getStop()))
                                .append(")").toString();
                        title = ctx.getString(R.string.ad1) + " " + stop.getStationName();
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(ctx.getString(R.string.ad1)).append(" ").append(stop.getStationName());
                        subtitle = sb1.append(". ").append(TimeUtils.formatMinutes(ctx, stop.getStop())).toString();
                        timeStr = new StringBuilder("(").append(ctx.getString(R.string.ad1))
                                .append(" ").append(TimeUtils.durationWithOffset(stop, adjusted, stop.getInTime(), stop.getStop()))
                                .append(")").toString();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                        noticeText = sb.append(" (").append(ctx.getString(R.string.ms8))
                                .append(" ~").append(AppUtils.formatDuration((int) delayMillis)).append(")").toString();
                        // The stn prefix is inserted only when isStation2 is true, and the title
                        // and subtitle get one shared string.
                        subtitle = title = new StringBuilder().append(ctx.getString(R.string.as3))
                                .append(" ").append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                .append(" ").append(stop.getStationName()).toString();
                        StringBuilder sb1 = new StringBuilder("(");
                        sb1.append(ctx.getString(R.string.ms10)).append(" ~");
                        timeStr = sb1.append(AppUtils.formatDuration((int) delayMillis)).append(")").toString();
                    }
                } else if (moving) {
                    noticeText = title = ctx.getString(R.string.as9);
                    subtitle = "";
                    timeStr = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ctx.getString(R.string.ms7)).append(" ").append(stop.getStationName());
                    noticeText = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ~")
                            .append(AppUtils.formatDuration((int) delayMillis)).append(")").toString();
                    subtitle = title = new StringBuilder().append(ctx.getString(R.string.ms9)).append(" ")
                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "").append(" ")
                            .append(stop.getStationName()).toString();
                    StringBuilder sb1 = new StringBuilder("(");
                    sb1.append(ctx.getString(R.string.ms10)).append(" ~");
                    timeStr = sb1.append(AppUtils.formatDuration((int) delayMillis)).append(")").toString();
                }
                isActive = true;
            } else {
                noticeText = ctx.getString(R.string.nmj);
                timeStr = "";
                isActive = false;
            }
        } else if (stops != null && stops.size() > 0) {
            stopMatch = -1;
            timeStr = "";
            isActive = false;
            for (int idx = 0; idx < stops.size(); idx++) {
                StopEntry stop = stops.get(idx);
                // now is read again for each stop. The non-crossing and crossing branches below
                // differ only in null checks on train, and both compare against the unshifted
                // time.
                int now = currentMinute();
                int openMin = stop.getInTime();
                int closeMin = stop.getOutTime();

                if (!train.isCrossesMidnight()) {
                    // Arrival still ahead: either the terminal, which has no departure, or a stop
                    // whose departure has not passed.
                    if (openMin > -1 && closeMin >= -1 && now < openMin) {
                        // Terminal ahead. More than 5 minutes out, it shows the ms7/ms9 waiting
                        // text with a countdown; within 5 minutes, the as1/as2 approach text with
                        // an empty detail. Example with arrival 660: now 640 gives the waiting
                        // text and now 657 the approach text.
                        if (closeMin == -1 && now > closeMin) {
                            if (now < openMin - 5) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ctx.getString(R.string.ms7)).append(" ").append(stop.getStationName());
                                StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                // The marker substring is removed from the subtitle only, so the
                                // title keeps the station name as stored.
                                subtitle = (title = ctx.getString(R.string.ms9) + " " + stop.getStationName())
                                        .replace("\u0437.\u043f.", "");
                                // With a connecting train, the entry without a departure is the
                                // connecting train's last stop, and the texts switch to the as3
                                // form.
                                if (train != null && train.getNext_train() != null) {
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                                    StringBuilder sb3 = sb2.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                    noticeText = sb3.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                    subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                            .append(" ").append(stop.getStationName()).toString())
                                            .replace("\u0437.\u043f.", "");
                                }
                                StringBuilder sb2 = new StringBuilder("(")
                                        .append(ctx.getString(R.string.ms10)).append(" ");
                                timeStr = sb2.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                // The index is shifted past the transfer before it is published,
                                // unlike on the on-trip path.
                                stopMatch = shiftIndex(idx);
                                isActive = true;
                                break;
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as1)).append(" ").append(stop.getStationName());
                            StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                            noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            title = ctx.getString(R.string.as2) + " " + stop.getStationName();
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(ctx.getString(R.string.c4)).append(" ");
                            subtitle = sb2.append(title.replace("\u0437.\u043f.", "")).toString();
                            if (train != null && train.getNext_train() != null) {
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append(ctx.getString(R.string.as111)).append(" ").append(stop.getStationName());
                                StringBuilder sb4 = sb3.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb4.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                title = ctx.getString(R.string.as111) + " " + stop.getStationName();
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append(ctx.getString(R.string.c4)).append(" ");
                                subtitle = sb5.append(title.replace("\u0437.\u043f.", "")).toString();
                            }
                            stopMatch = shiftIndex(idx);
                            timeStr = "";
                            isActive = true;
                            break;
                        }
                        // A later stop whose arrival is still ahead and whose departure has not
                        // passed gets the as3 text with a countdown to arrival. Example: with
                        // stops A (departure 600) and B (620 to 625), at now 610 A is skipped and
                        // B is chosen with index 1.
                        if (closeMin > -1 && now <= closeMin) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                            StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                            noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                    .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                    .append(" ").append(stop.getStationName()).toString())
                                    .replace("\u0437.\u043f.", "");
                            StringBuilder sb2 = new StringBuilder("(")
                                    .append(ctx.getString(R.string.ms10)).append(" ");
                            timeStr = sb2.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            stopMatch = shiftIndex(idx);
                            isActive = true;
                            break;
                        }
                    }
                    // Origin stop before its departure; every sub-case here ends the loop. More
                    // than 20 minutes out gives the as8 text with index -1; from 20 down to 2
                    // minutes, as4 with the train description and index -3; in the last minute,
                    // as7 with index 0. All three leave isActive false. Example with departure
                    // 600: now 570, 585 and 599 give the three cases.
                    if (openMin == -1 && closeMin > -1 && now <= closeMin) {
                        if (now < closeMin - 20) {
                            noticeText = ctx.getString(R.string.as8) + " (" + ctx.getString(R.string.ms8) + " "
                                    + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                            title = ctx.getString(R.string.as8);
                            subtitle = "";
                            stopMatch = -1;
                            timeStr = "";
                            isActive = false;
                            break;
                        }
                        if (now < closeMin - 1) {
                            noticeText = ctx.getString(R.string.as4) + " (" + ctx.getString(R.string.ms8) + " "
                                    + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                            title = ctx.getString(R.string.as4);
                            StringBuilder sb = new StringBuilder();
                            // The description joins the train's class name, the tnn string, its
                            // number with slashes turned into spaces, the as6 string and its name.
                            sb.append(CommonUtils.getTrainClassName(ctx, train));
                            sb.append(" ");
                            sb.append(ctx.getString(R.string.tnn));
                            sb.append(" ");
                            sb.append(train.getNumber().replace("/", " "));
                            sb.append(". ");
                            sb.append(ctx.getString(R.string.as6)).append(" ");
                            subtitle = sb.append(train.getName()).append(" ")
                                    .append(ctx.getString(R.string.as4)).append(".").toString();
                            stopMatch = -3;
                        } else {
                            stopMatch = -1;
                        }
                        if (now >= closeMin - 1) {
                            noticeText = ctx.getString(R.string.as7);
                            title = noticeText;
                            StringBuilder sb = new StringBuilder();
                            sb.append(CommonUtils.getTrainClassName(ctx, train));
                            sb.append(" ");
                            sb.append(ctx.getString(R.string.tnn));
                            sb.append(" ");
                            sb.append(train.getNumber().replace("/", " "));
                            sb.append(". ");
                            sb.append(ctx.getString(R.string.as6)).append(" ");
                            subtitle = sb.append(train.getName()).append(" ")
                                    .append(ctx.getString(R.string.as7)).append(".").toString();
                            stopMatch = 0;
                        }
                        timeStr = "";
                        isActive = false;
                        break;
                    }
                } else {
                    // Same cases as above for a train that crosses midnight, still on the
                    // unshifted time; a miss here is tried again after the loop on the next-day
                    // time.
                    if (openMin > -1 && closeMin >= -1 && now < openMin) {
                        if (closeMin == -1 && now > closeMin) {
                            if (now < openMin - 5) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ctx.getString(R.string.ms7)).append(" ").append(stop.getStationName());
                                StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                subtitle = (title = ctx.getString(R.string.ms9) + " " + stop.getStationName())
                                        .replace("\u0437.\u043f.", "");
                                if (train != null && train.getNext_train() != null) {
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                                    StringBuilder sb3 = sb2.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                    noticeText = sb3.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                    subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                            .append(" ").append(stop.getStationName()).toString())
                                            .replace("\u0437.\u043f.", "");
                                }
                                StringBuilder sb2 = new StringBuilder("(")
                                        .append(ctx.getString(R.string.ms10)).append(" ");
                                timeStr = sb2.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                stopMatch = shiftIndex(idx);
                                isActive = true;
                                break;
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as1)).append(" ").append(stop.getStationName());
                            StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                            noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            title = ctx.getString(R.string.as2) + " " + stop.getStationName();
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(ctx.getString(R.string.c4)).append(" ");
                            subtitle = sb2.append(title.replace("\u0437.\u043f.", "")).toString();
                            if (train != null && train.getNext_train() != null) {
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append(ctx.getString(R.string.as111)).append(" ").append(stop.getStationName());
                                StringBuilder sb4 = sb3.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb4.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                title = ctx.getString(R.string.as111) + " " + stop.getStationName();
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append(ctx.getString(R.string.c4)).append(" ");
                                subtitle = sb5.append(title.replace("\u0437.\u043f.", "")).toString();
                            }
                            stopMatch = shiftIndex(idx);
                            timeStr = "";
                            isActive = true;
                            break;
                        }
                        if (closeMin > -1 && now <= closeMin) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                            StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                            noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                    .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                    .append(" ").append(stop.getStationName()).toString())
                                    .replace("\u0437.\u043f.", "");
                            StringBuilder sb2 = new StringBuilder("(")
                                    .append(ctx.getString(R.string.ms10)).append(" ");
                            timeStr = sb2.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            stopMatch = shiftIndex(idx);
                            isActive = true;
                            break;
                        }
                    }
                    if (openMin == -1 && closeMin > -1 && now <= closeMin) {
                        if (now < closeMin - 20) {
                            noticeText = ctx.getString(R.string.as8) + " (" + ctx.getString(R.string.ms8) + " "
                                    + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                            title = ctx.getString(R.string.as8);
                            subtitle = "";
                            stopMatch = -1;
                            timeStr = "";
                            isActive = false;
                            break;
                        }
                        if (now < closeMin - 1) {
                            noticeText = ctx.getString(R.string.as4) + " (" + ctx.getString(R.string.ms8) + " "
                                    + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                            title = ctx.getString(R.string.as4);
                            if (train != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(CommonUtils.getTrainClassName(ctx, train));
                                sb.append(" ");
                                sb.append(ctx.getString(R.string.tnn));
                                sb.append(" ");
                                sb.append(train.getNumber().replace("/", " "));
                                sb.append(". ");
                                sb.append(ctx.getString(R.string.as6)).append(" ");
                                subtitle = sb.append(train.getName()).append(" ")
                                        .append(ctx.getString(R.string.as4)).append(".").toString();
                            }
                            stopMatch = -3;
                        } else {
                            stopMatch = -1;
                        }
                        if (now >= closeMin - 1) {
                            noticeText = ctx.getString(R.string.as7);
                            title = noticeText;
                            if (train != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(CommonUtils.getTrainClassName(ctx, train));
                                sb.append(" ");
                                sb.append(ctx.getString(R.string.tnn));
                                sb.append(" ");
                                sb.append(train.getNumber().replace("/", " "));
                                sb.append(". ");
                                sb.append(ctx.getString(R.string.as6)).append(" ");
                                subtitle = sb.append(train.getName()).append(" ")
                                        .append(ctx.getString(R.string.as7)).append(".").toString();
                            }
                            stopMatch = 0;
                        }
                        timeStr = "";
                        isActive = false;
                        break;
                    }
                }
                // Terminal reached, shared by both branches. Within 5 minutes of arrival it shows
                // as10 with index shiftIndex(idx) and marks the result active; with a connecting
                // train, the text names the last stop and the subtitle describes the connecting
                // train. From 5 minutes on it shows as9, inactive; from 360 minutes on, the as8
                // text with a countdown to the first stop's departure. In each case the title
                // copies noticeText.
                if (openMin > -1 && closeMin == -1 && now >= openMin) {
                    if (now >= openMin + 5) {
                        noticeText = ctx.getString(R.string.as9);
                        subtitle = "";
                        // Example with arrival 660: now 663 gives as10, now 670 gives as9, and now
                        // 1020 gives the as8 countdown.
                        if (now >= openMin + 360) {
                            noticeText = ctx.getString(R.string.as8) + " (" + ctx.getString(R.string.ms8) + " "
                                    + TimeUtils.durationBetween(stop, currentMinute(), stops.get(0).getOutTime()) + ")";
                            title = ctx.getString(R.string.as8);
                            subtitle = "";
                        }
                        isActive = false;
                        stopMatch = -1;
                    } else {
                        noticeText = ctx.getString(R.string.as10);
                        if (train != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(CommonUtils.getTrainClassName(ctx, train));
                            sb.append(" ");
                            sb.append(ctx.getString(R.string.tnn));
                            sb.append(" ");
                            sb.append(train.getNumber().replace("/", " "));
                            sb.append(". ");
                            sb.append(ctx.getString(R.string.as6)).append(" ");
                            subtitle = sb.append(train.getName()).append(" ")
                                    .append(ctx.getString(R.string.as11)).append(".").toString();
                        }
                        if (train != null && train.getNext_train() != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as122)).append(" ");
                            noticeText = sb.append(stops.get(stops.size() - 1).getStationName()).toString();
                            if (train != null) {
                                StringBuilder sb1 = new StringBuilder();
                                sb1.append(CommonUtils.getTrainClassName(ctx, train.getNext_train()));
                                sb1.append(" ");
                                sb1.append(ctx.getString(R.string.tnn));
                                sb1.append(" ");
                                sb1.append(train.getNext_train().getNumber().replace("/", " "));
                                sb1.append(". ");
                                sb1.append(ctx.getString(R.string.as6)).append(" ");
                                StringBuilder sb2 = sb1.append(train.getNext_train().getName()).append(" ")
                                        .append(ctx.getString(R.string.as122)).append(" ");
                                subtitle = sb2.append(stops.get(stops.size() - 1).getStationName()).toString();
                            }
                        }
                        stopMatch = shiftIndex(idx);
                        isActive = true;
                    }
                    title = noticeText;
                    timeStr = "";
                    break;
                }
                // Only a stop with both times and now in the range from arrival up to (not
                // including) departure goes on; every other stop is skipped. Example: arrival 620
                // and departure 625 match now 620 to 624.
                if (openMin <= -1 || closeMin <= -1 || now < openMin || now >= closeMin) {
                    continue;
                }
                // The dwell texts use durationWithOffset with the stop's duration; without a
                // station name the texts stay as they were and only the detail is cleared.
                if (stop.getStationName() != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ctx.getString(R.string.ad1)).append(" ").append(stop.getStationName());
                    noticeText = sb.append(" (").append(ctx.getString(R.string.ad2)).append(" ")
                            .append(TimeUtils.durationWithOffset(stop, currentMinute(), stop.getInTime(), stop.getStop()))
                            .append(")").toString();
                    title = new StringBuilder().append(ctx.getString(R.string.ad1)).append(" ")
                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                            .append(" ").append(stop.getStationName()).toString();
                    subtitle = new StringBuilder().append(ctx.getString(R.string.ad1)).append(" ")
                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                            .append(" ").append(stop.getStationName().replace("\u0437.\u043f.", ""))
                            .append(". ").append(TimeUtils.formatMinutes(ctx, stop.getStop())).toString();
                    timeStr = new StringBuilder("(").append(ctx.getString(R.string.ad1)).append(" ")
                            .append(TimeUtils.durationWithOffset(stop, currentMinute(), stop.getInTime(), stop.getStop()))
                            .append(")").toString();
                } else {
                    timeStr = "";
                }
                stopMatch = shiftIndex(idx);
                isActive = true;
                break;
            }

            // A train crossing midnight is searched again with the time moved to the next day.
            if (stopMatch <= 0 && train != null && train.isCrossesMidnight()) {
                // stopMatch <= 0 covers no match (-1), the pre-departure cases (-3 and 0) and a
                // match at index 0, so any of these from the first pass can be replaced here.
                for (int idx = 0; idx < stops.size(); idx++) {
                    StopEntry stop = stops.get(idx);
                    int now = currentMinute();
                    // Example: a clock value of 30 becomes 1470 and can meet a stop shifted to
                    // 1480 by setTrain; durationBetween below still receives the unshifted
                    // currentMinute().
                    if (now <= 1440) {
                        now += 1440;
                    }
                    int openMin = stop.getInTime();
                    int closeMin = stop.getOutTime();

                    if (openMin > -1 && closeMin >= -1 && now < openMin) {
                        if (closeMin == -1 && now > closeMin) {
                            // The order here is reversed from the first pass: within 5 minutes of
                            // arrival is tested first, then the waiting text, which is built only
                            // when the station name is present.
                            if (now >= openMin - 5) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ctx.getString(R.string.as1)).append(" ").append(stop.getStationName());
                                StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                title = ctx.getString(R.string.as2) + " " + stop.getStationName();
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(ctx.getString(R.string.c4)).append(" ");
                                subtitle = sb2.append(title.replace("\u0437.\u043f.", "")).toString();
                                if (train != null && train.getNext_train() != null) {
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append(ctx.getString(R.string.as111)).append(" ").append(stop.getStationName());
                                    StringBuilder sb4 = sb3.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                    noticeText = sb4.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                    title = ctx.getString(R.string.as111) + " " + stop.getStationName();
                                    StringBuilder sb5 = new StringBuilder();
                                    sb5.append(ctx.getString(R.string.c4)).append(" ");
                                    subtitle = sb5.append(title.replace("\u0437.\u043f.", "")).toString();
                                }
                                stopMatch = shiftIndex(idx);
                                timeStr = "";
                                isActive = true;
                                break;
                            }
                            if (stop.getStationName() != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ctx.getString(R.string.ms7)).append(" ").append(stop.getStationName());
                                StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                subtitle = (title = ctx.getString(R.string.ms9) + " " + stop.getStationName())
                                        .replace("\u0437.\u043f.", "");
                                if (train != null && train.getNext_train() != null) {
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                                    StringBuilder sb3 = sb2.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                                    noticeText = sb3.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                                    subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                            .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                            .append(" ").append(stop.getStationName()).toString())
                                            .replace("\u0437.\u043f.", "");
                                }
                            }
                            StringBuilder sb = new StringBuilder("(")
                                    .append(ctx.getString(R.string.ms10)).append(" ");
                            timeStr = sb.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            stopMatch = shiftIndex(idx);
                            isActive = true;
                            break;
                        }
                        if (closeMin > -1 && now <= closeMin) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(ctx.getString(R.string.as3)).append(" ").append(stop.getStationName());
                            StringBuilder sb1 = sb.append(" (").append(ctx.getString(R.string.ms8)).append(" ");
                            noticeText = sb1.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            subtitle = (title = new StringBuilder().append(ctx.getString(R.string.as3)).append(" ")
                                    .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                    .append(" ").append(stop.getStationName()).toString())
                                    .replace("\u0437.\u043f.", "");
                            StringBuilder sb2 = new StringBuilder("(")
                                    .append(ctx.getString(R.string.ms10)).append(" ");
                            timeStr = sb2.append(TimeUtils.durationBetween(stop, currentMinute(), stop.getInTime())).append(")").toString();
                            stopMatch = shiftIndex(idx);
                            isActive = true;
                            break;
                        }
                    }
                    // Origin stop: inside the 20-minute window it gives as4 with index -3, or as7
                    // with index 0 in the final minute; earlier than that, as8 with index -1.
                    // Every sub-case ends the loop.
                    if (openMin == -1 && closeMin > -1 && now <= closeMin) {
                        if (now >= closeMin - 20) {
                            if (now < closeMin - 1) {
                                noticeText = ctx.getString(R.string.as4) + " (" + ctx.getString(R.string.ms8) + " "
                                        + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                                title = ctx.getString(R.string.as4);
                                if (train != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(CommonUtils.getTrainClassName(ctx, train));
                                    sb.append(" ");
                                    sb.append(ctx.getString(R.string.tnn));
                                    sb.append(" ");
                                    sb.append(train.getNumber().replace("/", " "));
                                    sb.append(". ");
                                    sb.append(ctx.getString(R.string.as6)).append(" ");
                                    subtitle = sb.append(train.getName()).append(" ")
                                            .append(ctx.getString(R.string.as4)).append(".").toString();
                                }
                                timeStr = "";
                                isActive = false;
                                stopMatch = -3;
                            }
                            if (now >= closeMin - 1) {
                                noticeText = ctx.getString(R.string.as7);
                                title = noticeText;
                                if (train != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(CommonUtils.getTrainClassName(ctx, train));
                                    sb.append(" ");
                                    sb.append(ctx.getString(R.string.tnn));
                                    sb.append(" ");
                                    sb.append(train.getNumber().replace("/", " "));
                                    sb.append(". ");
                                    sb.append(ctx.getString(R.string.as6)).append(" ");
                                    subtitle = sb.append(train.getName()).append(" ")
                                            .append(ctx.getString(R.string.as7)).append(".").toString();
                                }
                                stopMatch = 0;
                                timeStr = "";
                                isActive = false;
                            }
                            break;
                        }
                        noticeText = ctx.getString(R.string.as8) + " (" + ctx.getString(R.string.ms8) + " "
                                + TimeUtils.durationBetween(stop, currentMinute(), stop.getOutTime()) + ")";
                        title = ctx.getString(R.string.as8);
                        subtitle = "";
                        stopMatch = -1;
                        timeStr = "";
                        isActive = false;
                        break;
                    }
                    if (openMin > -1 && closeMin == -1 && now >= openMin) {
                        if (now >= openMin + 5) {
                            noticeText = ctx.getString(R.string.as9);
                            subtitle = "";
                            if (now >= openMin + 360) {
                                noticeText = ctx.getString(R.string.as8) + " (" + ctx.getString(R.string.ms8) + " "
                                        + TimeUtils.durationBetween(stop, currentMinute(), stops.get(0).getOutTime()) + ")";
                                title = ctx.getString(R.string.as8);
                                subtitle = "";
                            }
                            isActive = false;
                            stopMatch = -1;
                        } else {
                            noticeText = ctx.getString(R.string.as10);
                            if (train != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(CommonUtils.getTrainClassName(ctx, train));
                                sb.append(" ");
                                sb.append(ctx.getString(R.string.tnn));
                                sb.append(" ");
                                sb.append(train.getNumber().replace("/", " "));
                                sb.append(". ");
                                sb.append(ctx.getString(R.string.as6)).append(" ");
                                subtitle = sb.append(train.getName()).append(" ")
                                        .append(ctx.getString(R.string.as11)).append(".").toString();
                            }
                            if (train != null && train.getNext_train() != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ctx.getString(R.string.as122)).append(" ");
                                noticeText = sb.append(stops.get(stops.size() - 1).getStationName()).toString();
                                if (train != null) {
                                    StringBuilder sb1 = new StringBuilder();
                                    sb1.append(CommonUtils.getTrainClassName(ctx, train.getNext_train()));
                                    sb1.append(" ");
                                    sb1.append(ctx.getString(R.string.tnn));
                                    sb1.append(" ");
                                    sb1.append(train.getNext_train().getNumber().replace("/", " "));
                                    sb1.append(". ");
                                    sb1.append(ctx.getString(R.string.as6)).append(" ");
                                    StringBuilder sb2 = sb1.append(train.getNext_train().getName()).append(" ")
                                            .append(ctx.getString(R.string.as122)).append(" ");
                                    subtitle = sb2.append(stops.get(stops.size() - 1).getStationName()).toString();
                                }
                            }
                            stopMatch = shiftIndex(idx);
                            isActive = true;
                        }
                        title = noticeText;
                        timeStr = "";
                        break;
                    }
                    // Same dwell test as the first pass, now on the shifted time.
                    if (openMin <= -1 || closeMin <= -1 || now < openMin || now >= closeMin) {
                        continue;
                    }
                    if (stop.getStationName() != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(ctx.getString(R.string.ad1)).append(" ").append(stop.getStationName());
                        noticeText = sb.append(" (").append(ctx.getString(R.string.ad2)).append(" ")
                                .append(TimeUtils.durationWithOffset(stop, currentMinute(), stop.getInTime(), stop.getStop()))
                                .append(")").toString();
                        title = new StringBuilder().append(ctx.getString(R.string.ad1)).append(" ")
                                .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                .append(" ").append(stop.getStationName()).toString();
                        subtitle = new StringBuilder().append(ctx.getString(R.string.ad1)).append(" ")
                                .append(stop.isStation2() ? ctx.getString(R.string.stn) : "")
                                .append(" ").append(stop.getStationName().replace("\u0437.\u043f.", ""))
                                .append(". ").append(TimeUtils.formatMinutes(ctx, stop.getStop())).toString();
                        timeStr = new StringBuilder("(").append(ctx.getString(R.string.ad1)).append(" ")
                                .append(TimeUtils.durationWithOffset(stop, currentMinute(), stop.getInTime(), stop.getStop()))
                                .append(")").toString();
                    }
                    stopMatch = shiftIndex(idx);
                    isActive = true;
                    break;
                }
            }
        } else {
            isActive = false;
            stopMatch = -1;
            timeStr = "";
        }

        // The not-running flag from setTrain overrides whatever the paths chose, and the ad4 text
        // it sets keeps the first two publishing branches from running.
        if (invalid) {
            noticeText = ctx.getString(R.string.ad4);
            subtitle = "";
            title = "";
            isActive = false;
            stopMatch = -1;
        }

        if (train != null) {
            train.getNext_train();
        }

        // Change branch: a title was set before, and the new one differs from it and is not ms6,
        // as8 or as9. The index is posted when active and new to both lastShown and lastIndex. The
        // notice_tr preference (default true) controls the sound and the full state update.
        if (!lastTitle.equals("") && !title.equals(ctx.getString(R.string.ms6)) && !title.equals(ctx.getString(R.string.as8))
                && !title.equals(ctx.getString(R.string.as9)) && !lastTitle.equals(title)
                && !noticeText.equals(ctx.getString(R.string.ad4))) {
            if (isActive && stopMatch != lastShown && lastIndex != stopMatch) {
                state.stopIndex = stopMatch;
                stateLive.setValue(state);
            }

            if (AppUtils.getBooleanPref("notice_tr", true)) {
                // The sound starts only for a message with a subtitle that differs from
                // lastMessage, and the completion listener is attached after the start.
                if (!subtitle.equals("") && !lastMessage.equals(noticeText)) {
                    if (player != null) {
                        player.start();
                        player.setOnCompletionListener(new TtsCompletionListener(this, ctx));
                    }
                }
                // Posts the stop index, detail and stopCount together when the index changed.
                if (lastIndex != stopMatch) {
                    state.stopIndex = stopMatch;
                    state.detail = timeStr;
                    state.stopCount = stops.size();
                    stateLive.setValue(state);
                }
            }
            // lastShown follows stopMatch even when nothing was posted, so the active-index test
            // above does not post the same index twice in a row.
            lastShown = stopMatch;
        } else if (lastTitle.equals("") && !title.equals(ctx.getString(R.string.ms6))
                && !title.equals(ctx.getString(R.string.as8)) && !title.equals(ctx.getString(R.string.as9))
                && !noticeText.equals(ctx.getString(R.string.ad4))) {
            // First-update branch: right after setTrain or reset, the first real title records
            // lastShown and posts the index, detail and count when the index differs from
            // lastIndex.
            lastShown = stopMatch;
            if (lastIndex != stopMatch) {
                state.stopIndex = stopMatch;
                state.detail = timeStr;
                state.stopCount = stops.size();
                stateLive.setValue(state);
            }
            if (lastIndex != stopMatch) {
                state.stopIndex = stopMatch;
                stateLive.setValue(state);
            }
        } else if (!state.onTrip) {
            // Outside on-trip mode, with neither branch taken, the index and count are stored in
            // state without posting; observers see them with the next setValue.
            state.stopIndex = stopMatch;
            state.stopCount = stops.size();
        }

        // lastTitle is saved here, and lastIndex and lastMessage at the end, so the next call
        // compares against this one.
        lastTitle = title;
        if (state.onTrip) {
            // On-trip text gets the ghj2 prefix and, when set, extraNote on a new line.
            noticeText = ctx.getString(R.string.ghj2) + " - " + noticeText;
            if (!extraNote.equals("")) {
                noticeText = new StringBuilder(noticeText).append("\n").append(extraNote).toString();
            }
        }

        // Example: timeOffset -5 appends the ghj3 string and AppUtils.formatDuration(5).
        if (state.onTrip && timeOffset < 0) {
            StringBuilder sb = new StringBuilder(noticeText).append(" ");
            sb.append(ctx.getString(R.string.ghj3)).append(" ");
            noticeText = sb.append(AppUtils.formatDuration(Math.abs(timeOffset))).toString();
        }

        // The text is posted only when the final string changed, including the on-trip prefix and
        // the offset part.
        if (!lastMessage.equals(noticeText)) {
            state.detail = timeStr;
            state.text = noticeText;
            stateLive.setValue(state);
        }

        // Saved after all comparisons, so the next call sees this call's final index and text.
        lastIndex = stopMatch;
        lastMessage = noticeText;
    }

    /**
     * Loads a train for tracking and prepares everything updateNotice reads. A null id, or the id
     * already loaded, returns at once, so repeated calls with the same train keep the current
     * state. Otherwise it starts the shared refresh task if none is running and clears the titles
     * so the next update takes the first-update branch. It then sets up sound and speech, copies
     * the train into a TrainRoute, decides invalid, and rebuilds stops with transferIndex and
     * midnight-adjusted times.
     */
    public final void setTrain(Context ctx, TRN newTrain) {
        if (newTrain.getId() == null || this.tripId.equals(newTrain.getId())) return;

        tripId = newTrain.getId();
        loaded = true;

        // The handler is static, so only a notifier that finds it null starts the refresh. The
        // no-argument Handler binds to the calling thread's Looper, so this has to run on a thread
        // that has one, such as the main thread.
        if (handler == null) {
            handler = new Handler();
            cache = new PeriodicRefresh(this, ctx);
            handler.postDelayed(cache, 100L);
        }

        // Clearing lastTitle makes the next updateNotice use the first-update publishing branch.
        lastTitle = "";
        title = "";
        subtitle = "";

        RingtoneManager.getRingtone(ctx, Uri.parse(new StringBuilder("android.resource://")
                .append(ctx.getPackageName()).append("/raw/iridium").toString()));
        // sound_param 1 to 4 picks one of the other bundled sounds, 0 and any other value keep
        // iridium, and 5 skips creating both the player and the speech engine.
        int soundParam = AppUtils.getIntPref("sound_param", 0);
        int soundId = R.raw.iridium;
        if (soundParam == 1) soundId = R.raw.capella;
        if (soundParam == 2) soundId = R.raw.castor;
        if (soundParam == 3) soundId = R.raw.pixiedust;
        if (soundParam == 4) soundId = R.raw.polaris;

        // player and speech are created only when null, so a changed sound setting takes effect
        // only after reset has released the old player.
        if (soundParam != 5) {
            if (player == null) {
                player = MediaPlayer.create(ctx, soundId);
            }
            if (speech == null) {
                speech = new TextToSpeech(ctx, new TtsInitListener(this));
            }
        }

        // The route is a fresh TrainRoute each time, so crossesMidnight starts false and only the
        // pass below sets it.
        TrainRoute route = new TrainRoute();
        train = route;
        route.setId(newTrain.getId());
        train.setName(newTrain.getName());
        train.setClas(newTrain.getClas());
        train.setMess(newTrain.getMess());
        train.setOwner(newTrain.getOwner());
        train.setDateFrom(newTrain.getDateFrom());
        train.setDateTo(newTrain.getDateTo());
        train.setDdo(newTrain.getDdo());
        train.setDdw(newTrain.getDdw());
        train.setNumber(newTrain.getNumber());
        train.setRailway(newTrain.getRailway());
        train.setNext_train(newTrain.getNext_train());
        train.setStops(newTrain.getStops());

        // invalid is cleared for each train loaded here, then set when it does not run today.
        invalid = false;
        // Same not-running test as in describeStop.
        if (train != null && train.getOwner().equals("uzz")) {
            if (!TrainDates.isActiveToday(ctx, train)) invalid = true;
        }

        if (train != null && !train.getDdo().equals("")) {
            TrainDates.DayFlags flags = new TrainDates.DayFlags();
            TrainDates.applyDayRules(train, flags, "0");
            // As in describeStop, this marks the train only when both valid and matched are
            // false.
            if (!flags.valid ? !flags.matched : !flags.valid) invalid = true;
        }

        stops = new ArrayList<>();
        ArrayList<StopEntry> allStops = new ArrayList<>();
        // transferIndex is static and reset here for every train; it stays -1 unless the
        // connecting train's first stop has a station.
        transferIndex = -1;
        // With a connecting train, the first train's stops are copied with the origin's arrival
        // set to -1. The connecting train's stops follow, except its first, whose departure and
        // stop time were already merged into the last entry.
        if (train.getNext_train() != null) {
            for (int i = 0; i < train.getStops().size(); i++) {
                STP s = (STP) train.getStops().get(i);
                // Source stops that are null or have no station are dropped, so list positions can
                // differ from the source list.
                if (s != null && s.getStn() != null) {
                    StopEntry entry = new StopEntry();
                    entry.setId(s.getId());
                    entry.stationName = s.getStn().getName();
                    // The -1 arrival goes to source position 0; if that stop is dropped, the first
                    // kept entry keeps its real arrival.
                    if (i > 0) entry.setInn(s.getInn());
                    else entry.setInn(-1);
                    entry.setOut(s.getOut());
                    entry.setStop(s.getStop());
                    entry.isStation = s.getStn().isStation();
                    // The last stop takes its departure from the first stop of the next train.
                    if (i == train.getStops().size() - 1) {
                        STP first = (STP) train.getNext_train().getStops().get(0);
                        entry.setOut(first.getOut());
                        entry.setStop(first.getStop());
                    }
                    allStops.add(entry);
                }
            }
            // The connecting train's first stop only records transferIndex, the position the next
            // entry takes, and its last stop gets departure -1 so it reads as the terminal.
            // Example: four kept stops from the first train give transferIndex 4, and shiftIndex
            // then reports the entry at position 4 as 6.
            for (int i = 0; i < train.getNext_train().getStops().size(); i++) {
                STP s = (STP) train.getNext_train().getStops().get(i);
                if (s != null && s.getStn() != null) {
                    if (i > 0) {
                        StopEntry entry = new StopEntry();
                        entry.setId(s.getId());
                        entry.stationName = s.getStn().getName();
                        entry.setInn(s.getInn());
                        if (i < train.getNext_train().getStops().size() - 1) entry.setOut(s.getOut());
                        else entry.setOut(-1);
                        entry.setStop(s.getStop());
                        entry.isStation = s.getStn().isStation();
                        allStops.add(entry);
                    } else {
                        transferIndex = allStops.size();
                    }
                }
            }
        } else {
            // Without a connecting train, the origin's arrival and the terminal's departure are
            // set to -1, the marks that updateNotice and computeAlert test for.
            for (int i = 0; i < train.getStops().size(); i++) {
                STP s = (STP) train.getStops().get(i);
                if (s != null && s.getStn() != null) {
                    StopEntry entry = new StopEntry();
                    entry.setId(s.getId());
                    entry.stationName = s.getStn().getName();
                    if (i > 0) entry.setInn(s.getInn());
                    else entry.setInn(-1);
                    if (i < train.getStops().size() - 1) entry.setOut(s.getOut());
                    else entry.setOut(-1);
                    entry.setStop(s.getStop());
                    entry.isStation = s.getStn().isStation();
                    allStops.add(entry);
                }
            }
        }

        // From here on, stops refers to the rebuilt list, which replaces the empty one assigned
        // above.
        stops = allStops;
        // Once the times wrap past midnight, all later times are moved to the next day.
        int prevOut = -1;
        boolean midnightSet = false;
        // Walks the stops in order; prevOut carries the previous stop's departure after any shift.
        // Times are minutes, so adding 1440 moves a time to the next day. Only the first wrap is
        // detected, and from then on the first branch shifts every later stop.
        for (int i = 0; i < stops.size(); i++) {
            StopEntry entry = (StopEntry) stops.get(i);
            int inn = entry.getInn();
            int out = entry.getOut();
            // Stops after the wrap: arrival and departure both move to the next day, except the
            // last entry's departure.
            if (midnightSet) {
                if (i < stops.size() - 1) out += 1440;
                inn += 1440;
                entry.setFday(true);
            }
            // Arrival before midnight and departure after it, at the same stop. Example: arrival
            // 1435 and departure 5 become 1435 and 1445.
            if (!midnightSet && inn > out && i < stops.size() - 1) {
                midnightSet = true;
                entry.setFday(true);
                out += 1440;
                train.crossesMidnight = true;
            }
            // The wrap fell between stops, because the previous departure is later than this one,
            // so both times here move. Example: previous departure 1430, then arrival 10 and
            // departure 15 become 1450 and 1455.
            if (!midnightSet && prevOut > out && i < stops.size() - 1) {
                midnightSet = true;
                entry.setFday(true);
                train.crossesMidnight = true;
                out += 1440;
                inn += 1440;
            }
            // The terminal has no departure, so a wrap on the final leg is found from its arrival.
            if (!midnightSet && i == stops.size() - 1 && inn > -1 && prevOut > inn) {
                // Example: previous departure 1420 and terminal arrival 30 give an arrival of
                // 1470.
                midnightSet = true;
                entry.setFday(true);
                train.crossesMidnight = true;
                inn += 1440;
            }
            prevOut = out;
            // The adjusted times go to inTime and outTime, while getInn and getOut keep the raw
            // ones.
            entry.inTime = inn;
            entry.outTime = out;
            stops.set(i, entry);
        }
    }

    /**
     * Stops tracking and releases the media objects so that a later setTrain starts afresh.
     * Clearing tripId lets the same train be loaded again, and lastShown and lastIndex go to -2 so
     * the next published index counts as new. Because handler and cache are static, this also
     * stops a refresh started by another instance, and clearing them lets the next setTrain create
     * a new pair.
     */
    public final void reset() {
        tripId = "";
        if (handler != null && cache != null) {
            handler.removeCallbacks(cache);
        }

        lastTitle = "";
        title = "";
        subtitle = "";
        lastShown = -2;
        lastIndex = -2;
        lastMessage = "";
        loaded = false;

        // The speech engine is stopped before shutdown and set to null, so setTrain creates a new
        // one.
        if (speech != null) {
            speech.stop();
            speech.shutdown();
            speech = null;
        }
        // The player is reset and released, then cleared, so setTrain creates a new one with the
        // current sound setting.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }

        handler = null;
        cache = null;
    }
}
