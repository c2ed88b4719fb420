package app.events;

import android.content.Intent;
import android.view.View;

import java.io.File;

import bb.s_2;
import e6.c_2;
import e6.g_2;
import ma.i_2;

/**
 * One callback type covers two cases, chosen by kind. Kind 0 means the target is a PhotoViewHolder
 * and the argument the downloaded File. Any other kind casts the target to i_2 and the argument to
 * an Intent.
 */
public final class DelayedAction implements c_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DelayedAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void a(g_2 taskResult) {
        switch (kind) {
            case 0:
                // download finished, show the stored photo
                PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder) target;
                s_2.e().g((File) argument).a(holder.photoView, null);
                // PhotoAdapter binds the photo INVISIBLE when it has to download it. This is where
                // it becomes visible.
                holder.photoView.setVisibility(View.VISIBLE);
                break;
            default:
                ((i_2) target).a((Intent) argument);
                break;
        }
    }
}
