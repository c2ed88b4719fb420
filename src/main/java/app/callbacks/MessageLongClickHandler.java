package app.callbacks;

import android.view.View;

import app.adapters.ItemLongClickListener;

/**
 * The long-press handler of the message list; a long press on a message does nothing.
 */
public final class MessageLongClickHandler implements ItemLongClickListener {

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
