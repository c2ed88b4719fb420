package callbacks;

import android.view.View;

import com.weldalin.uztrains.ui.InfoTrain;
import com.weldalin.uztrains.ui.Settings;
import com.weldalin.uztrains.ui.Sponsor;

/**
 * The close button of several screens; kind picks the screen the target must be: 1 InfoTrain,
 * 4 Settings, 5 Sponsor. Each goes back as the back key does.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public CloseClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ((InfoTrain) target).onBackPressed();
                break;
            }
            case 4: {
                ((Settings) target).onBackPressed();
                break;
            }
            case 5: {
                ((Sponsor) target).onBackPressed();
                break;
            }
        }
    }
}
