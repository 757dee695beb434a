/*
 * Shows adapter items on a pile of two page views drawn over an offset shadow slab, swapping which
 * item each page shows to move through the list. A swipe seen in dispatchTouchEvent, or a task
 * posted to the main-thread handler, calls slideToPosition. That method binds the target item into
 * backPage and animates both pages, then hands off to a CarouselSwapTask, which runs as the
 * animation's end action and also as a delayed fallback post. transitionToken and
 * pendingTransition tie that task to one transition so reset can drop it. resetFrontPage and
 * prepareBackPage need adapter set before they are called, since neither checks it for null.
 */
package com.galveto.jian.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.galveto.jian.R;

import app.adapter.MultiRoleAdapter;
import app.ui.list.CarouselSwapTask;
import app.ui.list.CarouselTask;
import app.ui.list.HomeBannerAdapter;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.ItemViewHolder2;

/**
 * Stacked two-page carousel with swipe navigation and auto-play.
 */
public class HomeSlideCarouselView extends FrameLayout {

    public static final int DEFAULT_POSITION = 0;

    /**
     * While null, slideToPosition and scheduleAutoPlay return early; reset sets it back to null.
     */
    public HomeBannerAdapter adapter;
    /**
     * Its target is cast to HomeSlideAdapter so the slide target can be stored as savedPosition.
     */
    public MultiRoleAdapter state;

    public ItemViewHolder2 frontPage;
    public ItemViewHolder2 backPage;
    public final View stackShadow;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The two CarouselTask instances differ only by their second argument. This one is posted 6 s
     * after scheduleAutoPlay, and delayedStopTask is posted 1 s after detach.
     */
    public final CarouselTask autoPlayTask = new CarouselTask(this, 0);
    public final CarouselTask delayedStopTask = new CarouselTask(this, 1);
    public String pageKey = "";

    public int currentIndex = 0;
    public boolean transitioning = false;
    public boolean autoPlayScheduled = false;

    /**
     * Raised once per slide and once per reset; each swap task gets the value current at its
     * creation.
     */
    public int transitionToken = 0;
    /**
     * Kept so reset can remove the fallback post of a transition still in flight.
     */
    public CarouselSwapTask pendingTransition;

    public float touchDownX;
    public float touchDownY;
    public boolean isSwiping;

    public HomeSlideCarouselView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clipping is off so the translated shadow and pages can draw past this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Slab behind the stack, offset down-right so the pages read as a card pile.
        stackShadow = new View(getContext());
        LayoutParams shadowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        shadowParams.setMargins(dpToPx(15), dpToPx(8), dpToPx(15), dpToPx(10));
        stackShadow.setLayoutParams(shadowParams);
        stackShadow.setBackgroundResource(R.drawable.bg_home_slide_stack_shadow);
        stackShadow.setClickable(false);
        stackShadow.setFocusable(false);
        stackShadow.setAlpha(1f);
        stackShadow.setScaleX(1f);
        stackShadow.setScaleY(1f);
        stackShadow.setTranslationX(dpToPx(10));
        stackShadow.setTranslationY(dpToPx(8));

        frontPage = createPage();
        backPage = createPage();

        // Children added later draw on top, so the stack runs shadow, then back page, then front
        // page.
        addView(stackShadow);
        addView(backPage.rootView);
        addView(frontPage.rootView);

        // Everything stays hidden until the page-binding methods make it visible.
        stackShadow.setVisibility(GONE);
        frontPage.rootView.setVisibility(GONE);
        backPage.rootView.setVisibility(GONE);
    }

    /** Distance by which an incoming page starts off-screen. */
    private float getPreviewOffset() {
        int width = getWidth();
        // Width is zero before the first layout, so the screen width is used and an incoming page
        // still starts fully off-screen.
        if (width <= 0) {
            return getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    private void setStackShadowVisible(boolean visible) {
        if (stackShadow != null) {
            stackShadow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public final void slideToPosition(int targetPosition, int direction) {
        // With zero or one item, or a slide already running, nothing animates. scheduleAutoPlay
        // itself does nothing while transitioning is true.
        if (adapter == null || adapter.getDataSize() <= 1 || transitioning) {
            scheduleAutoPlay();
            return;
        }

        // Removing the timer first stops auto-play from starting a second slide during this
        // animation.
        cancelAutoPlay();
        transitioning = true;
        setStackShadowVisible(false);
        // state.target must be a HomeSlideAdapter here, or this cast throws.
        if (state != null) {
            ((HomeSlideAdapter) state.target).savedPosition = targetPosition;
        }
        currentIndex = targetPosition;

        // Example: if the token was 4, this slide uses 5, and a later reset raises it to 6.
        final int token = ++transitionToken;

        // Stage the incoming page, then animate both pages.
        adapter.bindItem(backPage, targetPosition);

        final View outPage = frontPage.rootView;
        final View inPage = backPage.rootView;
        // The outgoing page only drifts 22% of this width, for example 0.22 × 1080 ≈ 238 px, while
        // the incoming page travels the full preview offset.
        final float widthPx = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        final float slide = getPreviewOffset();
        // A positive direction brings the new page in from the right and pushes the old one left.
        // Zero or negative mirrors both.
        float inStartX = direction > 0 ? slide : -slide;
        float outEndX = direction > 0 ? -widthPx * 0.22f : widthPx * 0.22f;

        inPage.setVisibility(VISIBLE);
        // The incoming page must draw above the outgoing one for the whole animation.
        inPage.bringToFront();
        inPage.setAlpha(0.9f);
        inPage.setScaleX(0.965f);
        inPage.setScaleY(0.965f);
        inPage.setTranslationX(inStartX);
        inPage.setTranslationY(0f);
        inPage.setTranslationZ(dpToPx(10));

        final CarouselSwapTask swapTask = new CarouselSwapTask(this, token, targetPosition);
        pendingTransition = swapTask;

        outPage.animate()
                .translationX(outEndX)
                .alpha(0.78f)
                .scaleX(0.965f)
                .scaleY(0.965f)
                .setDuration(460L)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        inPage.animate()
                .translationX(0f)
                .translationY(0f)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(460L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(swapTask)
                .start();

        // The same task is posted 120 ms after the 460 ms animation should end, so the swap still
        // happens if the end action is skipped. The task may therefore be called twice.
        handler.postDelayed(swapTask, 580L);

    }

    public final void resetFrontPage() {
        // Rebinds the current item and puts the front page back at rest, undoing what
        // slideToPosition left on it.
        adapter.bindItem(frontPage, currentIndex);
        final View page = frontPage.rootView;
        page.bringToFront();
        page.setVisibility(VISIBLE);
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setTranslationZ(dpToPx(8));
        // The shadow is raised and then the page raised again, so the page ends topmost with the
        // shadow just under it.
        if (stackShadow != null) {
            stackShadow.bringToFront();
            page.bringToFront();
        }
    }

    /** Creates one slot by inflating the banner layout into a full-bleed page. */
    public final ItemViewHolder2 createPage() {
        View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_banner, this, false);
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams existing = itemView.getLayoutParams();
        // Layout params from the XML are reused when they are already FrameLayout params, keeping
        // margins and gravity. Either way, both sizes are then forced to MATCH_PARENT.
        if (existing instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) existing;
        } else {
            params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
        }
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
        // Content is clipped to the view's outline as its background defines it.
        itemView.setClipToOutline(true);
        return new ItemViewHolder2(itemView);
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Overriding dispatch lets this view watch the whole gesture even when a child page
        // consumes the touches.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                isSwiping = false;
                // Any touch stops auto-play until the gesture ends.
                cancelAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;
                // Past 10 dp of mostly horizontal movement, the parent is asked not to intercept,
                // so the swipe stays here.
                if (Math.abs(dx) > dpToPx(10) && Math.abs(dx) > Math.abs(dy)) {
                    isSwiping = true;
                    setParentInterceptDisabled(false);
                } else if (Math.abs(dy) > dpToPx(10) && Math.abs(dy) > Math.abs(dx)) {
                    // Mostly vertical movement lets the parent intercept, so vertical scrolling
                    // still reaches it.
                    setParentInterceptDisabled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                setParentInterceptDisabled(true);
                float finalDx = event.getX() - touchDownX;
                // Only a swipe past 46 dp changes page. A left swipe goes to the next item and a
                // right swipe to the previous one, both wrapping.
                if (isSwiping && Math.abs(finalDx) > dpToPx(46)) {
                    if (finalDx < 0) {
                        if (adapter != null && adapter.getDataSize() > 0) {
                            slideToPosition((currentIndex + 1) % adapter.getDataSize(), 1);
                        }
                    } else {
                        if (adapter != null && adapter.getDataSize() > 0) {
                            int size = adapter.getDataSize();
                            // Example: with size 3 and currentIndex 0, this gives (0 - 1 + 3) % 3
                            // = 2.
                            slideToPosition((currentIndex - 1 + size) % size, -1);
                        }
                    }
                    // Returning without super keeps the UP event from children, so a swipe is not
                    // also handled as a tap.
                    return true;
                }
                scheduleAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentInterceptDisabled(true);
                scheduleAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void prepareBackPage() {
        // Stages the next item, off-screen right and hidden at low elevation, under the shadow and
        // front page. For example, with size 4 and currentIndex 3, nextIndex becomes 0.
        int size = adapter.getDataSize();
        if (size <= 1) {
            backPage.rootView.setVisibility(GONE);
            setStackShadowVisible(false);
            return;
        }
        int nextIndex = (currentIndex + 1) % size;
        adapter.bindItem(backPage, nextIndex);
        final View page = backPage.rootView;
        page.setVisibility(GONE);
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(getPreviewOffset());
        page.setTranslationY(0f);
        page.setTranslationZ(dpToPx(1));
        setStackShadowVisible(true);
        if (stackShadow != null) {
            stackShadow.bringToFront();
        }
        frontPage.rootView.bringToFront();
    }

    public final void reset() {
        cancelAutoPlay();
        // The swap task of any slide in flight now carries a stale token, and its fallback post is
        // removed below.
        transitionToken++;
        if (pendingTransition != null) {
            handler.removeCallbacks(pendingTransition);
            pendingTransition = null;
        }
        if (frontPage != null) {
            // Cancelling the running animations keeps them from moving the pages after they are
            // hidden.
            frontPage.rootView.animate().cancel();
            frontPage.rootView.setVisibility(GONE);
        }
        if (backPage != null) {
            backPage.rootView.animate().cancel();
            backPage.rootView.setVisibility(GONE);
        }
        setStackShadowVisible(false);
        this.adapter = null;
        this.pageKey = "";
        this.currentIndex = 0;
        this.transitioning = false;
        this.state = null;
    }

    public final void setParentInterceptDisabled(boolean disabled) {
        if (getParent() != null) {
            // The flag is inverted on the way to the parent: true allows the parent to intercept,
            // and false forbids it.
            getParent().requestDisallowInterceptTouchEvent(!disabled);
        }
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public final void scheduleAutoPlay() {
        // A detached view posts nothing; onAttachedToWindow calls this again.
        if (!isAttachedToWindow()) {
            return;
        }
        handler.removeCallbacks(delayedStopTask);
        // autoPlayScheduled keeps repeated calls from stacking several 6 s posts. The pending stop
        // post is removed even when this returns early.
        if (adapter == null || adapter.getDataSize() <= 1 || transitioning || autoPlayScheduled) {
            return;
        }
        autoPlayScheduled = true;
        handler.postDelayed(autoPlayTask, 6000L);
    }

    public final void cancelAutoPlay() {
        handler.removeCallbacks(delayedStopTask);
        handler.removeCallbacks(autoPlayTask);
        autoPlayScheduled = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(delayedStopTask);
        scheduleAutoPlay();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The stop runs only after 1 s, so a reattach within that time removes it in
        // onAttachedToWindow. autoPlayTask is not removed here.
        handler.postDelayed(delayedStopTask, 1000);
        super.onDetachedFromWindow();
    }

}
