/*
 * RecyclerView adapter for search results that holds stations (STN) and trains (NamedItem) in one
 * list. Each bind fills a row's title, subtitle and icon, and for stations wires the bookmark,
 * notification and remove buttons to their own listeners. The filter value "rec" switches a
 * station row into recent-list mode, with a remove button in place of the bell. Row clicks and
 * long clicks go through the holder to the callbacks the adapter was built with.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.schedule.NoticeIds;
import items.NamedItem;
import app.schedule.Bookmarks;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import java.util.ArrayList;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * The list is public and can be replaced from outside; a null list is treated as empty by both
     * getItemCount and onBindViewHolder.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public final ItemClickListener clickCallback;
    public final Context context;
    public final ItemLongClickListener longClickCallback;
    /**
     * Only the value "rec" is checked, at bind time; any other value gives the normal station row.
     */
    public String filter = "";

    public SearchResultAdapter(Context context, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        this.context = context;
        this.clickCallback = itemClickListener;
        this.longClickCallback = itemLongClickListener;
    }


    @Override
    public final int getItemCount() {
        ArrayList<Object> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i2) {
        ResultViewHolder resultViewHolder = (ResultViewHolder) b0Var;
        // Callbacks are copied into the holder on every bind, because the holder handles its own
        // row clicks.
        resultViewHolder.clickCallback = this.clickCallback;
        resultViewHolder.longClickCallback = this.longClickCallback;
        ArrayList<Object> arrayList = this.items;
        if (arrayList != null) {
            Object obj = arrayList.get(i2);
            Context context = this.context;
            String str = this.filter;
            // Wraps this adapter so RecentRemoveClickListener can cast its target back and remove
            // the row; one is made for every item, but only recent station rows use it.
            MultiCallbackHandler future = new MultiCallbackHandler(0, this);
            if (obj != null) {
                if (obj instanceof STN) {
                    resultViewHolder.titleView.setText(((STN) obj).getName());
                    TextView textView = resultViewHolder.subtitleView;
                    STN stn = (STN) obj;
                    String subtitle = "";
                    // A station with no railway gets an empty subtitle, even when it has a city or
                    // tag.
                    if (stn.getRailway() != null) {
                        String railwayName = CommonUtils.getRailwayName(resultViewHolder.titleView.getContext(), stn.getRailway());
                        String directionName = CommonUtils.getRailwayDivisionName(resultViewHolder.titleView.getContext(), stn.getRailway(), stn.getDirection());
                        String city = stn.getCity();
                        String details;
                        // Lines build up as "railway, division", then city, then tag, each on its
                        // own line. For example, railway "A", division "B", city "C" and tag "T"
                        // give "A, B\nC\nT". The division is dropped when the railway name is
                        // empty.
                        if (!railwayName.equals("")) {
                            details = "" + railwayName;
                            if (!directionName.equals("")) {
                                details = details + ", " + directionName;
                            }
                        } else {
                            details = "";
                        }
                        // The city is left out when it matches the station name, so it does not
                        // repeat the title.
                        if (city != null && !city.equals("") && !city.equals(stn.getName())) {
                            if (!details.equals("")) {
                                details = details + "\n" + city;
                            } else {
                                details = details + city;
                            }
                        }
                        if (stn.getTag() != null && !stn.getTag().equals("")) {
                            if (!details.equals("")) {
                                StringBuilder builder = new StringBuilder(details).append("\n");
                                builder.append(stn.getTag());
                                subtitle = builder.toString();
                            } else {
                                // With nothing before it, the tag stands alone without a leading
                                // line break.
                                StringBuilder builder = new StringBuilder(details);
                                builder.append(stn.getTag());
                                subtitle = builder.toString();
                            }
                        } else {
                            subtitle = details;
                        }
                    }
                    textView.setText(subtitle);
                    // isStation picks the house icon; every other entry gets a location pin.
                    if (((STN) obj).isStation()) {
                        resultViewHolder.iconView.setImageResource(R.drawable.ic_baseline_house_24);
                    } else {
                        resultViewHolder.iconView.setImageResource(R.drawable.ic_baseline_location_on_24);
                    }
                    if (!Bookmarks.isBookmarked(((STN) obj).getId())) {
                        resultViewHolder.bookmarkButton.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
                    } else {
                        resultViewHolder.bookmarkButton.setImageResource(R.drawable.ic_baseline_bookmark_24);
                    }
                    resultViewHolder.bookmarkButton.setOnClickListener(new BookmarkClickListener(resultViewHolder, obj));
                    resultViewHolder.bookmarkButton.setVisibility(View.VISIBLE);
                    // The bell starts hidden and is shown only for stations outside recent mode.
                    resultViewHolder.notifyButton.setVisibility(View.GONE);
                    if (str.equals("rec")) {
                        resultViewHolder.notifyButton.setVisibility(View.GONE);
                        resultViewHolder.removeButton.setVisibility(View.VISIBLE);
                        resultViewHolder.removeButton.setOnClickListener(new RecentRemoveClickListener(obj, future, i2));
                        // The return ends the bind, so the notification setup below is skipped for
                        // recent rows.
                        return;
                    }
                    // Hidden explicitly because a recycled holder may still show it from an
                    // earlier bind.
                    resultViewHolder.removeButton.setVisibility(View.GONE);
                    if (((STN) obj).isStation()) {
                        resultViewHolder.notifyButton.setVisibility(View.VISIBLE);
                        if (NoticeIds.isEnabled((STN) obj)) {
                            resultViewHolder.notifyButton.setImageResource(R.drawable.ic_baseline_notifications_active_24);
                        } else {
                            resultViewHolder.notifyButton.setImageResource(R.drawable.ic_baseline_notifications_none_24);
                        }
                        resultViewHolder.notifyButton.setOnClickListener(new NotifyClickListener(resultViewHolder, obj, context));
                    }
                } else if (obj instanceof NamedItem) {
                    // Train rows hide all three buttons, because a recycled holder may have shown
                    // them for a station.
                    resultViewHolder.bookmarkButton.setVisibility(View.GONE);
                    resultViewHolder.notifyButton.setVisibility(View.GONE);
                    resultViewHolder.removeButton.setVisibility(View.GONE);

                    resultViewHolder.iconView.setImageResource(R.drawable.ic_baseline_train_24);
                    // The title is the train number, then a space, then its name.
                    resultViewHolder.titleView.setText(((NamedItem) obj).number + " " + ((NamedItem) obj).name);
                    // "uzz" items show the description with formatted from and to dates, and "uz"
                    // items show the description with line breaks turned into spaces; for any
                    // other source the subtitle is not set in this bind.
                    if (((NamedItem) obj).source.equals("uzz")) {
                        resultViewHolder.subtitleView.setText(((NamedItem) obj).description + " " + context.getString(R.string.fromm) + " " + CommonUtils.formatDate(context, ((NamedItem) obj).dateFrom) + " " + context.getString(R.string.toow) + " " + CommonUtils.formatDate(context, ((NamedItem) obj).dateTo));
                    } else if (((NamedItem) obj).source.equals("uz")) {
                        resultViewHolder.subtitleView.setText(((NamedItem) obj).description.replace("\n", " "));
                    }
                }
            }
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i2) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ResultViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout._result_item, recyclerView, false));
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView bookmarkButton;
        public ItemClickListener clickCallback;
        public ItemLongClickListener longClickCallback;
        public ImageView notifyButton;
        public ImageView iconView;
        public ImageView removeButton;
        public TextView subtitleView;
        public TextView titleView;

        /**
         * The holder looks up its views once and registers itself as the row's click and
         * long-click listener, so row clicks need no per-bind setup.
         */
        public ResultViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.b);
            this.subtitleView = view.findViewById(R.id.ii);
            this.bookmarkButton = view.findViewById(R.id.check);
            this.notifyButton = view.findViewById(R.id.checks);
            this.iconView = view.findViewById(R.id.icon);
            this.removeButton = view.findViewById(R.id.rem);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public final void onClick(View view) {
            // getAdapterPosition gives the row's position at the moment of the click, not the one
            // it was bound with.
            this.clickCallback.onItemClick(view, getAdapterPosition());
        }


        @Override
        public final boolean onLongClick(View view) {
            this.longClickCallback.onItemLongClick(view, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Empty marker type; MultiCallbackHandler implements it, so an instance can be held as this
     * type and later cast back.
     */
    public interface ResultClickCallback {
    }
}
