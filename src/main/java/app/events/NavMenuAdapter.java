/*
 * Feeds a list of NavItem entries (icon and title) to a list view built from the nav_menu_item
 * layout. One row may be marked as selected, and that row gets the menu background colour with its
 * text and icon tinted in the menu text colour. Every other row has a transparent background, and
 * its text and icon use the menu background colour. Views passed back for reuse are refilled
 * instead of being inflated again.
 */
package app.events;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.schedule.AppUtils;
import app.model.NavItem;

import com.weldalin.uztrains.R;

import java.util.ArrayList;

public final class NavMenuAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<NavItem> items;
    public LayoutInflater inflater;

    /**
     * A value of -1 means no row is selected; callers set it and must refresh the list to repaint.
     */
    public int selectedPosition = -1;

    public NavMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable if items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled view is supplied; both cases then go
        // through the same binding below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nav_menu_item, parent, false);
        }

        final RelativeLayout bk = convertView.findViewById(R.id.bk);
        final ImageView ic = convertView.findViewById(R.id.icon);
        final TextView text = convertView.findViewById(R.id.text);

        NavItem item = items.get(position);
        ic.setImageResource(item.icon);
        text.setText(item.title);

        // Both branches set the background, text and icon colour, so a reused view never keeps the
        // highlight of its previous row.
        if (position > -1 && position == selectedPosition) {
            bk.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.colorMenuBack));
            text.setTextColor(AppUtils.getThemeColor(context, R.attr.colorMenuText));
            ic.setColorFilter(AppUtils.getThemeColor(context, R.attr.colorMenuText));
        } else {
            bk.setBackgroundColor(Color.TRANSPARENT);
            text.setTextColor(AppUtils.getThemeColor(context, R.attr.colorMenuBack));
            ic.setColorFilter(AppUtils.getThemeColor(context, R.attr.colorMenuBack));
        }

        return convertView;
    }
}
