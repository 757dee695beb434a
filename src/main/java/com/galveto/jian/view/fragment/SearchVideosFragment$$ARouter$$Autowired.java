/*
 * Copies the "searchKey" navigation argument into SearchVideosFragment.searchKey when inject runs
 * for that fragment.
 */
package com.galveto.jian.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchVideosFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchVideosFragment substitute = (SearchVideosFragment) target;
        // Passing the field as the default keeps its current value when the arguments Bundle has
        // no "searchKey" entry.
        substitute.searchKey = substitute.getArguments().getString("searchKey", substitute.searchKey);
    }
}
