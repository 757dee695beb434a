/*
 * Launch step with no layout: it starts MainActivity with an extra intent flag, turns off the
 * transition animation with zero resources, and finishes itself at once so it leaves no back-stack
 * entry.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public class SplashActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemClock.elapsedRealtime();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(0x00010000);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
