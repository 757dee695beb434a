/*
 * Runs a delayed check on a native ad view owned by a NativeAdAdapter, and the mode picks the
 * check. Mode 0 clears the ad when the measured, shown view has no visible content. Any other mode
 * counts retries, then drops the ad and schedules a new load. Each check stops once the adapter's
 * current view or ad no longer matches this task.
 */
package app.ui.list;

import com.anythink.nativead.api.ATNativeAdView;

import com.galveto.jian.utils.CommonUtils;

public final class AdRefreshTask implements Runnable {
  
  public final NativeAdAdapter owner;
  public final ATNativeAdView adView;
  public final int mode;

  public AdRefreshTask(NativeAdAdapter p_owner, ATNativeAdView p_adView, int p_mode) {
    super();
    this.owner = p_owner;
    this.adView = p_adView;
    this.mode = p_mode;
  }

  @Override
  public void run() {
    NativeAdAdapter w = this.owner;
    ATNativeAdView v = this.adView;
 
    switch(this.mode) {  
        default:
 
          if (w.paused || w.adShown)
          return;
        if (w.adView != v || w.nativeAd == null)
          return; 
        if (!v.isShown()) {
          v.postDelayed(new AdRefreshTask(w, v, 1), 1800L);
          return;
        } 
        // retryCount goes 0 to 1 to 2 over two shown runs; the third shown run clears with false
        // and waits 30000 ms for a new load.
        if (w.retryCount >= 2) {
          w.clearAd(false);
          w.notifyDataSetChanged();
          w.scheduleLoad(30000L);
          return;
        } 
        w.retryCount++;
        w.clearAd(true);
        w.notifyDataSetChanged();
        return;
        
        case 0:
 
          if (w.paused || w.adView != v || w.nativeAd == null)
          return; 
        // A hidden or zero-size view cannot be judged yet, so the check repeats every 2200 ms
        // until the view is measured and shown.
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
          v.postDelayed(new AdRefreshTask(w, v, 0), 2200L);
          return;
        } 
        if (!CommonUtils.hasVisibleContent(v)) {
          w.clearAd(true);
          w.notifyDataSetChanged();
        } 
    } 
  }
}
