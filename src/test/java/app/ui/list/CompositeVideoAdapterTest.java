package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.bean.WebTipLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import plugin.PluginDetailItem;
import plugin.PluginHeaderItem;

/** A vlayout list of sections, filled the way the screens fill CompositeVideoAdapter. */
@RunWith(RobolectricTestRunner.class)
public class CompositeVideoAdapterTest {

    @Test
    public void sectionsShowTheirRowsInOrderAndTapsReachTheListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        VirtualLayoutManager manager = new VirtualLayoutManager(activity);
        list.setLayoutManager(manager);
        CompositeVideoAdapter adapter = new CompositeVideoAdapter(manager);
        list.setAdapter(adapter);
        List<String> taps = new ArrayList<>();
        // listeners set before the sections, as MenuFindFragment does: addItem hands them on
        adapter.setClickListener((binder, view, position) ->
                taps.add("row " + binder.getClass().getSimpleName() + " " + adapter.findOffsetPosition(position)));
        adapter.setActionListener((binder, view, position) -> taps.add("child " + ((WebTipLikeCell) binder).tip.url));

        // a title row, a 3-column grid (MenuFindFragment.renderPluginData), then a bookmark row
        ArrayList<WebPluginDataDetail> sites = new ArrayList<>();
        for (String title : new String[] {"A", "B", "C", "D"}) {
            WebPluginDataDetail site = new WebPluginDataDetail();
            site.title = title;
            sites.add(site);
        }
        adapter.addItem(new PluginHeaderItem(new LinearLayoutHelper(), "影视"));
        PluginDetailItem grid = new PluginDetailItem(null, new GridLayoutHelper(3), sites);
        adapter.addItem(grid);
        WebTipLike tip = new WebTipLike();
        tip.title = "书签";
        tip.url = "http://127.0.0.1/";
        WebTipLikeCell cell = new WebTipLikeCell(R.layout.videos_list_item_3, tip);
        cell.owner5 = new LinearLayoutHelper();
        cell.tip = tip;
        adapter.addItem(cell);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 1600);

        assertEquals(3, adapter.items.size());
        assertEquals(6, list.getChildCount());
        String[] titles = {"影视", "A", "B", "C", "D", "书签"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // A, B and C share the grid's first row, D starts the second
        assertEquals(list.getChildAt(1).getTop(), list.getChildAt(3).getTop());
        assertEquals(300, list.getChildAt(2).getLeft());
        assertEquals(list.getChildAt(1).getBottom(), list.getChildAt(4).getTop());

        list.getChildAt(4).performClick();
        list.getChildAt(5).performClick();
        assertEquals("[row PluginDetailItem 3, child http://127.0.0.1/]", taps.toString());
        assertSame(grid, adapter.items.get(1));
    }
}
