/*
 * Binds a list of TRN trains to RecyclerView rows and uses one of two card layouts for each row. A
 * train whose getNext_train() is non-null is drawn as a two-leg transfer card (SearchViewHolder):
 * both legs, the wait between them and a combined travel time. Every other train gets the
 * single-train card (StationViewHolder). getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Three boolean preferences read
 * through AppUtils steer binding on every bind: "names_train" (default false), "colored" (default
 * true) and "addinfo" (default true). The click and long-click listeners passed to the constructor
 * are handed to each holder when it is bound, and every callback reports the adapter position of
 * its row.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.schedule.AppUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrainResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held for string resources, theme colours, train icons and date formatting during binding; it
     * is the activity passed to the constructor.
     */
    public final Context context;

    /**
     * Both listeners are shared by every row and copied into each holder in onBindViewHolder, so a
     * holder's callbacks only point at these once it has been bound.
     */
    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    /**
     * This list may be null, and getItemCount() then reports zero rows.
     */
    public ArrayList<TRN> trains;

    /**
     * The train list is not set here; callers assign trains afterwards, and the adapter refreshes
     * only when RecyclerView is told to.
     */
    public TrainResultAdapter(FragmentActivity activity, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        this.context = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public final int getItemCount() {
        // Reads the field once so the null check and the size() call use the same list.
        ArrayList<TRN> trainList = trains;
        return trainList != null ? trainList.size() : 0;
    }

    // view type 2: a route with a transfer to a second train
    @Override
    public final int getItemViewType(int position) {
        // Any train with a next train gets type 2. Every other train gets type 0, which onCreateViewHolder and
        // onBindViewHolder treat as the single-train row.
        if (trains.get(position).getNext_train() != null)
            return 2;
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Type 2 inflates search_item, whose views include the second-leg ids (nameS2, in2, wait
        // and so on); any other type falls back to station_item.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
            return new SearchViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_item, parent, false);
            return new StationViewHolder(v);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These cases and casts must stay in step with the holders onCreateViewHolder creates: view type 2 gets a
        // SearchViewHolder and every other type gets a StationViewHolder.
        switch (holder.getItemViewType()) {
            // Single-train row: names, number, icon, firm line, status, live badge, indicator,
            // comment, times, card fade and route time are all rewritten on every bind because
            // holders are recycled between trains.
            case 0: {
                StationViewHolder holder1 = (StationViewHolder) holder;
                holder1.clickListener = clickListener;
                holder1.longClickListener = longClickListener;

                Context context = this.context;
                final TRN trainS = trains.get(position);
                // With "names_train" on, the end names come from the train's name text; otherwise
                // they come from the stations at the from and to stop indices.
                if (AppUtils.getBooleanPref("names_train", false)) {

                    // ASCII " - " is first normalised to an en dash so one pattern covers both
                    // spellings; the lazy first group splits at the first separator, e.g. "A - B -
                    // C" gives "A" and "B – C".
                    final Matcher m = Pattern.compile("^(.*?) – (.*?)$", Pattern.DOTALL).matcher(trainS.getName().replace(" - ", " – "));
                    if (m.find()) {
                        holder1.nameStart.setText(m.group(1));
                        holder1.nameEnd.setText(m.group(2));
                    }
                } else {
                    // An index of -1 or a stop without a station clears the text, so a recycled
                    // holder does not keep the previous train's name.
                    if (trainS.getFrom() > -1 && trainS.getStops().get(trainS.getFrom()).getStn() != null)
                        holder1.nameStart.setText(trainS.getStops().get(trainS.getFrom()).getStn().getName());
                    else holder1.nameStart.setText("");
                    if (trainS.getTo() > -1 && trainS.getStops().get(trainS.getTo()).getStn() != null)
                        holder1.nameEnd.setText(trainS.getStops().get(trainS.getTo()).getStn().getName());
                    else holder1.nameEnd.setText("");
                }
                // Spaces at the ends are trimmed and each "/" becomes a line break, so "123/124"
                // shows as two stacked lines.
                holder1.number.setText(trainS.getNumber().trim().replace("/", "\n"));

                holder1.icon.setImageResource(CommonUtils.getTrainIcon(context, trainS));
                // When "colored" is off no colour filter or text colour is applied here.
                if (AppUtils.getBooleanPref("colored", true)) {
                    int color = CommonUtils.getTrainColor(context, trainS);
                    holder1.icon.setColorFilter(color);
                    holder1.number.setTextColor(color);
                }


                // Builds the firm line, e.g. firm "X" and name "A - B" with "names_train" off give
                // "X · " + cncs text + " A – B"; the firm prefix is dropped when the firm name is
                // null or empty.
                String firm = "";
                if (trainS.getFirmName() != null && !trainS.getFirmName().equals(""))
                    firm = trainS.getFirmName() + " · ";
                if (!AppUtils.getBooleanPref("names_train", false))
                    firm += context.getString(R.string.cncs) + " " + trainS.getName().replace(" - ", " – ");


                TextView ffirm = holder1.firm;
                TextView fsts = holder1.status;
                // With "addinfo" off only the status view is hidden; the live badge keeps whatever
                // visibility it already had.
                if (AppUtils.getBooleanPref("addinfo", true)) {
                    if (trainS.getStateResult() != null && !trainS.getStateResult().label.equals(""))
                        fsts.setText(holder1.describeStatus(context, trainS) + " · " + trainS.getStateResult().label);
                    else fsts.setText(holder1.describeStatus(context, trainS));
                    // The live badge is shown only when a state result exists and reports itself
                    // active.
                    if (trainS.getStateResult() != null && trainS.getStateResult().active)
                        holder1.live.setVisibility(View.VISIBLE);
                    else holder1.live.setVisibility(View.GONE);
                    fsts.setVisibility(View.VISIBLE);
                } else fsts.setVisibility(View.GONE);

                ffirm.setText(firm);
                ffirm.setVisibility(View.VISIBLE);

                // A fresh listener is attached on each bind with mode 0 and the adapter's context.
                holder1.live.setOnClickListener(new LiveButtonListener(0, context));

                TextView ind = holder1.indicator;
                // The indicator is hidden, not emptied, when the train has none.
                if (trainS.getInd() != null) {
                    ind.setText(trainS.getInd());
                    ind.setVisibility(View.VISIBLE);
                } else ind.setVisibility(View.GONE);

                // Trains owned by "uzz" show their message followed by a validity range built from
                // the fromm and toow strings and the two formatted dates; all others show the
                // message with line breaks flattened to spaces.
                if (trainS.getOwner().equals("uzz")) {
                    holder1.comment.setVisibility(View.VISIBLE);
                    holder1.comment.setText(trainS.getMess() + " " + context.getString(R.string.fromm) + " " + CommonUtils.formatDate(context, trainS.getDateFrom()) + " " + context.getString(R.string.toow) + " " + CommonUtils.formatDate(context, trainS.getDateTo()));
                } else {
                    holder1.comment.setVisibility(View.VISIBLE);
                    holder1.comment.setText(trainS.getMess().replace("\n", " "));
                }

                TextView in = holder1.inTime;
                // Backgrounds are cleared first because only the non-arriving branch below adds
                // the border, so a reused holder would otherwise keep it.
                holder1.inTime.setBackgroundColor(0);
                TextView out = holder1.outTime;
                holder1.outTime.setBackgroundColor(0);
                // The in view shows getOutS() and the out view shows getInnE(), each passed
                // through AppUtils.formatDuration.
                in.setText(AppUtils.formatDuration(trainS.getOutS()));
                out.setText(AppUtils.formatDuration(trainS.getInnE()));
                in.setVisibility(View.VISIBLE);
                out.setVisibility(View.VISIBLE);

                // A departing train gets a bordered in-time on a fully opaque card; an arriving
                // train fades the card to 0.6.
                if (!trainS.isArriving()) {
                    holder1.inTime.setBackgroundResource(R.drawable.border_time);
                    holder1.card.setAlpha(1f);
                    holder1.inTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorBack));
                } else {
                    holder1.card.setAlpha(0.6f);
                    holder1.inTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                }
                // A state code of 400 fades the card to 0.6 after the arriving check, so it wins
                // even for a departing train.
                if (trainS.getStateResult() != null && trainS.getStateResult().code == 400)
                    holder1.card.setAlpha(0.6f);

                holder1.nameStart.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                holder1.outTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                holder1.nameEnd.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));

                TextView rtime = holder1.routeTime;
                // Ride time is the to stop's total minus the from stop's total minus the from
                // stop's stop value, e.g. totals 120 and 300 with a stop of 5 give 175.
                if (trainS.getFrom() > -1 && trainS.getTo() > -1) {
                    int cl = trainS.getStops().get(trainS.getTo()).getTotal() - trainS.getStops().get(trainS.getFrom()).getTotal() - trainS.getStops().get(trainS.getFrom()).getStop();
                    rtime.setText("🕐" + AppUtils.formatDuration(cl));
                    rtime.setVisibility(View.VISIBLE);
                } else {
                    rtime.setVisibility(View.GONE);
                }
                break;
            }

            // Transfer row: the first leg trainS fills the upper views, the leg from
            // getNext_train() fills the views ending in 2, and wait and combined time join them.
            case 2: {
                SearchViewHolder holder1 = (SearchViewHolder) holder;
                holder1.clickListener = clickListener;
                holder1.longClickListener = longClickListener;

                Context context = this.context;
                final TRN trainS = trains.get(position);
                if (AppUtils.getBooleanPref("names_train", false)) {

                    final Matcher m = Pattern.compile("^(.*?) – (.*?)$", Pattern.DOTALL).matcher(trainS.getName().replace(" - ", " – "));
                    if (m.find()) {
                        holder1.nameStart.setText(m.group(1));
                        holder1.nameEnd.setText(m.group(2));
                    }
                } else {
                    // Both ends are only filled when both indices and both stations exist, and are cleared otherwise.
                    if (trainS.getFrom() > -1 && trainS.getTo() > -1 && trainS.getStops().get(trainS.getFrom()).getStn() != null && trainS.getStops().get(trainS.getTo()).getStn() != null) {
                        holder1.nameStart.setText(trainS.getStops().get(trainS.getFrom()).getStn().getName());
                        holder1.nameEnd.setText(trainS.getStops().get(trainS.getTo()).getStn().getName());
                    } else {
                        holder1.nameStart.setText("");
                        holder1.nameEnd.setText("");
                    }
                }
                // Same number, icon and colour handling as the single row, applied to the first
                // leg.
                holder1.number.setText(trainS.getNumber().trim().replace("/", "\n"));

                holder1.icon.setImageResource(CommonUtils.getTrainIcon(context, trainS));
                if (AppUtils.getBooleanPref("colored", true)) {
                    int color = CommonUtils.getTrainColor(context, trainS);
                    holder1.icon.setColorFilter(color);
                    holder1.number.setTextColor(color);
                }

                TextView ffirm = holder1.firm;
                TextView fsts = holder1.status;
                String firm = "";
                if (trainS.getFirmName() != null && !trainS.getFirmName().equals(""))
                    firm = trainS.getFirmName() + " · ";
                if (!AppUtils.getBooleanPref("names_train", false))
                    firm += context.getString(R.string.cncs) + " " + trainS.getName().replace(" - ", " – ");

                // The live badge set in this block is set again by bindTrainInfo for the second
                // leg further down, so the second leg's state decides its final visibility when
                // "addinfo" is on.
                if (AppUtils.getBooleanPref("addinfo", true)) {
                    if (trainS.getStateResult() != null && !trainS.getStateResult().label.equals(""))
                        fsts.setText(holder1.describeStatus(context, trainS) + " · " + trainS.getStateResult().label);
                    else
                        fsts.setText(holder1.describeStatus(context, trainS));
                    if (trainS.getStateResult() != null && trainS.getStateResult().active)
                        holder1.live.setVisibility(View.VISIBLE);
                    else
                        holder1.live.setVisibility(View.GONE);
                    fsts.setVisibility(View.VISIBLE);
                } else fsts.setVisibility(View.GONE);
                ffirm.setText(firm);
                ffirm.setVisibility(View.VISIBLE);

                holder1.live.setOnClickListener(new LiveButtonListener(0, context));

                TextView ind = holder1.indicator;
                if (trainS.getInd() != null) {
                    ind.setText(trainS.getInd());
                    ind.setVisibility(View.VISIBLE);
                } else ind.setVisibility(View.GONE);

                if (trainS.getOwner().equals("uzz")) {
                    holder1.comment.setVisibility(View.VISIBLE);
                    holder1.comment.setText(trainS.getMess() + " " + context.getString(R.string.fromm) + " " + CommonUtils.formatDate(context, trainS.getDateFrom()) + " " + context.getString(R.string.toow) + " " + CommonUtils.formatDate(context, trainS.getDateTo()));
                } else {
                    holder1.comment.setVisibility(View.VISIBLE);
                    holder1.comment.setText(trainS.getMess().replace("\n", " "));
                }

                TextView in = holder1.inTime;
                holder1.inTime.setBackgroundColor(0);
                TextView out = holder1.outTime;
                holder1.outTime.setBackgroundColor(0);
                in.setText(AppUtils.formatDuration(trainS.getOutS()));
                out.setText(AppUtils.formatDuration(trainS.getInnE()));
                in.setVisibility(View.VISIBLE);
                out.setVisibility(View.VISIBLE);
                // Unlike the single row, the first leg's in-time gets the border whether or not
                // the train is arriving.
                holder1.inTime.setBackgroundResource(R.drawable.border_time);

                if (!trainS.isArriving()) {
                    holder1.inTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorBack));
                    holder1.nameStart.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.outTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.nameEnd.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                } else {
                    holder1.inTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorBack));
                    holder1.nameStart.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.outTime.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.nameEnd.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                }

                // Card fade: a train with no next leg follows the single-row rule, and a train
                // with a next leg stays opaque unless it is arriving and either leg reports state
                // code 400.
                if (trainS.getNext_train() == null) {
                    if (!trainS.isArriving())
                        holder1.card.setAlpha(1f);
                    else
                        holder1.card.setAlpha(0.6f);
                    if (trainS.getStateResult() != null && trainS.getStateResult().code == 400)
                        holder1.card.setAlpha(0.6f);
                } else if (!trainS.isArriving()) {
                    holder1.card.setAlpha(1f);
                } else {
                    holder1.card.setAlpha(1f);
                    if (trainS.getStateResult() != null && trainS.getStateResult().code == 400)
                        holder1.card.setAlpha(0.6f);
                    if (trainS.getNext_train().getStateResult() != null && trainS.getNext_train().getStateResult().code == 400)
                        holder1.card.setAlpha(0.6f);
                }

                TextView rtime = holder1.routeTime;
                if (trainS.getFrom() > -1 && trainS.getTo() > -1) {
                    // The first leg's time here does not subtract the from stop's stop value, e.g.
                    // totals 120 and 300 give 180.
                    int cl = trainS.getStops().get(trainS.getTo()).getTotal() - trainS.getStops().get(trainS.getFrom()).getTotal();
                    rtime.setVisibility(View.VISIBLE);
                    rtime.setText("🕐" + AppUtils.formatDuration(cl));
                    // The wait line uses trainS.getWait() and is emptied together with the route
                    // time when either first-leg index is missing.
                    holder1.waitTime.setText(context.getString(R.string.transf) + " " + AppUtils.formatDuration(trainS.getWait()));
                } else {
                    rtime.setVisibility(View.GONE);
                    holder1.waitTime.setText("");
                }

                // Second leg; it is dereferenced below without a null check, which matches
                // getItemViewType only returning 2 when this is non-null.
                final TRN trainE = trainS.getNext_train();

                // Same name rule as the first leg, written into nameStart2 and nameEnd2.
                if (AppUtils.getBooleanPref("names_train", false)) {

                    final Matcher m = Pattern.compile("^(.*?) – (.*?)$", Pattern.DOTALL).matcher(trainE.getName().replace(" - ", " – "));
                    if (m.find()) {
                        holder1.nameStart2.setText(m.group(1));
                        holder1.nameEnd2.setText(m.group(2));
                    }
                } else {
                    if (trainE.getFrom() > -1 && trainE.getTo() > -1 && trainE.getStops().get(trainE.getFrom()).getStn() != null && trainE.getStops().get(trainE.getTo()).getStn() != null) {
                        holder1.nameStart2.setText(trainE.getStops().get(trainE.getFrom()).getStn().getName());
                        holder1.nameEnd2.setText(trainE.getStops().get(trainE.getTo()).getStn().getName());
                    } else {
                        holder1.nameStart2.setText("");
                        holder1.nameEnd2.setText("");
                    }
                }
                holder1.number2.setText(trainE.getNumber().trim().replace("/", "\n"));

                holder1.icon2.setImageResource(CommonUtils.getTrainIcon(context, trainE));
                if (AppUtils.getBooleanPref("colored", true)) {
                    int color = CommonUtils.getTrainColor(context, trainE);
                    holder1.icon2.setColorFilter(color);
                    holder1.number2.setTextColor(color);
                }

                // Firm and status for the second leg go through the holder's helper into firm2 and
                // status2, which also sets the shared live badge.
                holder1.bindTrainInfo(trainE, holder1.firm2, holder1.status2, context);
                holder1.live.setOnClickListener(new LiveButtonListener(0, context));

                // The indicator variable is reused for the second leg's view.
                ind = holder1.indicator2;
                if (trainE.getInd() != null) {
                    ind.setText(trainE.getInd());
                    ind.setVisibility(View.VISIBLE);
                } else ind.setVisibility(View.GONE);


                if (trainE.getOwner().equals("uzz")) {
                    holder1.comment2.setVisibility(View.VISIBLE);
                    holder1.comment2.setText(trainE.getMess() + " " + context.getString(R.string.fromm) + " " + CommonUtils.formatDate(context, trainE.getDateFrom()) + " " + context.getString(R.string.toow) + " " + CommonUtils.formatDate(context, trainE.getDateTo()));
                } else {
                    holder1.comment2.setVisibility(View.VISIBLE);
                    holder1.comment2.setText(trainE.getMess().replace("\n", " "));
                }

                in = holder1.inTime2;
                // Second-leg times mirror the first leg: cleared background, out and in values,
                // then the border on the in-time.
                holder1.inTime2.setBackgroundColor(0);
                out = holder1.outTime2;
                holder1.outTime2.setBackgroundColor(0);
                in.setText(AppUtils.formatDuration(trainE.getOutS()));
                out.setText(AppUtils.formatDuration(trainE.getInnE()));
                in.setVisibility(View.VISIBLE);
                out.setVisibility(View.VISIBLE);
                holder1.inTime2.setBackgroundResource(R.drawable.border_time);

                if (!trainE.isArriving()) {
                    holder1.inTime2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorBack));
                    holder1.nameStart2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.outTime2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.nameEnd2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                } else {
                    holder1.inTime2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorBack));
                    holder1.nameStart2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.outTime2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                    holder1.nameEnd2.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextMain));
                }

                // Whole journey time is the first leg's span plus the second leg's span less its
                // from-stop value, plus the wait; e.g. 180, 500-200-10 = 290 and wait 40 give 510.
                // All four indices must be set or the view is hidden.
                if (trainS.getFrom() > -1 && trainS.getTo() > -1 && trainE.getFrom() > -1 && trainE.getTo() > -1) {
                    int cb = trainS.getStops().get(trainS.getTo()).getTotal() - trainS.getStops().get(trainS.getFrom()).getTotal();
                    int ca = trainE.getStops().get(trainE.getTo()).getTotal() - trainE.getStops().get(trainE.getFrom()).getTotal() - trainE.getStops().get(trainE.getFrom()).getStop();
                    holder1.routeTime2.setText("🕐" + AppUtils.formatDuration(cb + ca + trainS.getWait()));
                    holder1.routeTime2.setVisibility(View.VISIBLE);
                } else {
                    holder1.routeTime2.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Holder for the single-train layout; looks up every child view once at creation so binding
     * only sets content.
     */
    public static final class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public static final int DEFAULT_VALUE = 0;
        public ItemClickListener clickListener;
        public ItemLongClickListener longClickListener;
        public CardView card;
        public TextView nameStart;
        public TextView nameEnd;
        public TextView firm;
        public TextView inTime;
        public TextView outTime;
        public TextView number;
        public TextView comment;
        public TextView status;
        public TextView indicator;
        public TextView routeTime;
        public ImageView icon;
        public TextView live;

        /**
         * The casts assume station_item contains these ids with these view types; a different
         * layout would fail here at inflation time rather than during binding.
         */
        public StationViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            final ConstraintLayout mn = (ConstraintLayout) itemView.findViewById(R.id.mn);
            nameStart = (TextView) itemView.findViewById(R.id.nameS);
            nameEnd = (TextView) itemView.findViewById(R.id.nameE);
            firm = (TextView) itemView.findViewById(R.id.firm);
            inTime = (TextView) itemView.findViewById(R.id.in);
            outTime = (TextView) itemView.findViewById(R.id.ou);
            number = (TextView) itemView.findViewById(R.id.num);
            comment = (TextView) itemView.findViewById(R.id.comm);
            status = (TextView) itemView.findViewById(R.id.sts);
            indicator = (TextView) itemView.findViewById(R.id.ind);
            routeTime = (TextView) itemView.findViewById(R.id.rtime);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            live = (TextView) itemView.findViewById(R.id.live);

            // The whole card reacts to taps; the listeners it forwards to are supplied later by
            // onBindViewHolder.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Arriving trains get the endd string; otherwise the text depends on how far apart the
         * from and to indices are, and is empty when either is -1.
         */
        public final String describeStatus(Context context, final TRN train1) {
            if (train1.isArriving()) return context.getString(R.string.endd);
            if (train1.getFrom() > -1 && train1.getTo() > -1) {
                int i = train1.getFrom();
                i = train1.getTo() - i;
                // The difference counts intermediate stops plus one, e.g. from 3 and to 7 give 4,
                // shown as stps followed by 3; a difference of 1 or less gives the wsps string.
                if (i > 1) {
                    return context.getString(R.string.stps) + " " + (i - 1);
                }
                return context.getString(R.string.wsps);
            }
            return "";
        }

        @Override
        public final void onClick(View v) {
            // The position comes from getAdapterPosition() at tap time, so it reflects the row's
            // current place in the adapter.
            clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public final boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Holder for the transfer layout: the first-leg views share ids with station_item, and the
     * second leg uses the same ids with a 2 suffix plus the wait view.
     */
    public static final class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public static final int DEFAULT_VALUE = 0;
        public ItemClickListener clickListener;
        public ItemLongClickListener longClickListener;
        public CardView card;
        public TextView nameStart;
        public TextView nameEnd;
        public TextView firm;
        public TextView inTime;
        public TextView outTime;
        public TextView number;
        public TextView comment;
        public TextView status;
        public TextView indicator;
        public TextView routeTime;
        public ImageView icon;
        public TextView live;
        public TextView waitTime;
        public TextView nameStart2;
        public TextView nameEnd2;
        public TextView firm2;
        public TextView inTime2;
        public TextView outTime2;
        public TextView number2;
        public TextView comment2;
        public TextView status2;
        public TextView indicator2;
        public TextView routeTime2;
        public ImageView icon2;

        public SearchViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            final ConstraintLayout mn = (ConstraintLayout) itemView.findViewById(R.id.mn);
            nameStart = (TextView) itemView.findViewById(R.id.nameS);
            nameEnd = (TextView) itemView.findViewById(R.id.nameE);
            firm = (TextView) itemView.findViewById(R.id.firm);
            inTime = (TextView) itemView.findViewById(R.id.in);
            outTime = (TextView) itemView.findViewById(R.id.ou);
            number = (TextView) itemView.findViewById(R.id.num);
            comment = (TextView) itemView.findViewById(R.id.comm);
            status = (TextView) itemView.findViewById(R.id.sts);
            indicator = (TextView) itemView.findViewById(R.id.ind);
            routeTime = (TextView) itemView.findViewById(R.id.rtime);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            live = (TextView) itemView.findViewById(R.id.live);
            // The wait view sits between the legs and only exists in this layout.
            waitTime = (TextView) itemView.findViewById(R.id.wait);

            nameStart2 = (TextView) itemView.findViewById(R.id.nameS2);
            nameEnd2 = (TextView) itemView.findViewById(R.id.nameE2);
            firm2 = (TextView) itemView.findViewById(R.id.firm2);
            inTime2 = (TextView) itemView.findViewById(R.id.in2);
            outTime2 = (TextView) itemView.findViewById(R.id.ou2);
            number2 = (TextView) itemView.findViewById(R.id.num2);
            comment2 = (TextView) itemView.findViewById(R.id.comm2);
            status2 = (TextView) itemView.findViewById(R.id.sts2);
            indicator2 = (TextView) itemView.findViewById(R.id.ind2);
            routeTime2 = (TextView) itemView.findViewById(R.id.rtime2);
            icon2 = (ImageView) itemView.findViewById(R.id.icon2);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Same counting rule as StationViewHolder.describeStatus, e.g. from 0 and to 1 give the
         * wsps string.
         */
        public final String describeStatus(Context context, final TRN train1) {
            if (train1.isArriving()) return context.getString(R.string.endd);
            if (train1.getFrom() > -1 && train1.getTo() > -1) {
                int i = train1.getFrom();
                i = train1.getTo() - i;
                if (i > 1) {
                    return context.getString(R.string.stps) + " " + (i - 1);
                }
                return context.getString(R.string.wsps);
            }
            return "";
        }

        /**
         * Writes the firm line and status for any leg into the given views, so the caller chooses
         * which pair it fills; visibility of the live badge is always applied to this holder's
         * single live view.
         */
        public final void bindTrainInfo(TRN trainS, TextView ffirm, TextView fsts, Context context) {
            String firm = "";
            if (trainS.getFirmName() != null && !trainS.getFirmName().equals(""))
                firm = trainS.getFirmName() + " · ";
            // With "names_train" on, the line holds only the firm prefix, or stays empty when
            // there is no firm name.
            if (!AppUtils.getBooleanPref("names_train", false))
                firm += context.getString(R.string.cncs) + " " + trainS.getName().replace(" - ", " – ");
            if (AppUtils.getBooleanPref("addinfo", true)) {
                if (trainS.getStateResult() != null && !trainS.getStateResult().label.equals(""))
                    fsts.setText(describeStatus(context, trainS) + " · " + trainS.getStateResult().label);
                else fsts.setText(describeStatus(context, trainS));
                if (trainS.getStateResult() != null && trainS.getStateResult().active)
                    live.setVisibility(View.VISIBLE);
                else live.setVisibility(View.GONE);
                fsts.setVisibility(View.VISIBLE);
            } else fsts.setVisibility(View.GONE);

            // The firm view is made visible even when the text ends up empty.
            ffirm.setText(firm);
            ffirm.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onClick(View v) {
            // Uses the listener stored at the last bind, the same one StationViewHolder receives.
            clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public final boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            return true;
        }
    }
}
