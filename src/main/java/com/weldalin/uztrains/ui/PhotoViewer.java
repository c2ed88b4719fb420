/*
 * Shows one photo full screen in a zoomable view. onCreate checks that the close and image views
 * exist, builds the binding and reads the "url" and "photo" extras; with neither, it finishes and
 * opens Main. A url is loaded by Picasso. A photo is read from a local .jpg cache when present;
 * otherwise it is downloaded from its storage reference into that file, and PhotoLoadCallback
 * takes over on completion.
 */
package com.weldalin.uztrains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.views.ImageViewZoom;

import base.ViewHost;

import java.io.File;

import androidx.core.view.WindowCompat;

import app.model.PhotoRef;

import views.ViewFinder;

import databinding.PhotoViewerBinding;

import com.google.firebase.storage.FileDownloadTask;
import com.squareup.picasso.Picasso;

public class PhotoViewer extends ViewHost {

    public PhotoViewerBinding binding;
    public String url;
    public PhotoRef photo;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, true);
        View view = getLayoutInflater().inflate(R.layout.activity_photo_viewer, null, false);
        // Tracks the view currently looked up so a missing one can be reported by name
        int id = R.id.close;
        ImageView close = (ImageView) ViewFinder.findChildViewById(view, R.id.close);
        if (close != null) {
            id = R.id.image;
            ImageViewZoom image = (ImageViewZoom) ViewFinder.findChildViewById(view, R.id.image);
            if (image != null) {
                // Reached only after both lookups succeed; otherwise id names the view that was
                // not found, for the exception below.
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new PhotoViewerBinding(root, close, image);
                setContentView(root);
                Core.applyStatusBar(this, (ConstraintLayout) binding.root);
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    url = extras.getString("url");
                    photo = extras.getParcelable("photo");
                }

                // finish does not end this method, so Main is still started and the screen is
                // replaced rather than left empty.
                if (this.url == null && this.photo == null) {
                    finish();
                    startActivity(new Intent(this, Main.class));
                } else {
                    ((ImageView) binding.close).setOnClickListener(new app.callbacks.ViewClickListener(this, 5));
                    // Both extras may be given; both loads then target the same view.
                    if (this.url != null) {
                        Picasso.get()
                                .load(this.url)
                                .into((ImageViewZoom) binding.image, null);
                    }
                    if (this.photo != null) {
                        // The cache path is getFilePath of the photo's fileName plus ".jpg", the
                        // same file a download writes, so a photo downloaded once is read from
                        // disk afterwards.
                        File file = new File(app.schedule.AppUtils.getFilePath(this.photo.fileName) + ".jpg");
                        if (file.exists()) {
                            Picasso.get()
                                    .load(file)
                                    .into((ImageViewZoom) binding.image, null);
                        } else if (this.photo.storageRef != null) {
                            // Downloads into the cache file, and PhotoLoadCallback receives that
                            // file to handle completion. With no file and no storage reference,
                            // nothing is loaded.
                            FileDownloadTask task = this.photo.storageRef.getFile(file);
                            task.addOnCompleteListener(new app.callbacks2.PhotoLoadCallback(this, file));
                        }
                    }
                }
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
