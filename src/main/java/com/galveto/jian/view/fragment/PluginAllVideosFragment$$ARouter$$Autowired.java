/*
 * Copies launch arguments into a PluginAllVideosFragment. inject looks up a SerializationService
 * through ARouter, casts the target, then reads "type_id" as an int and seven filter strings from
 * the fragment's arguments Bundle, each falling back to the field's current value when its key is
 * absent.
 */
package com.galveto.jian.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PluginAllVideosFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PluginAllVideosFragment substitute = (PluginAllVideosFragment)target;
    // getArguments() is read without a null check, so inject needs a target whose arguments Bundle
    // is set.
    substitute.typeId = substitute.getArguments().getInt("type_id", substitute.typeId);
    substitute.type = substitute.getArguments().getString("type", substitute.type);
    substitute.area = substitute.getArguments().getString("area", substitute.area);
    substitute.year = substitute.getArguments().getString("year", substitute.year);
    substitute.star = substitute.getArguments().getString("star", substitute.star);
    substitute.state = substitute.getArguments().getString("state", substitute.state);
    substitute.language = substitute.getArguments().getString("language", substitute.language);
    substitute.order = substitute.getArguments().getString("order", substitute.order);
  }
}
