/*
 * Gathers three answers from the dialog's controls into public fields, each paired with a flag
 * that turns true the first time its control reports a change, whether or not the user made it.
 * The send button's listener is handed the dialog itself, so these fields are all it sees of the
 * answers. onCreate must run before any callback, since it wires the controls and sizes the car
 * bar from owner's range.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.events.LiveButtonListener;
import app.model.CarHeader;
import app.model.CarInfo;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;

/**
 * The report on a ride of a train with one car type (owner): the first rating in stars, the
 * second the number of cars (from the type's minCount to its maxCount), the third how full it
 * was (0 to 40). LiveButtonListener kind 1 sends it once all three are given.
 */
public final class TrainReportDialog extends Dialog implements RatingBar.OnRatingBarChangeListener, SeekBar.OnSeekBarChangeListener {
    public final Context context;
    public final TRN train;
    public final CarInfo owner;
    public final CarHeader header;
    public boolean firstRated;
    public boolean secondRated;
    public boolean thirdRated;
    public int firstRating;
    public int secondRating;
    /**
     * Starts at -1 rather than 0, because 0 is a real load value that progress 0 produces.
     */
    public int thirdRating = -1;

    public TrainReportDialog(Context context, TRN train, CarInfo owner, CarHeader header, int theme) {
        super(context, theme);
        this.context = context;
        this.train = train;
        this.owner = owner;
        this.header = header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_train_report);
        ((TextView) findViewById(R.id.title)).setText(train.getNumber() + ", " + owner.title);
        ((RatingBar) findViewById(R.id.rate)).setOnRatingBarChangeListener(this);
        SeekBar cars = findViewById(R.id.cars);
        // The bar counts from zero, so its maximum is the width of the range. With minCount 2 and
        // maxCount 6 it runs 0 to 4, and onProgressChanged shifts it back.
        cars.setMax(owner.maxCount - owner.minCount);
        cars.setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.load)).setOnSeekBarChangeListener(this);
        findViewById(R.id.send).setOnClickListener(new LiveButtonListener(1, this));
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast drops the fraction, so a rating of 3.5 stars is stored as 3.
        firstRating = (int) rating;
        firstRated = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than cars is taken as the load bar, the only other bar this dialog listens
        // to.
        if (seekBar.getId() == R.id.cars) {
            // Progress 3 on a type with minCount 2 gives 5 cars.
            secondRating = owner.minCount + progress;
            secondRated = true;
            ((TextView) findViewById(R.id.cars_count)).setText(String.valueOf(secondRating));
        } else {
            // The load moves in steps of ten, so progress 4 is stored as 40.
            thirdRating = progress * 10;
            thirdRated = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
