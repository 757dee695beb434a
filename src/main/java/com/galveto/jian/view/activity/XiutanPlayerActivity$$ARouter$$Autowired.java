/*
 * Copies launch extras into the fields of XiutanPlayerActivity when ARouter injects it. Each
 * string extra is read from the intent's Bundle with the field's current value as the default, so
 * a missing Bundle or a missing key leaves that field as it was. The boolean extra is read the
 * same way through getBooleanExtra.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class XiutanPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up through the router again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiutanPlayerActivity substitute = (XiutanPlayerActivity)target;
    // Example: a launch with a "url" extra but no "title" sets url and leaves title at its field
    // initializer. With no extras at all, the null check keeps every string field unchanged.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.headerKey = substitute.getIntent().getExtras() == null ? substitute.headerKey : substitute.getIntent().getExtras().getString("headerKey", substitute.headerKey);
    substitute.sniffReferer = substitute.getIntent().getExtras() == null ? substitute.sniffReferer : substitute.getIntent().getExtras().getString("sniffReferer", substitute.sniffReferer);
    substitute.sniffOrigin = substitute.getIntent().getExtras() == null ? substitute.sniffOrigin : substitute.getIntent().getExtras().getString("sniffOrigin", substitute.sniffOrigin);
    substitute.sniffUserAgent = substitute.getIntent().getExtras() == null ? substitute.sniffUserAgent : substitute.getIntent().getExtras().getString("sniffUserAgent", substitute.sniffUserAgent);
    // No null check is needed here because getBooleanExtra falls back to the supplied default,
    // which is the current forceProxyPlayback value.
    substitute.forceProxyPlayback = substitute.getIntent().getBooleanExtra("forceProxyPlayback", substitute.forceProxyPlayback);
  }
}
