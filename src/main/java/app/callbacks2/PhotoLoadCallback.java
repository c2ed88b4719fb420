package app.callbacks2;

import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.views.ImageViewZoom;

import java.io.File;

public final class PhotoLoadCallback implements e6.c_2 {

    public final PhotoViewer viewer;
    public final File file;

    public PhotoLoadCallback(PhotoViewer viewer, File file) {
        this.viewer = viewer;
        this.file = file;
    }

    /**
     * The result argument is never read; the file is loaded into binding.C whatever the result
     * holds.
     */
    @Override
    public final void a(e6.g_2 result) {
        PhotoViewer viewer = this.viewer;
        File file = this.file;
        int flag = PhotoViewer.DEFAULT_FLAG;

        bb.s_2.e()
                .g(file)
                .a((ImageViewZoom) viewer.binding.C, null);
    }

}
