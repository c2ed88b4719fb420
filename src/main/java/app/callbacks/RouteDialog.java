package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.events.ClickHandler;
import app.model.ReportItem;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import java.util.List;

/**
 * The notices of a station (the page menu's "all notices"): each ReportItem's title in bold, then
 * its text and source. The list is the one RoutesViewModel holds; null or empty shows "no
 * notices". The close button dismisses the dialog held here (ClickHandler kind 1).
 */
public final class RouteDialog {
    public final Dialog dialog;

    public RouteDialog(Context context, STN station, List<ReportItem> items, int theme) {
        dialog = new Dialog(context, theme);
        dialog.setContentView(R.layout.dialog_notices);
        ((TextView) dialog.findViewById(R.id.title)).setText(station.getName());
        dialog.findViewById(R.id.close).setOnClickListener(new ClickHandler(1, this));
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (items == null || items.isEmpty()) {
            text.append(context.getString(R.string.nonts));
        } else {
            for (ReportItem item : items) {
                if (text.length() > 0) text.append("\n\n");
                int start = text.length();
                text.append(item.title);
                text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, text.length(), 0);
                text.append("\n").append(item.text);
                if (item.source != null && !item.source.equals("")) text.append("\n").append(item.source);
            }
        }
        ((TextView) dialog.findViewById(R.id.text)).setText(text);
    }

    public final void show() {
        dialog.show();
    }
}
