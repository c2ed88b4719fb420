/*
 * Carries thirteen view references of the settings layout, the root included, as fixed fields set
 * once by the constructor. The class does no lookup or inflation of its own.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The views of the activity_settings layout that the Settings screen uses.
 */
public final class SettingsBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final RadioButton radioAuto;
    public final RadioButton radioDark;
    public final RadioButton radioGray;
    public final RadioButton radioLight;
    public final RadioButton radioWhite;
    public final SwitchMaterial s1;
    public final SwitchMaterial s2;
    public final SwitchMaterial s3;
    public final SwitchMaterial s4;
    public final SwitchMaterial s5;
    public final SwitchMaterial s6;

    /**
     * Arguments are stored by position. The five RadioButtons share one type and the six switches
     * s1 to s6 share another, so passing two of them in the wrong order compiles and quietly binds
     * one control to another's field.
     */
    public SettingsBinding(ConstraintLayout root, ImageView close, RadioButton radioAuto, RadioButton radioDark, RadioButton radioGray, RadioButton radioLight, RadioButton radioWhite, SwitchMaterial s1, SwitchMaterial s2, SwitchMaterial s3, SwitchMaterial s4, SwitchMaterial s5, SwitchMaterial s6) {
        this.root = root;
        this.close = close;
        this.radioAuto = radioAuto;
        this.radioDark = radioDark;
        this.radioGray = radioGray;
        this.radioLight = radioLight;
        this.radioWhite = radioWhite;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.s5 = s5;
        this.s6 = s6;
    }
}
