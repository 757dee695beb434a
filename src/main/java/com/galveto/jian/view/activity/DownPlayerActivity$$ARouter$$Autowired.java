/*
 * Copies the launching intent's long extra "downloadID" into DownPlayerActivity.downloadID, and
 * keeps the field's current value when the extra is absent. The target must be a
 * DownPlayerActivity.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownPlayerActivity substitute = (DownPlayerActivity)target;
    substitute.downloadID = substitute.getIntent().getLongExtra("downloadID", substitute.downloadID);
  }
}
