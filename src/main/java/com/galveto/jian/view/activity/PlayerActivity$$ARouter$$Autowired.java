/*
 * Copies the route's intent extras into PlayerActivity's fields when called with the activity as
 * target, and keeps a field's current value when its extra is absent. The keys match what other
 * screens send, such as video_id, vod_name and vod_serial from the liked-records grid.
 */
package com.galveto.jian.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayerActivity substitute = (PlayerActivity)target;
    substitute.video_id = substitute.getIntent().getLongExtra("video_id", substitute.video_id);
    // String extras are read through getExtras, which can be null, so a null bundle keeps the
    // field's value; the long and boolean getters apply the default themselves.
    substitute.vod_name = substitute.getIntent().getExtras() == null ? substitute.vod_name : substitute.getIntent().getExtras().getString("vod_name", substitute.vod_name);
    substitute.vod_serial = substitute.getIntent().getExtras() == null ? substitute.vod_serial : substitute.getIntent().getExtras().getString("vod_serial", substitute.vod_serial);
    substitute.startLandscapeFullscreen = substitute.getIntent().getBooleanExtra("start_landscape_fullscreen", substitute.startLandscapeFullscreen);
    substitute.targetPlayerTitle = substitute.getIntent().getExtras() == null ? substitute.targetPlayerTitle : substitute.getIntent().getExtras().getString("target_player_title", substitute.targetPlayerTitle);
    substitute.shortDramaLandscapeEntry = substitute.getIntent().getBooleanExtra("short_drama_landscape_entry", substitute.shortDramaLandscapeEntry);
  }
}
