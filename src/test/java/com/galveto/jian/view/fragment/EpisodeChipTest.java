package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The episode sheet's chip: EpisodeAdapter inflates it by number, and its holder finds the title
 * it writes the episode into.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeChipTest {

    @Test
    public void chipInflatedByNumberHoldsTheTitle() {
        Application context = RuntimeEnvironment.getApplication();
        EpisodeViewHolder holder = new EpisodeViewHolder(
                LayoutInflater.from(context).inflate(2131493108, new FrameLayout(context), false));
        holder.title.setText("第03集");
        assertEquals("第03集", holder.title.getText().toString());
    }
}
