/*
 * Finishes one carousel page transition when it runs. It swaps the front and back page holders,
 * records the new index and clears the transitioning flag. It then calls resetFrontPage,
 * prepareBackPage and scheduleAutoPlay on the carousel, in that order.
 */
package app.ui.list;

import com.galveto.jian.view.adapter.HomeSlideCarouselView;

public final class CarouselSwapTask implements Runnable {
    public final HomeSlideCarouselView carousel;
    public final int slideIndex;
    public final int page;

    public CarouselSwapTask(HomeSlideCarouselView view, int slideIndex, int page) {
        this.carousel = view;
        this.slideIndex = slideIndex;
        this.page = page;
    }

    @Override
    public final void run() {
        // A stale task does nothing: it returns if slideIndex no longer equals the carousel's
        // transitionToken, if there is no adapter, or if the transition has already been cleared.
        if (this.slideIndex != this.carousel.transitionToken
                || this.carousel.adapter == null
                || !this.carousel.transitioning) {
            return;
        }
        // Any queued transition callback is removed from the handler before the swap, so it cannot
        // fire against the swapped pages.
        if (this.carousel.pendingTransition != null) {
            this.carousel.handler.removeCallbacks(this.carousel.pendingTransition);
            this.carousel.pendingTransition = null;
        }
        // Swaps the two holders through a temporary, so the page that was at the back becomes the
        // front page.
        ItemViewHolder2 tmp = this.carousel.frontPage;
        this.carousel.frontPage = this.carousel.backPage;
        this.carousel.backPage = tmp;
        this.carousel.currentIndex = this.page;
        this.carousel.transitioning = false;
        this.carousel.resetFrontPage();
        this.carousel.prepareBackPage();
        this.carousel.scheduleAutoPlay();
    }
}
