package androidx.emoji2.text;

import android.view.View;

import app.listeners.StationDialogCallback;
import app.listeners.StationFragment;

import com.weldalin.uztrains.R;

import android.content.Intent;

import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleInfo;

/**
 * A Runnable several callers build with a kind and a target. Kind 1 (target StationDialogCallback)
 * runs 2 s after a train is picked on the station page and puts the list back in view; kind 2
 * (target Main) opens the network map; kind 3
 * (target Schedule) opens ScheduleInfo for the shown train.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                StationFragment fragment = ((StationDialogCallback) target).fragment;
                fragment.binding.refresh.setVisibility(View.GONE);
                if (fragment.station.getName() != null) {
                    fragment.binding.recycler.setVisibility(View.VISIBLE);
                    fragment.binding.prot.setVisibility(View.GONE);
                    fragment.binding.prog.setVisibility(View.GONE);
                    fragment.binding.counter.setVisibility(View.VISIBLE);
                } else {
                    fragment.binding.recycler.setVisibility(View.GONE);
                    fragment.binding.prog.setVisibility(View.INVISIBLE);
                    fragment.binding.prot.setVisibility(View.VISIBLE);
                    fragment.binding.prot.setText(R.string.selstn);
                }
                break;
            }
            case 2: {
                Main main = (Main) target;
                Intent i = new Intent(main, Map.class);
                i.putExtra("type", "network");
                main.startActivity(i);
                break;
            }
            case 3: {
                Schedule schedule = (Schedule) target;
                schedule.startActivity(new Intent(schedule, ScheduleInfo.class).putExtra("trn", schedule.train));
                break;
            }
        }
    }
}
