package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.listeners.StationFragment;

/**
 * The result callback StationFragment registers for an activity result. The launcher the
 * registration returns is not kept, so no result reaches it.
 */
public final class FragmentResultHandler implements ActivityResultCallback<ActivityResult> {
    public final StationFragment fragment;

    public FragmentResultHandler(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
    }
}
