/*
 * Fills WebPluginActivity's url and type fields from its launch intent when ARouter injects into
 * it.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebPluginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebPluginActivity substitute = (WebPluginActivity)target;
    // The current field values act as defaults. url is kept when the intent has no extras or no
    // "url" string, and type is kept when there is no "type" int extra.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
