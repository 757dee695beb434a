/*
 * Shows a full-screen splash layout and loads a splash ad into its container, while a delayed
 * action is posted to run 2.5 seconds after creation. A failure thrown by the ad load closes the
 * screen through finishSafely. The public launched, finishing and splashAd fields are shared
 * state; SplashAdListener and DelayedActivityAction are both given this activity. The back key is
 * swallowed, so the user cannot leave this way.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.galveto.jian.R;

import java.util.HashMap;

public class AdActivity extends Activity {

    public static final int DEFAULT_FLAG;
    
    static {
        DEFAULT_FLAG = 0;
    }

    public boolean launched = false;
    public boolean finishing = false;
    public ATSplashAd splashAd = null;

    /**
     * The finishing flag is set before finish(), so repeated calls (for example from the timer and
     * a failed load) end the activity only once.
     */
    public final void finishSafely() {
        if (finishing || isFinishing() || isDestroyed()) {
            return;
        }
        finishing = true;
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.layout_splash);

        LinearLayout container = findViewById(R.id.splash_ad_container);

        Handler handler = new Handler();
        // Runs after 2500 ms with DEFAULT_FLAG (0), whether or not the ad has loaded.
        handler.postDelayed(new DelayedActivityAction(this, DEFAULT_FLAG), 2500);

        // The listener gets the container to show the ad in, the value 1 and this activity; 6000
        // is handed to the ad constructor.
        splashAd = new ATSplashAd(
                this,
                "YOUR_SPLASH_PLACEMENT_ID",
                new SplashAdListener(container, 1, AdActivity.this),
                6000);

        // The full screen size in pixels goes to the ad as its local extras.
        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", getResources().getDisplayMetrics().widthPixels);
        localExtra.put("key_height", getResources().getDisplayMetrics().heightPixels);
        splashAd.setLocalExtra(localExtra);

        // Any Throwable from loadAd ends the screen instead of leaving it blank.
        try {
            splashAd.loadAd();
        } catch (Throwable ignore) {
            finishSafely();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled, so it never reaches the default handler that would close
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
