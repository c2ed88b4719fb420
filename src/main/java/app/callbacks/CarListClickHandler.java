package app.callbacks;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.adapters.ItemClickListener;
import app.events.TrainAdapter;
import app.model.CarInfo;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.InfoTrain;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.InfoTrainRoute;
import com.weldalin.uztrains.ui.ScheduleInfo;

/**
 * A tap on a rolling stock card of ScheduleInfo offers the car's choices: the ride report for the
 * train with that car type (against the reports loaded so far), the car's information, the trains
 * that run it, and its photos.
 */
public final class CarListClickHandler implements ItemClickListener {
    public final ScheduleInfo screen;

    public CarListClickHandler(ScheduleInfo screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(View view, int position) {
        TrainAdapter adapter = (TrainAdapter) screen.binding.recycler.getAdapter();
        CarInfo car = adapter.items.get(position);
        PopupMenu popup = new PopupMenu(screen, view);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.car_report);
        menu.add(0, 1, 1, R.string.car_about);
        menu.add(0, 2, 2, R.string.car_trains);
        menu.add(0, 3, 3, R.string.car_photos);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                new TrainReportDialog(screen, screen.trn, car,
                        screen.viewModel.carsState.getValue().header, Core.getDialogTheme()).show();
                return true;
            }
            Class<?> target = item.getItemId() == 1 ? InfoTrain.class
                    : item.getItemId() == 2 ? InfoTrainRoute.class : InfoTrainPhoto.class;
            Intent intent = new Intent(screen, target).putExtra("car", car);
            if (target == InfoTrainRoute.class)
                intent.putExtra("trn", screen.trn);
            screen.startActivity(intent);
            return true;
        });
        popup.show();
    }
}
