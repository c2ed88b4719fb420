/*
 * Holds the About screen's root layout and four child views in final fields, each set once by the
 * constructor from its arguments.
 */
package bindings;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the activity_about layout that the About screen uses.
 */
public final class AboutBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView count;
    public final TextView tariff;
    public final TextView version;

    /**
     * Stores each argument as given under the field of the same name, with no null checks.
     */
    public AboutBinding(ConstraintLayout root, ImageView close, TextView count, TextView tariff, TextView version) {
        this.root = root;
        this.close = close;
        this.count = count;
        this.tariff = tariff;
        this.version = version;
    }
}
