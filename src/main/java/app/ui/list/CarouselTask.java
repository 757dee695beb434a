/*
 * Runs one of two carousel actions chosen by kind. Kind 0 clears the auto-play flag and moves to
 * the next slide. Any other kind cancels auto-play when the carousel is not attached to a window.
 */
package app.ui.list;

import com.galveto.jian.view.adapter.HomeSlideCarouselView;

public final class CarouselTask implements Runnable {
    public final HomeSlideCarouselView carousel;
    public final int kind;

    public CarouselTask(HomeSlideCarouselView view, int kind) {
        this.kind = kind;
        this.carousel = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                carousel.autoPlayScheduled = false;
                if (carousel.adapter != null && carousel.adapter.getDataSize() > 0) {
                    // The index wraps around: with 5 items and currentIndex 4, (4 + 1) % 5 gives
                    // 0, the first slide. The size check above keeps the modulo away from a zero
                    // divisor.
                    carousel.slideToPosition((carousel.currentIndex + 1) % carousel.adapter.getDataSize(), 1);
                }
                break;

            default:
                if (!carousel.isAttachedToWindow()) {
                    int pos = HomeSlideCarouselView.DEFAULT_POSITION;
                    carousel.cancelAutoPlay();
                }
                break;
        }
    }
}
