/*
 * Shows a train's stops in a RecyclerView through a StationGalleryAdapter. onCreate checks the
 * four required views in order and throws with the name of the first one missing. It then reads
 * the "trn" parcel from the intent; without one, the screen finishes and opens Main instead. When
 * the train has a next train, that train's stops follow its own, so both legs appear in one list.
 */
package com.weldalin.uztrains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.ViewHost;

import bindings.GalleryBinding;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import app.events.SecondLiveButtonListener;
import app.events.StationGalleryAdapter;

import app.callbacks2.RouteCallbacks;

import java.util.ArrayList;

import views.ViewFinder;

public class Gallery extends ViewHost {
    public GalleryBinding viewBinding ;
    /**
     * Read from the "trn" extra in onCreate; the rest of onCreate runs only when it is non-null.
     */
    public TRN             train ;

    @Override
    public final void onBackPressed() {
        super.onBackPressed() ;
        finish() ;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        Core.applyTheme(this, false);

        final View view = getLayoutInflater().inflate(R.layout.activity_gallery, null, false) ;
        // id tracks the view under check, so the exception at the end names the first lookup that
        // returned null.
        int id = R.id.close ;
        final ImageView close = (ImageView) ViewFinder.find(view, R.id.close) ;
        if (close != null) {
            id = R.id.icon ;
            final ImageView icon = (ImageView) ViewFinder.find(view, R.id.icon) ;
            if (icon != null) {
                id = R.id.name ;
                final TextView name = (TextView) ViewFinder.find(view, R.id.name) ;
                if (name != null) {
                    id = R.id.recycler ;
                    final RecyclerView recycler = (RecyclerView) ViewFinder.find(view, R.id.recycler) ;
                    if (recycler != null) {
                        final ConstraintLayout root = (ConstraintLayout) view ;
                        viewBinding = new GalleryBinding(root, close, icon, name, recycler) ;
                        setContentView(root);
                        Core.applyStatusBar(this, (ConstraintLayout) viewBinding.root);
                        final Bundle bundle = getIntent().getExtras() ;
                        // A missing bundle and a missing key both leave train null.
                        if (bundle != null) train = bundle.getParcelable("trn") ;
                        if (train == null){
                            // Instead of an empty list, the user lands on Main.
                            finish() ;
                            startActivity(new Intent(this, Main.class));
                            return ;
                        }
                        ((ImageView) viewBinding.close).setOnClickListener(new SecondLiveButtonListener(5, this)) ;
                        ((RecyclerView) viewBinding.recycler).setAdapter(new StationGalleryAdapter(new RouteCallbacks(), new RouteCallbacks())) ;
                        // Read back from the RecyclerView because the adapter was created inline
                        // above.
                        final StationGalleryAdapter adapter = (StationGalleryAdapter) ((RecyclerView) viewBinding.recycler).getAdapter() ;
                        if (train.getNext_train() == null) adapter.items = train.getStops() ;
                        else{
                            // A new list, so appending leaves the first train's list unchanged;
                            // e.g. 5 stops plus 4 gives 9 items, with the first train's 5 first.
                            final ArrayList<STP> list = new ArrayList<STP>(train.getStops()) ;
                            list.addAll(train.getNext_train().getStops()) ;
                            adapter.items = list ;
                        }
                        // A full refresh, since items was replaced wholesale.
                        adapter.notifyDataSetChanged() ;
                        return ;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id))) ;
    }
}
