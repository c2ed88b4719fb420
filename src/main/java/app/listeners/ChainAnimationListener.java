/*
 * When an animation on the station fragment's image ends, starts the fragment's exitAnimation on
 * that image. With LoopAnimationListener on the other animation, the image alternates between
 * enter and exit.
 */
package app.listeners;

import android.view.animation.Animation;

public final class ChainAnimationListener implements Animation.AnimationListener {

    public final StationFragment fragment;

    public ChainAnimationListener(StationFragment f) {
        fragment = f;
    }


    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.binding.image.startAnimation(fragment.exitAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
