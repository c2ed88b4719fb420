/*
 * Handles a tap on a train's indication marker by showing the train's indication text in a
 * Material alert dialog, titled with the chgs string. Its Ok button only closes the dialog.
 */
package app.events;

import android.content.Context;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import app.listeners.NoOpClickListener;

public final class IndicationClickListener implements View.OnClickListener {

    public final Context context;
    public final TRN train;

    public IndicationClickListener(Context context, TRN train) {
        this.train = train;
        this.context = context;
    }

    @Override public final void onClick(View view) {
        final TRN train = this.train;
        final Context context = this.context;

        // When the train has no indication text, the tap does nothing and no dialog opens.
        if (train.getInd() != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
            builder.setTitle(R.string.chgs);
            builder.setMessage(train.getInd());
            builder.setPositiveButton("Ok", new NoOpClickListener());
            builder.show();
        }
    }
}
