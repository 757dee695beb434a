package com.galveto.jian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource numbers written in the code resolve to the resources the code means, and the
 * manifest's file provider serves the app's files. App is not in the build yet, so a plain
 * Application hosts these tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {

    @Test
    public void numbersTheCodeUsesAreTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // MainActivity's update dialog formats the version into 2131886621
        assertEquals("最新版本：1.2", String.format(context.getString(2131886621), "1.2"));
        // ControllerCover shows 2131231698 as the pause icon (a picture), TabSelectListener sets
        // 2131231104 as the report button's background (a shape)
        assertTrue(ContextCompat.getDrawable(context, 2131231698) instanceof BitmapDrawable);
        assertEquals("ic_player_btn_pause", res.getResourceEntryName(2131231698));
        assertTrue(ContextCompat.getDrawable(context, 2131231104) instanceof GradientDrawable);
        assertEquals(ContextCompat.getColor(context, R.color.colorAccent), ContextCompat.getColor(context, 2131099775));
        // ControllerCover_ViewBinding finds R.id.back_icon, ControllerCover's click switch compares 2131296635
        assertEquals(2131296635, R.id.back_icon);
        // EpisodeViewHolder finds its title by 2131298605; SnackbarUtils styles material's text at 2131298671
        assertEquals(2131298605, R.id.episode_title);
        assertEquals(2131298671, com.google.android.material.R.id.snackbar_text);
        // MagicProgressBar reads its attributes by position
        assertArrayEquals(new int[] {2130969750, 2130969751, 2130969752, 2130969753}, R.styleable.MagicProgressBar);
        assertEquals("TransparentDialog", res.getResourceEntryName(2131952558));
    }

    @Test
    public void settingsLabelsAndValuesShareTheirIndex() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // MenuUserFragment saves the value at the index of the label picked; value 0 is the system resolver
        assertEquals(res.getStringArray(2130903041).length, res.getStringArray(2130903040).length);
        assertEquals("False", res.getStringArray(2130903040)[0]);
        assertEquals(res.getStringArray(2130903042).length, res.getStringArray(2130903043).length);
    }

    @Test
    public void theFileProviderServesTheAppsFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // MainActivity hands the downloaded update to the installer through this authority
        File apk = new File(context.getCacheDir(), "update.apk");
        assertEquals("content://com.galveto.jian.fileprovider/cache/update.apk",
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk).toString());
    }
}
