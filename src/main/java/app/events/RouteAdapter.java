/*
 * Shows a train route in a RecyclerView, where each entry of stops becomes either a stop row or,
 * for view type 2, a card describing the connecting train. The caller sets train and stops before
 * any row binds, because binding reads train for the route endpoints and the connecting train.
 * Selection state is kept in selectedPosition and commentText and changed through
 * setSelectedPosition, which asks the RecyclerView to redraw the affected rows. Those redraws
 * re-run onBindViewHolder, which restyles the row from scratch each time. Taps and long presses on
 * stop rows go to the two listeners given to the constructor, together with the row's adapter
 * position.
 */
package app.events;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.handlers.RouteLongClickHandler;
import app.listeners.ActionDispatcher;
import app.schedule.AppUtils;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;

/**
 * Every holder is rebound from scratch, so each branch in onBindViewHolder sets both the shown and
 * the hidden state of every view it touches; leaving one out would let a recycled row keep another
 * stop's look.
 */
public final class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copied into each stop-row holder on every bind, because the holder's own click handlers read
     * these fields and not the adapter's.
     */
    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    /**
     * -1 means no row is selected; the selected row gets the comment background and the notice
     * text even when its stop is inactive.
     */
    public int selectedPosition = -1;

    /**
     * Supplies the from and to indexes that mark the route ends, the stop count used to offset the
     * connecting train's rows, and the connecting train itself; binding any row dereferences it.
     */
    public TRN train;
    /**
     * A null list makes the adapter report zero items rather than fail.
     */
    public ArrayList<STP> stops;

    /**
     * Starts null and is filled on the first stop-row bind, after which every row reuses the
     * cached font.
     */
    public Typeface typeface = null;
    /**
     * Shown only under the selected row; an empty string keeps the notice hidden even there.
     */
    public String commentText = "";

    public RouteAdapter(
            ActionDispatcher itemClickListener,
            RouteLongClickHandler itemLongClickListener) {
        clickListener = itemClickListener;
        longClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        if (stops == null) {
            return 0;
        }

        return stops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 gets the connecting-train layout and every other value gets the stop-row layout,
        // but only type 0 is filled in by onBindViewHolder.
        return stops.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            TrainViewHolder tensorHolder = (TrainViewHolder) holder;
            tensorHolder.clickListener = clickListener;
            tensorHolder.longClickListener = longClickListener;

            STP object = stops.get(position);
            int size = stops.size();

            // Both are overwritten in either branch below before use, so the zero start values
            // never reach a view.
            int selectColor = 0;
            int defaultColor = 0;

            Context context = tensorHolder.arrivalView.getContext();

            Context context2 = tensorHolder.rowLayout.getContext();

            // Inactive stops are dimmed to half opacity with muted text; a selected inactive stop
            // skips this and is drawn at full strength like an active one.
            if (!object.isActive() && position != selectedPosition) {

                tensorHolder.rowLayout.setAlpha(.5f);
                defaultColor = AppUtils.getThemeColor(
                        context2, R.attr.colorBack);
                tensorHolder.rowLayout.setBackgroundColor(defaultColor);
                selectColor = AppUtils.getThemeColor(
                        context2, R.attr.colorTxBackground);

                tensorHolder.arrivalView.setTextColor(selectColor);
                tensorHolder.stationView.setTextColor(selectColor);
                tensorHolder.departureView.setTextColor(selectColor);

                // defaultColor is reassigned here, so the approach and stop views below take the
                // muted text colour rather than the background colour assigned above.
                tensorHolder.totalView.setTextColor(defaultColor = AppUtils.getThemeColor(
                        context2, R.attr.colorTxBackground));
                tensorHolder.approachView.setTextColor(defaultColor);
                tensorHolder.stopView.setTextColor(defaultColor);
            } else {
                tensorHolder.rowLayout.setAlpha(1f);
                defaultColor = AppUtils.getThemeColor(context2, R.attr.colorBack);
                tensorHolder.rowLayout.setBackgroundColor(defaultColor);

                tensorHolder.arrivalView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTextTitle));
                tensorHolder.stationView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTextTitle));
                tensorHolder.departureView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTextTitle));

                tensorHolder.totalView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTime));
                tensorHolder.approachView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTime));
                tensorHolder.stopView.setTextColor(
                        AppUtils.getThemeColor(context2, R.attr.colorTime));
            }

            // The text is set on every row and visibility alone decides where it shows, so a row
            // that loses selection hides it on rebind.
            tensorHolder.noticeView.setText(commentText);

            // Runs after the active and inactive styling, so the comment background overrides the
            // background set there for the selected row.
            if (position == selectedPosition) {
                if (!commentText.equals("")) {
                    tensorHolder.noticeView.setVisibility(View.VISIBLE);
                } else {
                    tensorHolder.noticeView.setVisibility(View.GONE);
                }

                tensorHolder.rowLayout.setBackgroundColor(
                        AppUtils.getThemeColor(context2, R.attr.colorCommentBK));
            } else {
                tensorHolder.noticeView.setVisibility(View.GONE);
            }


            // The font is loaded once; if loading throws, the station view's current typeface is
            // cached instead, and later binds do not try the font again.
            try {
                if (typeface == null)
                    typeface = ResourcesCompat.getFont(context, R.font.ubuntu);
            } catch (Exception ex) {
                if (typeface == null)
                    typeface = tensorHolder.stationView.getTypeface();

            }

            // Stops whose station reports isStation are drawn bold and all others normal, with a
            // missing station counting as normal.
            if (object.getStn() != null && object.getStn().isStation()) {
                tensorHolder.stationView.setTypeface(typeface, Typeface.BOLD);
            } else {
                tensorHolder.stationView.setTypeface(typeface, Typeface.NORMAL);
            }

            if (object.getStn() != null) {
                tensorHolder.stationView.setText(object.getStn().getName());
            } else {
                tensorHolder.stationView.setText("");
            }

            // -1 means no time. The view is made INVISIBLE rather than GONE, with placeholder
            // text, so it keeps its width and the station names stay aligned across rows.
            if (object.getInn() != -1) {
                tensorHolder.arrivalView.setText(AppUtils.formatDuration(object.getInn()));
                tensorHolder.arrivalView.setVisibility(View.VISIBLE);
            } else {
                tensorHolder.arrivalView.setText("00:00");
                tensorHolder.arrivalView.setVisibility(View.INVISIBLE);
            }

            if (object.getOut() != -1) {
                tensorHolder.departureView.setText(AppUtils.formatDuration(object.getOut()));
                tensorHolder.departureView.setVisibility(View.VISIBLE);
            } else {
                tensorHolder.departureView.setText("00:00");
                tensorHolder.departureView.setVisibility(View.INVISIBLE);
            }

            // lineView is the vertical connector beside the number badge; its constraints are
            // reset to span the whole row before the endpoint cases below trim them.
            ConstraintLayout.LayoutParams viewParams = (
                    ConstraintLayout.LayoutParams) tensorHolder.lineView.getLayoutParams();

            // 0 constrains to the parent, -1 clears the constraint
            viewParams.topToTop = 0;
            viewParams.bottomToTop = -1;
            viewParams.bottomToBottom = 0;
            tensorHolder.bottomLineView.setVisibility(View.VISIBLE);

            // With no connecting train, the row at to has its line end at the badge, which cuts
            // the line below the last stop, and the row at from has its line start at the badge.
            if (train.getNext_train() == null) {
                if (position == train.getTo()) {
                    viewParams.topToTop = 0;
                    viewParams.bottomToTop = R.id.number;
                } else if (position == train.getFrom()) {
                    viewParams.topToTop = R.id.number;
                    viewParams.bottomToBottom = 0;
                }

                // The separate lower line segment is dropped only under the final stop of the
                // route.
                if (position == train.getTo())
                    tensorHolder.bottomLineView.setVisibility(View.GONE);

            } else {

                // stops of the next train follow this train's stops and one transfer row
                if (position == train.getTo() ||
                        position - train.getStops().size() - 1 ==
                                train.getNext_train().getTo()) {
                    viewParams.topToTop = 0;
                    viewParams.bottomToTop = R.id.number;
                } else if (position == train.getFrom() ||
                        position - train.getStops().size() - 1 ==
                                train.getNext_train().getFrom()) {
                    viewParams.topToTop = R.id.number;
                    viewParams.bottomToBottom = 0;
                }

                // Hides the lower segment at both trains' final stops, so the connector stops at
                // the transfer and at the journey's end.
                if (position == train.getTo() ||
                        position - train.getStops().size() - 1 ==
                                train.getNext_train().getTo()) {
                    tensorHolder.bottomLineView.setVisibility(View.GONE);
                }
            }

            // Setting the edited params again makes the view apply the new constraints.
            tensorHolder.lineView.setLayoutParams(viewParams);

            if (object.isActive()) {

                // Total elapsed time is shown only when positive, formatted by
                // AppUtils.formatDuration after a symbol prefix.
                if (object.getTotal() > 0) {
                    tensorHolder.totalView.setVisibility(View.VISIBLE);
                    tensorHolder.totalView.setText(
                            "\uD83D\uDD50" + AppUtils.formatDuration(object.getTotal()));
                } else
                    tensorHolder.totalView.setVisibility(View.GONE);

                // The stop length is left off the last row. For example, 45 gives "45" plus the
                // minute string, and 75 gives 75 / 60 = 1 hour and 75 - 60 = 15 minutes.
                if (object.getTotal() > 0 && object.getStop() > 0 && position < size - 1) {
                    tensorHolder.stopView.setVisibility(View.VISIBLE);
                    tensorHolder.stopView.setText("⛔" + (object.getStop() < 60 ?
                            object.getStop() + context.getString(R.string.min) :
                            object.getStop() / 60 + context.getString(R.string.hour) +
                                    " " + (object.getStop() - 60 * (object.getStop() / 60)) +
                                    context.getString(R.string.min)));
                } else
                    tensorHolder.stopView.setVisibility(View.GONE);

                tensorHolder.positionView.setVisibility(View.VISIBLE);

                // The from row shows " ^ " and the to row shows " v " in place of a number.
                // Single-digit positions are padded to three characters, so 7 becomes " 7 " while
                // 12 stays "12", which keeps the badge width steady.
                if (position == train.getFrom()) {

                    if (position == train.getFrom())tensorHolder.positionView.setText(" ^ ");
                }else if (position == train.getTo()) {

                    tensorHolder.positionView.setText(" v ");
                } else {

                    if (object.getPosition() < 10) {
                        tensorHolder.positionView.setText(" " + object.getPosition() + " ");
                    } else {
                        tensorHolder.positionView.setText("" + object.getPosition());
                    }
                }

                // Distance is rounded to whole kilometres with half rounding up, so 12.5 shows as
                // 13 and 0.4 rounds to 0, which hides the line.
                int approach = (int) Math.round(object.getDistance());
                if (approach > 0) {
                    tensorHolder.approachView.setText(
                            "↪" + approach + " " + context.getString(R.string.km));

                    // The price is shown only with a non-null value other than "0", and only when
                    // the distance is shown too.
                    if (object.getPrice() != null && !"0".equals(object.getPrice())) {
                        tensorHolder.priceView.setText(object.getPrice() + " ₴");
                        tensorHolder.approachView.setVisibility(View.VISIBLE);
                        tensorHolder.priceView.setVisibility(View.VISIBLE);
                    } else {
                        tensorHolder.approachView.setVisibility(View.VISIBLE);
                        tensorHolder.priceView.setVisibility(View.GONE);
                    }
                } else {
                    tensorHolder.approachView.setVisibility(View.GONE);
                    tensorHolder.priceView.setVisibility(View.GONE);
                }

                // Active stops get the filled badge style; the inactive branch swaps in the plain
                // border and muted text.
                tensorHolder.positionView.setBackgroundResource(R.drawable.border_stn_act);
                tensorHolder.positionView.setTextColor(
                        AppUtils.getThemeColor(context, R.attr.colorSheetBK));

            } else {
                tensorHolder.totalView.setVisibility(View.GONE);
                tensorHolder.stopView.setVisibility(View.GONE);
                tensorHolder.lineView.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE keeps the badge's space, so the connector line still
                // lines up with active rows.
                tensorHolder.positionView.setVisibility(View.INVISIBLE);
                tensorHolder.approachView.setVisibility(View.GONE);
                tensorHolder.priceView.setVisibility(View.GONE);
                tensorHolder.positionView.setBackgroundResource(R.drawable.border_stn);
                tensorHolder.positionView.setTextColor(
                        AppUtils.getThemeColor(context, R.attr.colorTxBackground));

                tensorHolder.positionView.setText("   ");
            }

        } else if (holder.getItemViewType() == 2) {

            // The card is built from the adapter's train field and its connecting train, not from
            // the stop at this position. It needs a non-null connecting train with at least one
            // stop.
            NextTrainViewHolder tensorHolder = (NextTrainViewHolder) holder;
            TRN object = train;

            Context context = tensorHolder.numberView.getContext();

            TRN next_train = object.getNext_train();

            // Slashes in the number become line breaks, so "12/34" is shown as two lines.
            tensorHolder.numberView.setText(next_train.getNumber().trim().replace("/", "\n"));
            tensorHolder.iconView.setImageResource(CommonUtils.getTrainIcon(context, next_train));
            // The tint is applied only while the "colored" preference is on, which it is by
            // default.
            if (AppUtils.getBooleanPref("colored", true)) {
                int color = CommonUtils.getTrainColor(context, next_train);
                tensorHolder.iconView.setColorFilter(color);
                tensorHolder.numberView.setTextColor(color);
            }

            // The route is shown as the stations of the connecting train's first and last stops,
            // and is blank if either station is missing.
            STN fromn = ((STP) next_train.getStops().get(0)).getStn();
            STN ton = ((STP) next_train.getStops().get(next_train.getStops().size() - 1)).getStn();

            if (fromn != null && ton != null)
                tensorHolder
                        .routeView.setText(fromn.getName() + "\n" + ton.getName());
            else
                tensorHolder.routeView.setText("");

            tensorHolder.classView.setText(CommonUtils.getTrainClassName(context, next_train));

            if (!next_train.getFirmName().equals("")) {
                tensorHolder.firmView.setText(next_train.getFirmName());
                tensorHolder.firmView.setVisibility(View.VISIBLE);
            } else {
                tensorHolder.firmView.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, so a recycled card always acts on the train
            // it currently shows.
            tensorHolder.indView.setOnClickListener(
                    new IndicationClickListener(context, next_train));

            // For owner "uzz" the message gets the date range from getDateFrom and getDateTo;
            // other owners get only the message, with its line breaks flattened to spaces. The
            // message is visible in both cases.
            if (next_train.getOwner().equals("uzz")) {
                tensorHolder.messageView.setVisibility(View.VISIBLE);
                tensorHolder.messageView.setText(context.getString(R.string.rds) + " " + next_train.getMess() +
                        " " + context.getString(R.string.fromm) + " " + CommonUtils.formatDate(context, next_train.getDateFrom()) +
                        " " + context.getString(R.string.toow) + " " + CommonUtils.formatDate(context, next_train.getDateTo()));
            } else {
                tensorHolder.messageView.setVisibility(View.VISIBLE);
                tensorHolder.messageView.setText(context.getString(R.string.rds) +
                        " " + next_train.getMess().replace("\n", " "));
            }


            if (next_train.getInd() != null) {
                tensorHolder.indView.setText(next_train.getInd());
                tensorHolder.indView.setVisibility(View.VISIBLE);
            } else {
                tensorHolder.indView.setVisibility(View.GONE);
            }

            // The transfer wait comes from the current train, not the connecting one.
            tensorHolder.waitView.setText(context.getString(R.string.transf) +
                    " " + AppUtils.formatDuration(object.getWait()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 2)
            return new NextTrainViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.next_train_item, viewGroup, false));
        else
            return new TrainViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.train_item, viewGroup, false));
    }

    /**
     * An inner class, so each holder belongs to this adapter; the listener fields start unset and
     * are filled on each bind.
     */
    public final class TrainViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ItemLongClickListener longClickListener;
        public ItemClickListener clickListener;

        public TextView stopView;
        public TextView totalView;
        public TextView arrivalView;
        public TextView stationView;
        public TextView priceView;
        public TextView approachView;
        public TextView departureView;
        public TextView positionView;
        public TextView noticeView;
        public View lineView;
        public View bottomLineView;

        public ConstraintLayout rowLayout;

        public TrainViewHolder(View view) {
            super(view);

            rowLayout = view.findViewById(R.id.rll);
            totalView = view.findViewById(R.id.total);
            arrivalView = view.findViewById(R.id.inn);
            stationView = view.findViewById(R.id.name);
            stopView = view.findViewById(R.id.stop);
            departureView = view.findViewById(R.id.out);
            noticeView = view.findViewById(R.id.notice);
            approachView = view.findViewById(R.id.apro);
            priceView = view.findViewById(R.id.price);
            positionView = view.findViewById(R.id.number);
            lineView = view.findViewById(R.id.line);
            bottomLineView = view.findViewById(R.id.line_bott);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, if the row is
            // being removed or laid out again when tapped.
            this.clickListener.onItemClick(view, this.getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            this.longClickListener.onItemLongClick(view, this.getAdapterPosition());
            // Returning true consumes the long press, so the view does not also handle it as a
            // click.
            return true;
        }

    }

    /**
     * Static, with no click handling, so a tap on the transfer card reaches neither listener; only
     * its indication view reacts to taps.
     */
    public static final class NextTrainViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_PLACEHOLDER = 0;

        public TextView numberView;
        public TextView routeView;
        public TextView firmView;
        public TextView classView;
        public TextView messageView;
        public TextView waitView;
        public TextView indView;
        public ImageView iconView;

        public NextTrainViewHolder(View view) {
            super(view);

            numberView = view.findViewById(R.id.num);
            routeView = view.findViewById(R.id.name);
            firmView = view.findViewById(R.id.firm);
            classView = view.findViewById(R.id.clac);
            messageView = view.findViewById(R.id.mess);
            waitView = view.findViewById(R.id.wait);
            indView = view.findViewById(R.id.ind);
            iconView = view.findViewById(R.id.icon);
        }
    }

    /**
     * Passing -1 also clears the comment. When the position changes, both the new row and the old
     * row are redrawn, skipping negative ones.
     */
    public void setSelectedPosition(int position) {
        if (position == -1) {
            this.commentText = "";
            notifyItemChanged(this.selectedPosition);
        }

        // Selecting 5 while 3 is selected redraws rows 5 and 3. Selecting the same row again
        // changes nothing, apart from the comment clearing above when the value is -1.
        int previousPosition = this.selectedPosition;
        if (previousPosition != position) {

            this.selectedPosition = position;

            if (position > -1) {
                notifyItemChanged(position);
            }

            if (previousPosition > -1) {
                notifyItemChanged(previousPosition);
            }
        }

        this.selectedPosition = position;
    }

    /**
     * Indexes past the end return null instead of throwing; stops must already be set.
     */
    public STP getStopAt(int position) {
        return position < stops.size() ? stops.get(position) : null;
    }
}
