package app.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.callbacks2.MapUpdateCallback;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Map;

/**
 * The map's display choice (Map's options button, ClickHandler kind 5): whether the stations are
 * shown, as the stations button toggles them. A change sets Map.showTrains, the flag of the station
 * markers, and lets the listener apply the markers' visibility again, as a camera stop does.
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
        SwitchMaterial stations = new SwitchMaterial(getContext());
        stations.setText(R.string.map_dialog_stations);
        stations.setPadding(32, 32, 32, 32);
        stations.setChecked(map.showTrains);
        stations.setOnCheckedChangeListener(this);
        setContentView(stations);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        map.showTrains = isChecked;
        listener.onCameraIdle();
    }
}
