/*
 * Fills DownDetailFragment's four route fields from its arguments bundle when inject is called.
 * Each lookup passes the field's current value as its default, so absent keys keep what the
 * fragment already holds.
 */
package com.galveto.jian.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownDetailFragment substitute = (DownDetailFragment)target;
    // Requires the fragment to have an arguments bundle, since getArguments() is dereferenced for
    // every field.
    substitute.vod_id = substitute.getArguments().getLong("vod_id", substitute.vod_id);
    substitute.vod_name = substitute.getArguments().getString("vod_name", substitute.vod_name);
    substitute.url = substitute.getArguments().getString("url", substitute.url);
    substitute.downloadID = substitute.getArguments().getLong("downloadID", substitute.downloadID);
  }
}
