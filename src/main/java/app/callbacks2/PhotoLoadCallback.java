package app.callbacks2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;
import com.weldalin.uztrains.ui.PhotoViewer;

import java.io.File;

public final class PhotoLoadCallback implements OnCompleteListener {

    public final PhotoViewer viewer;
    public final File file;

    public PhotoLoadCallback(PhotoViewer viewer, File file) {
        this.viewer = viewer;
        this.file = file;
    }

    /**
     * The result argument is never read; the file is loaded into binding.image whatever the result
     * holds.
     */
    @Override
    public final void onComplete(Task result) {
        PhotoViewer viewer = this.viewer;
        File file = this.file;

        Picasso.get()
                .load(file)
                .into(viewer.binding.image, null);
    }

}
