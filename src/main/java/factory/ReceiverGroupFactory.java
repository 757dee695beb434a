package factory;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.bean.WebTipLike;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

/**
 * Numbered tap handler of list cells (the adapter's click listener). Kind 1, the only one built:
 * a bookmark cell opens its page in the web plugin screen, with the bookmark's type.
 */
public final class ReceiverGroupFactory implements ItemLongClickListener {
    public final int kind;

    public ReceiverGroupFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onItemLongClick(ViewBinder viewBinder, View view, int position) {
        WebTipLike tip = (WebTipLike) viewBinder.getData();
        ARouter.getInstance().build("/plugin/web").withString("url", tip.url).withInt("type", tip.type).navigation();
    }
}
