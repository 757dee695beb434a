/*
 * Fills the four fields of a DownDetailActivity from its launching intent's extras, keyed by the
 * field names. When an extra is absent, each field keeps the value it already held.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * inject receives the target as Object and casts it, so passing any other type throws
 * ClassCastException.
 */
public class DownDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownDetailActivity substitute = (DownDetailActivity)target;
    // getLongExtra returns the field's current value as the default when the key is absent, so a
    // missing extra leaves vod_id unchanged.
    substitute.vod_id = substitute.getIntent().getLongExtra("vod_id", substitute.vod_id);
    // getExtras() returns null for an intent with no extras, so the null check falls back to the
    // current value instead of calling getString on null.
    substitute.vod_name = substitute.getIntent().getExtras() == null ? substitute.vod_name : substitute.getIntent().getExtras().getString("vod_name", substitute.vod_name);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.downloadID = substitute.getIntent().getLongExtra("downloadID", substitute.downloadID);
  }
}
