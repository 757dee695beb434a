/*
 * Copies launch Intent extras into AllVideosActivity's fields when inject receives that activity
 * as its target. Each field falls back to its own current value when its extra is missing, so
 * declared defaults survive. type_id is read as an int straight from the Intent. The seven string
 * filters are read from the extras Bundle, and each read first checks that the Bundle exists.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllVideosActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllVideosActivity substitute = (AllVideosActivity)target;
    // getIntExtra returns the current typeId when "type_id" is absent, so the field's default
    // stays in place.
    substitute.typeId = substitute.getIntent().getIntExtra("type_id", substitute.typeId);
    // With no extras Bundle at all, the field keeps its value; otherwise getString falls back to
    // it per key. The same pattern repeats for every string filter below.
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("type", substitute.type);
    substitute.area = substitute.getIntent().getExtras() == null ? substitute.area : substitute.getIntent().getExtras().getString("area", substitute.area);
    substitute.year = substitute.getIntent().getExtras() == null ? substitute.year : substitute.getIntent().getExtras().getString("year", substitute.year);
    substitute.star = substitute.getIntent().getExtras() == null ? substitute.star : substitute.getIntent().getExtras().getString("star", substitute.star);
    substitute.state = substitute.getIntent().getExtras() == null ? substitute.state : substitute.getIntent().getExtras().getString("state", substitute.state);
    substitute.language = substitute.getIntent().getExtras() == null ? substitute.language : substitute.getIntent().getExtras().getString("language", substitute.language);
    substitute.order = substitute.getIntent().getExtras() == null ? substitute.order : substitute.getIntent().getExtras().getString("order", substitute.order);
  }
}
