package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.weldalin.uztrains.views.ImageViewZoom;

/**
 * The views of the activity_photo_viewer layout that the PhotoViewer screen uses.
 */
public final class PhotoViewerBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final ImageViewZoom image;

    public PhotoViewerBinding(ConstraintLayout root, ImageView close, ImageViewZoom image) {
        this.root = root;
        this.close = close;
        this.image = image;
    }
}
