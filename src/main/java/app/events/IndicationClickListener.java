package app.events;

import android.content.Context;
import android.view.View;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;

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

        // No dialog appears when the train has no indication text; otherwise that text is the
        // dialog body.
        if (train.getInd() != null) {
            t6.b_2 builder = new t6.b_2(context, 0);
            builder.g(R.string.chgs);
            builder.a.f = train.getInd();
            builder.f("Ok", new DialogClickListener(1));
            builder.b();
        }
    }
}
