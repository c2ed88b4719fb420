package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.events.SecondLiveButtonListener;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

/**
 * The "buy" dialog of the Schedule screen for trains sold through the ticket office: it names the
 * train and the chosen stations, and its button opens the office's page for that ride, addressed
 * by the stations' express codes (string buy_link).
 */
public final class TrainInfoDialog extends Dialog implements View.OnClickListener {
    public final TRN train;
    public final STN from;
    public final STN to;

    public TrainInfoDialog(TRN train, STN from, STN to, Context context, int theme) {
        super(context, theme);
        this.train = train;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_train_info);
        ((TextView) findViewById(R.id.title)).setText(train.getNumber() + " " + train.getName());
        ((TextView) findViewById(R.id.route)).setText(from.getName() + " - " + to.getName());
        findViewById(R.id.buy).setOnClickListener(this);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new SecondLiveButtonListener(2, this));
    }

    @Override
    public void onClick(View view) {
        String link = getContext().getString(R.string.buy_link, from.getCodeExpress(), to.getCodeExpress(), train.getNumber());
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        dismiss();
    }
}
