package com.welvavex.kortajikDict2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    /** The app keeps its database under the absolute ROOT_DIR: each test starts from the bundled copy. */
    @Before
    public void start() throws Exception {
        new File(MainActivity.ROOT_DIR + "/databases/hanta_20190712.db").delete();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvavex.kortajikDict2");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    String[] rows() {
        ListAdapter adapter = activity.rsList.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = (String) adapter.getItem(i);
        return rows;
    }

    void open(String text, int row) {
        activity.kwd.setText(text);
        activity.rsList.performItemClick(null, row, row);
    }

    String lastLoaded() {
        return shadowOf((WebView) activity.findViewById(R.id.rsDetail)).getLastLoadedUrl();
    }

    int favIcon() {
        return shadowOf(activity.btnFavoriteWord.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startCopiesAndOpensTheBundledDictionary() {
        assertTrue(new File(activity.DBPath, activity.DBName).isFile());
        assertEquals(5, DatabaseUtils.queryNumEntries(activity.db, "wordbook", "seq = 1"));
        assertEquals(View.VISIBLE, activity.kwd.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rsDetail).getVisibility());
    }
}
