/*
 * When an animation on the station fragment's image ends, starts the fragment's enterAnimation on
 * that image. With ChainAnimationListener on the other animation, the image alternates between
 * enter and exit.
 */
package app.listeners;

import android.view.animation.Animation;

public final class LoopAnimationListener implements Animation.AnimationListener {

    public final StationFragment fragment;

    public LoopAnimationListener(StationFragment f) {
        fragment = f;
    }


    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.binding.image.startAnimation(fragment.enterAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
