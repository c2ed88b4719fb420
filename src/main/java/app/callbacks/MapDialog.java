package app.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.callbacks2.MapUpdateCallback;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Map;

/**
 * The map's display choice (Map's options button, ClickHandler kind 5): whether trains are shown.
 * A change sets Map.showTrains and lets the listener apply the markers' visibility again, as a
 * camera stop does.
 */
public final class MapDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    public final Map map;
    public final MapUpdateCallback listener;

    public MapDialog(Map map, MapUpdateCallback listener, int theme) {
        super(map, theme);
        this.map = map;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchMaterial trains = new SwitchMaterial(getContext());
        trains.setText(R.string.map_dialog_trains);
        trains.setPadding(32, 32, 32, 32);
        trains.setChecked(map.showTrains);
        trains.setOnCheckedChangeListener(this);
        setContentView(trains);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        map.showTrains = isChecked;
        listener.onCameraIdle();
    }
}
