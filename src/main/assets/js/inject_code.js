/*
 * Injected into each page the VideoWebView plays. Gives the app's gesture layer (VideoView,
 * VideoGestureListener) control of the page's player: native_call_pause_or_play() on a double tap,
 * native_call_change_video_seek(seconds) after a horizontal swipe.
 */
(function () {
    function currentVideo() {
        var videos = document.querySelectorAll('video');
        for (var i = 0; i < videos.length; i++) {
            if (!videos[i].paused) {
                return videos[i];
            }
        }
        return videos.length ? videos[0] : null;
    }

    window.native_call_pause_or_play = function () {
        var video = currentVideo();
        if (!video) {
            return;
        }
        if (video.paused) {
            var started = video.play();
            if (started && started.catch) {
                started.catch(function () {
                });
            }
        } else {
            video.pause();
        }
    };

    window.native_call_change_video_seek = function (seconds) {
        var video = currentVideo();
        if (!video || isNaN(video.duration)) {
            return;
        }
        var target = video.currentTime + Number(seconds);
        video.currentTime = Math.max(0, Math.min(video.duration, target));
    };
})();
