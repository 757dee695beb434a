/*
 * Handles two kinds of startup result for MainActivity, chosen by type: 0 for an app update check
 * and any other value for a list of API hosts. For type 0, a received update is stored and decides
 * whether to show the SDK splash ad or finish the splash flow; a null update or an error takes the
 * default path instead. For the host list, valid entries are upserted into the local store and the
 * best unflagged host for this app version becomes App.appHost. Subscription and completion do
 * nothing.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import bus.EventBus;

import com.galveto.jian.app.App;
import com.galveto.jian.base.ADLock;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.AppHost_;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.BoxStoreHolder;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class MainActivityObserver implements Observer {
    public final MainActivity activity;
    public final int type;

    public MainActivityObserver(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable disposable) {
        switch (this.type) {
        }
    }

    @Override // io.reactivex.Observer
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                AppUpdate appUpdate = (AppUpdate) obj;
                MainActivity mainActivity = this.activity;
                // A null update and onError take the same fallback and pass true to
                // finishSplashFlowNow, whereas the non-null path below passes false.
                if (appUpdate == null) {
                    if (MainActivity.shouldShowSplashAdByDefaultNow(mainActivity)) {
                        MainActivity.showSdkAdNow(mainActivity);
                        break;
                    } else {
                        MainActivity.finishSplashFlowNow(mainActivity, true);
                        break;
                    }
                } else {
                    ADLock buildSupportConfigNow = MainActivity.buildSupportConfigNow(mainActivity, appUpdate);
                    App.appUpdate = appUpdate;
                    // The derived ADLock is kept in Hawk under adLock and in the activity's
                    // mAdLock. The update itself goes to App.appUpdate and is posted on the event
                    // bus under updateAppUpdate.
                    Hawk.put("adLock", buildSupportConfigNow);
                    mainActivity.mAdLock = buildSupportConfigNow;
                    EventBus.getInstance().post(appUpdate, "updateAppUpdate");
                    // Nothing further happens only when support mode is off, the splash ad request
                    // has started and the default says to show it. Support mode always shows the
                    // SDK ad, and every other case finishes the splash flow.
                    if (buildSupportConfigNow.support_mode || !MainActivity.isSplashAdRequestStarted(mainActivity) || !MainActivity.shouldShowSplashAdByDefaultNow(mainActivity)) {
                        if (buildSupportConfigNow.support_mode) {
                            MainActivity.showSdkAdNow(mainActivity);
                            break;
                        } else {
                            MainActivity.finishSplashFlowNow(mainActivity, false);
                            break;
                        }
                    }
                }
                break;
            default:
                List<AppHost> list = (List) obj;
                if (list == null || list.size() == 0) {
                    return;
                }
                MainActivity mainActivity2 = this.activity;
                for (AppHost appHost : list) {
                    appHost = MainActivity.prepareAppHostConfigNow(mainActivity2, appHost);
                    // An entry is skipped when prepareAppHostConfigNow returns null, or when its
                    // host is empty or does not start with http (a prefix that also admits https).
                    if (appHost != null && !TextUtils.isEmpty(appHost.host) && appHost.host.startsWith("http")) {
                        AppHost appHost2 = (AppHost) RxSchedulers.queryFor(AppHost.class).equal(AppHost_.host, appHost.host).build().findUnique();
                        // Copying the stored id and error flag makes the put overwrite the
                        // existing row for that host and keep its error state.
                        if (appHost2 != null) {
                            appHost.id = appHost2.id;
                            appHost.error = appHost2.error;
                        }
                        BoxStoreHolder.getBoxStore().boxFor(AppHost.class).put(appHost);
                    }
                }
                // Among hosts not flagged as error and tagged with the running appVersionCode,
                // this takes the one with the highest host_oid. If none qualifies, App.appHost
                // stays unchanged and navigation is not refreshed.
                AppHost appHost3 = (AppHost) RxSchedulers.queryFor(AppHost.class).notNull(AppHost_.host).equal(AppHost_.error, false).equal(AppHost_.versionCode, App.appVersionCode).orderDesc(AppHost_.host_oid).build().findFirst();
                if (appHost3 != null) {
                    App.appHost = appHost3;
                    MainActivity.refreshNavigationVisibilityNow(mainActivity2);
                    break;
                }
                break;
        }
    }

    @Override // io.reactivex.Observer
    public final void onError(Throwable th) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                if (MainActivity.shouldShowSplashAdByDefaultNow(mainActivity)) {
                    MainActivity.showSdkAdNow(mainActivity);
                    return;
                } else {
                    MainActivity.finishSplashFlowNow(mainActivity, true);
                    return;
                }
            // Errors from the host-list subscription are ignored.
            default:
                return;
        }
    }

    @Override // io.reactivex.Observer
    public final void onComplete() {
        switch (this.type) {
        }
    }
}
