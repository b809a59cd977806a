/*
 * Keeps a history grid cell's animation looping while its adapter is in selection mode, by
 * restarting the animation each time it ends.
 */
package app.feed;

import android.view.animation.Animation;

public final class GridItemAnimationListener implements Animation.AnimationListener {
    /**
     * The showSelect flag of this holder's adapter decides whether the loop continues.
     */
    public final HomeFragment.HistoryAdapter.HistoryViewHolder holder;
    /**
     * This animation is restarted on holder.itemView at each end, which repeats it until
     * showSelect turns false.
     */
    public final Animation animation;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation2) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation2) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation2) {
        // showSelect is reread at every animation end. Clearing it stops the loop once the current
        // run finishes.
        if (this.holder.getAdapter().showSelect) {
            this.holder.itemView.startAnimation(this.animation);
        } else {
            // clearAnimation detaches the animation, leaving the cell without it.
            this.holder.itemView.clearAnimation();
        }
    }

    public GridItemAnimationListener(HomeFragment.HistoryAdapter.HistoryViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }
}
