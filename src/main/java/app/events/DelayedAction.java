package app.events;

import android.view.View;

import java.io.File;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

/**
 * Kind 0: the target is a PhotoViewHolder and the argument the downloaded File. (The library
 * kind R8 merged in stands in DelayedActionLibraryParts, out of the build.)
 */
public final class DelayedAction implements OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DelayedAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onComplete(Task taskResult) {
        switch (kind) {
            case 0:
                // download finished, show the stored photo
                PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder) target;
                Picasso.get().load((File) argument).into(holder.photoView, null);
                // PhotoAdapter binds the photo INVISIBLE when it has to download it. This is where
                // it becomes visible.
                holder.photoView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
