/*
 * Injected into each page the sniffing VideoWebView loads. Reports the page's media addresses to
 * the app through the bridge the view registers as "mSnifferWeb": video/audio elements and their
 * <source> children with addVideoSrc, player frames (iframe/embed/object) with addIframeSrc.
 * Elements added or changed later are reported too.
 */
(function () {
    if (window.__jwwSnifferWeb) {
        return;
    }
    window.__jwwSnifferWeb = true;
    var reported = {};

    function bridge() {
        return window.mSnifferWeb;
    }

    function absolute(url) {
        try {
            return new URL(url, document.baseURI).href;
        } catch (e) {
            return url;
        }
    }

    function reportVideo(url) {
        if (!url || url.indexOf('blob:') === 0 || url.indexOf('data:') === 0 || !bridge()) {
            return;
        }
        url = absolute(url);
        if (reported[url]) {
            return;
        }
        reported[url] = true;
        try {
            bridge().addVideoSrc(url);
        } catch (e) {
        }
    }

    function reportFrame(url) {
        if (!url || url.indexOf('javascript:') === 0 || url === 'about:blank' || !bridge()) {
            return;
        }
        // the bridge resolves "//host/…" and "/path" against the page itself
        if (reported['frame:' + url]) {
            return;
        }
        reported['frame:' + url] = true;
        try {
            bridge().addIframeSrc(url);
        } catch (e) {
        }
    }

    function scan() {
        var media = document.querySelectorAll('video, audio');
        for (var i = 0; i < media.length; i++) {
            reportVideo(media[i].currentSrc || media[i].getAttribute('src'));
        }
        var sources = document.querySelectorAll('video source, audio source');
        for (var j = 0; j < sources.length; j++) {
            reportVideo(sources[j].getAttribute('src'));
        }
        var frames = document.querySelectorAll('iframe, embed, object');
        for (var k = 0; k < frames.length; k++) {
            reportFrame(frames[k].getAttribute('src') || frames[k].getAttribute('data'));
        }
    }

    // a player that sets its source late reports it when loading starts
    ['loadstart', 'play', 'playing'].forEach(function (name) {
        document.addEventListener(name, function (event) {
            var target = event.target;
            if (target && (target.tagName === 'VIDEO' || target.tagName === 'AUDIO')) {
                reportVideo(target.currentSrc || target.getAttribute('src'));
            }
        }, true);
    });

    var pending = false;
    new MutationObserver(function () {
        if (pending) {
            return;
        }
        pending = true;
        setTimeout(function () {
            pending = false;
            scan();
        }, 200);
    }).observe(document.documentElement, {childList: true, subtree: true, attributes: true, attributeFilter: ['src', 'data']});

    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', scan);
    } else {
        scan();
    }
    window.addEventListener('load', scan);
})();
