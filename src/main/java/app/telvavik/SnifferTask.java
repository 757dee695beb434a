/*
 * Provides a Runnable that the WebView posts to itself to do one of two jobs, chosen by mode. Mode
 * 0 re-applies fullscreen to the hosting activity while immersiveMode is set and the activity is
 * still alive. Any other mode injects a page script that hunts for playable video URLs and reports
 * them through mSnifferWeb.addVideoSrc. The script text is built once, cached in the view's
 * pendingUrl and re-injected unchanged on later runs. It guards itself with a window flag, so
 * repeated injection only rescans.
 */
package app.telvavik;

import android.app.Activity;
import android.text.TextUtils;

import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.view.VideoWebView;

public final class SnifferTask implements Runnable {
  public final int mode;
  public final VideoWebView webView;

  public SnifferTask(final VideoWebView webView, final int mode) {
    this.mode = mode;
    this.webView = webView;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 /* re-apply the immersive UI while in fullscreen */: {
        final VideoWebView view = this.webView;
        // getActivity may return null, and a finishing or destroyed activity must not have its
        // window changed, so every one of these checks has to pass.
        final Activity activity = FullScreenUtils.getActivity(view.getContext());
        if (view.immersiveMode && activity != null && !activity.isFinishing()
            && (!(activity instanceof BaseActivity) || !Utils.isDestroy((BaseActivity) activity))) {
          FullScreenUtils.enterFullScreen(activity);
          // 更新宽高
          if (view.customView != null) {
            // requestLayout schedules a new measure and layout pass and invalidate a redraw, so
            // the fullscreen view takes the size the window has once fullscreen is re-entered.
            view.customView.requestLayout();
            view.customView.invalidate();
          }
        }
        break;
      }
      default /* inject the player sniffer script */: {
        final VideoWebView view = this.webView;
        try {
          String jsToInject;
          // A non-empty pendingUrl is the cached script from an earlier run, so the string is only
          // assembled on the first injection.
          if (!TextUtils.isEmpty(view.pendingUrl)) {
            jsToInject = view.pendingUrl;
          } else {
            jsToInject = "(function(){"
                    + "try{"
                    + "if(window.__jwwPlayerSnifferInstalled){"
                    + "if(window.__jwwPlayerSnifferScan){window.__jwwPlayerSnifferScan();}"
                    + "return;"
                    + "}"
                    + "window.__jwwPlayerSnifferInstalled=true;"
                    + "function playable(u){"
                    + "u=String(u||'').replace(/\\\\\\//g,'/').replace(/&amp;/g,'&');"
                    + "var l=u.toLowerCase();"
                    + "if(l.indexOf('adposter')>=0||l.indexOf('/poster/')>=0||l.indexOf('/ads/')>=0){return false;}"
                    + "return /^https?:\\/\\//.test(l)&&(l.indexOf('.m3u8')>=0||l.indexOf('.mp4')>=0||l.indexOf('.mkv')>=0||l.indexOf('.flv')>=0||l.indexOf('.webm')>=0||l.indexOf('type=m3u8')>=0||l.indexOf('format=m3u8')>=0||l.indexOf('mime_type=video')>=0||l.indexOf('content_type=video')>=0||l.indexOf('/video/tos/')>=0);"
                    + "}"
                    + "function emitText(t){try{"
                    + "if(!t){return;}"
                    + "var s=String(t);"
                    + "var m=s.match(/https?:\\/\\/[^\\s\\\"'<>\\\\]+/g)||[];"
                    + "for(var i=0;i<m.length&&i<24;i++){"
                    + "var u=m[i].replace(/[\\],)}.]+$/,'');"
                    + "if(playable(u)){mSnifferWeb.addVideoSrc(u);}"
                    + "}"
                    + "}catch(e){}}"
                    + "function watchGlobal(name){try{"
                    + "if(window['__jwwWatch_'+name]){return;}"
                    + "window['__jwwWatch_'+name]=true;"
                    + "var val=window[name];"
                    + "Object.defineProperty(window,name,{configurable:true,get:function(){return val;},set:function(v){val=v;try{if(v&&v.url){emitText(v.url);}emitText(typeof v==='string'?v:JSON.stringify(v));}catch(e){}}});"
                    + "if(val){emitText(typeof val==='string'?val:JSON.stringify(val));}"
                    + "}catch(e){}}"
                    + "function scan(){try{"
                    + "document.querySelectorAll('video,source').forEach(function(el){"
                    + "emitText(el.currentSrc||el.src||el.getAttribute('src')||'');"
                    + "});"
                    + "var names=['info','stray','PlayConfig','player','art','Artplayer','ArtPlayer','MacPlayerConfig','player_aaaa','player_data','vod_data','videoObject'];"
                    + "names.forEach(function(name){try{var v=window[name];if(v!==undefined){emitText(typeof v==='string'?v:JSON.stringify(v));}}catch(e){}});"
                    + "document.querySelectorAll('script').forEach(function(el){emitText(el.text||el.textContent||'');});"
                    + "emitText((document.documentElement&&document.documentElement.innerHTML)||'');"
                    + "}catch(e){}}"
                    + "function nudge(){try{"
                    + "var vs=document.querySelectorAll('video');"
                    + "for(var i=0;i<vs.length;i++){try{vs[i].muted=true;vs[i].autoplay=true;var p=vs[i].play&&vs[i].play();if(p&&p.catch){p.catch(function(){});}}catch(e){}}"
                    + "var arts=[window.art,window.player,window.ArtPlayer&&window.ArtPlayer.instances&&window.ArtPlayer.instances[0]];"
                    + "for(var j=0;j<arts.length;j++){try{if(arts[j]&&arts[j].play){arts[j].play();}}catch(e){}}"
                    + "var btn=document.querySelector('.art-state,.art-control-play,.art-icon-play,[aria-label*=play],[class*=play][class*=btn]');"
                    + "if(btn&&btn.click){btn.click();}"
                    + "}catch(e){}}"
                    + "window.__jwwPlayerSnifferScan=scan;"
                    + "watchGlobal('info');watchGlobal('stray');"
                    + "if(window.fetch){var oldFetch=window.fetch;window.fetch=function(){"
                    + "return oldFetch.apply(this,arguments).then(function(resp){"
                    + "try{var c=resp.clone();var u=c.url||'';var ct=((c.headers&&c.headers.get)?(c.headers.get('content-type')||''):'').toLowerCase();"
                    + "if(ct.indexOf('json')>=0||ct.indexOf('text')>=0||u.toLowerCase().indexOf('play')>=0||u.toLowerCase().indexOf('source')>=0){"
                    + "c.text().then(function(t){emitText(u+'\\n'+t);}).catch(function(){});}"
                    + "}catch(e){}"
                    + "return resp;});};}"
                    + "if(window.XMLHttpRequest){var open=XMLHttpRequest.prototype.open;var send=XMLHttpRequest.prototype.send;"
                    + "XMLHttpRequest.prototype.open=function(m,u){this.__jwwSnifferUrl=u;return open.apply(this,arguments);};"
                    + "XMLHttpRequest.prototype.send=function(){this.addEventListener('load',function(){try{emitText((this.__jwwSnifferUrl||'')+'\\n'+String(this.responseText||''));}catch(e){}});return send.apply(this,arguments);};}"
                    + "setTimeout(function(){nudge();scan();},120);"
                    + "setTimeout(function(){nudge();scan();},900);"
                    + "setTimeout(function(){nudge();scan();},2200);"
                    + "setTimeout(function(){nudge();scan();},4200);"
                    + "}catch(e){}"
                    + "})();";
            // scan reads video and source elements, a list of known player globals, inline scripts
            // and the full HTML. Wrapped fetch and XHR feed response bodies to emitText, and nudge
            // mutes and starts videos and clicks play buttons. Both run at 120, 900, 2200 and 4200
            // ms, so players that load late are still caught.
            view.pendingUrl = jsToInject;
          }
          // The result is discarded, and any exception is swallowed so a failed injection never
          // escapes run on the UI thread.
          view.evaluateJavascript(jsToInject, null);
        } catch (final Exception ignored) {
        }
        break;
      }
    }
  }
}
