package callbacks;

import com.galveto.jian.app.App;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Records the outcome of the X5 (TBS) web core set-up in App's status fields.
 */
public final class X5InitCallback implements QbSdk.PreInitCallback {
    public final App app;

    public X5InitCallback(App app) {
        this.app = app;
    }

    @Override
    public void onCoreInitFinished() {
        App.tbsInitStarted = true;
    }

    @Override
    public void onViewInitFinished(boolean x5Core) {
        App.tbsInitResult = x5Core ? 1 : 0;
        App.tbsCoreVersion = QbSdk.getTbsVersion(app.getApplicationContext());
        App.tbsLoadStatus = App.getX5CoreLoadHelp(app);
        App.tbsInitFinished = true;
    }
}
