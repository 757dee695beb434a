/*
 * Maps touch gestures on a VideoView to playback controls. A double tap runs a page script,
 * horizontal drags seek, and vertical drags change volume on the right half or brightness on the
 * left. onDown marks a new gesture and the first onScroll fixes its kind, through the view's
 * seeking, gestureActive and scrolling fields.
 */
package app.telvavik;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.galveto.jian.view.view.VideoView;

public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoView videoView;

    public VideoGestureListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        WebView videoWebView = videoView.videoWebView;
        if (videoWebView != null) {
            videoWebView.evaluateJavascript("javascript:native_call_pause_or_play();", null);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        VideoView videoView = this.videoView;
        // Marks the next onScroll as the first of this gesture and saves the current volume.
        videoView.seeking = true;
        videoView.currentVolume = VideoView.getVolumeOf(videoView);
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Offsets are measured from the down event, so each call passes the total drag, not the
        // last step. With width 1000, dragging right 250px gives -250, so seekBy gets 0.25. With
        // height 800, swiping up 200px gives 0.25.
        float newTouchX = e1.getX() - e2.getX();
        float newTouchY = e1.getY() - e2.getY();
        VideoView videoView = this.videoView;
        int width = videoView.getWidth();
        int height = videoView.getHeight();
        /*the first scroll of a gesture decides its direction and the screen side*/
        if (videoView.seeking) {
            videoView.gestureActive = Math.abs(distanceX) >= Math.abs(distanceY);
            videoView.scrolling = e1.getX() > width * 0.5f;
            videoView.seeking = false;
        }
        if (videoView.gestureActive) {
            VideoView.seekBy(videoView, -newTouchX / width);
        } else {
            if (Math.abs(newTouchY) > height) {
                return false;
            }
            if (videoView.scrolling) {
                VideoView.adjustVolume(videoView, newTouchY / height);
            } else {
                VideoView.adjustBrightness(videoView, newTouchY / height);
            }
        }
        return false;
    }
}
