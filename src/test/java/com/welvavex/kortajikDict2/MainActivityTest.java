/*
 * Robolectric tests that launch the app's launcher activity on a fresh copy of the bundled
 * dictionary database and drive it only through its widgets: the search field, result list, word
 * view, favourite, history, reset and about buttons. Each test then checks list rows, titles,
 * visibility, the URL last loaded into the detail WebView, toasts and table row counts. The small
 * helpers read the adapter rows, type text and click a row, and read the detail page's last URL
 * and the favourite icon's resource id.
 */
package com.welvavex.kortajikDict2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        // Deleting the file before launch makes the activity start from the bundled copy again;
        // otherwise history and favourite rows written by earlier tests would stay in it.
        new File(MainActivity.ROOT_DIR + "/databases/hanta_20190712.db").delete();
        // The activity is found through the launch intent, so the cast below throws if the
        // declared launcher is not MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvavex.kortajikDict2");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * The adapter items are cast to String, so the rows are the exact labels shown; an empty list
     * gives a zero-length array.
     */
    String[] rows() {
        ListAdapter adapter = activity.rsList.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = (String) adapter.getItem(i);
        return rows;
    }

    /**
     * Setting the text refreshes the list by itself, as the search tests show, so the click hits a
     * row of the new results; position and id are both the row and no view is passed.
     */
    void open(String text, int row) {
        activity.kwd.setText(text);
        activity.rsList.performItemClick(null, row, row);
    }

    /**
     * Only the latest URL is returned, so after opening a word it is the final add_item call, not
     * the page itself.
     */
    String lastLoaded() {
        return shadowOf((WebView) activity.findViewById(R.id.rsDetail)).getLastLoadedUrl();
    }

    /**
     * The resource id the drawable was built from is compared with R.drawable.fav_on or fav_off.
     */
    int favIcon() {
        return shadowOf(activity.btnFavoriteWord.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startCopiesAndOpensTheBundledDictionary() {
        assertTrue(new File(activity.DBPath, activity.DBName).isFile());
        // The bundled wordbook holds five entries with seq 1.
        assertEquals(5, DatabaseUtils.queryNumEntries(activity.db, "wordbook", "seq = 1"));
        assertEquals(View.VISIBLE, activity.kwd.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rsDetail).getVisibility());
    }

    @Test
    public void searchListsPrefixMatchesShortestFirstWithTheirLabels() {
        List<Cursor> cursors = new ArrayList<>();
        String path = activity.db.getPath();
        activity.db.close();
        // The same file is reopened with a cursor factory that records every cursor the activity
        // creates, so the test can check afterwards that each one was closed.
        activity.db = SQLiteDatabase.openDatabase(path, (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READWRITE);
        activity.kwd.setText("학");
        activity.btnSearch.performClick();
        assertEquals("Search Results", activity.rsTitle.getText().toString());
        assertArrayEquals(new String[] {"학 (鶴)", "학교 (學校)", "학생 (學生)"}, rows());
        // Typing alone updates the list without pressing search; the second sense of a word is
        // labelled with its seq, as in "눈 [2]".
        activity.kwd.setText("눈");
        assertArrayEquals(new String[] {"눈", "눈 [2]"}, rows());
        // Each keystroke runs several searches; none leaves its cursor open.
        assertTrue(cursors.size() > 2);
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void emptySearchTextOrFocusWithNoRowsListsPreviousSearchesNewestFirst() {
        // Row 1 of the results for "학" is 학교, so history later lists it without its hanja.
        open("학", 1);
        activity.btnCloseWord.performClick();
        open("눈", 1);
        activity.btnCloseWord.performClick();
        activity.kwd.setText("");
        assertEquals("Previous searches", activity.rsTitle.getText().toString());
        assertArrayEquals(new String[] {"눈 [2]", "학교"}, rows());

        // With no matches the list is empty, and moving focus away and back brings previous
        // searches back.
        activity.kwd.setText("없는말");
        assertEquals(0, rows().length);
        activity.btnSearch.requestFocus();
        activity.kwd.requestFocus();
        assertEquals("Previous searches", activity.rsTitle.getText().toString());
        assertEquals(2, rows().length);
    }

    @Test
    public void openingAWordShowsItsTitleEveryMeaningAndItsFavouriteState() throws Exception {
        // Opening the asset first makes the test fail here if the page is missing, rather than on
        // the URL.
        activity.getAssets().open("wordbookDetail2.html").close();
        open("공부", 0);
        assertEquals("공부(工夫)", activity.txtRs.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rsDetail).getVisibility());
        assertEquals(View.INVISIBLE, activity.rsList.getVisibility());
        // The last meaning of the last kind reaches the page.
        assertEquals("javascript:add_item('3', 'таҳсил кардан', '대학에서 공부하다.')", lastLoaded());
        assertEquals(R.drawable.fav_off, favIcon());
        // Opening a word writes exactly one history row for it.
        assertEquals(1, DatabaseUtils.queryNumEntries(activity.db, "wordbook_history", "w_name = '공부'"));
    }

    @Test
    public void closingAWordReturnsToTheSearchAndResetsThePage() {
        open("학", 0);
        activity.btnCloseWord.performClick();
        assertEquals(View.VISIBLE, activity.kwd.getVisibility());
        assertEquals(View.VISIBLE, activity.rsList.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rsDetail).getVisibility());
        assertEquals(View.INVISIBLE, activity.btnFavoriteWord.getVisibility());
        assertEquals("javascript:reset_page()", lastLoaded());
    }

    @Test
    public void favouriteButtonTogglesTheOpenWordAndRefusesWhenNoneIsOpen() {
        // With no word open, the button only shows a toast.
        activity.btnFavoriteWord.performClick();
        assertEquals("존재하지 않는 단어입니다.", ShadowToast.getTextOfLatestToast());

        open("눈", 1);
        activity.btnFavoriteWord.performClick();
        assertEquals(R.drawable.fav_on, favIcon());
        // The favourite row is keyed by both name and seq, and a second click removes it, leaving
        // the table empty.
        assertEquals(1, DatabaseUtils.queryNumEntries(activity.db, "wordbook_favorite", "w_name = '눈' and w_seq = 2"));
        activity.btnFavoriteWord.performClick();
        assertEquals(R.drawable.fav_off, favIcon());
        assertEquals(0, DatabaseUtils.queryNumEntries(activity.db, "wordbook_favorite"));
    }

    @Test
    public void favouritesListShowsTheFavourites() {
        // Row 2 of the results for "학" is 학생.
        open("학", 2);
        activity.btnFavoriteWord.performClick();
        activity.btnCloseWord.performClick();
        activity.btnFavoriteList.performClick();
        assertEquals("Favorites", activity.rsTitle.getText().toString());
        assertArrayEquals(new String[] {"학생"}, rows());
    }

    @Test
    public void resetEmptiesTheSearchTextAndShowsPreviousSearches() {
        activity.kwd.setText("학");
        activity.btnResetIcon.performClick();
        assertEquals("", activity.kwd.getText().toString());
        assertEquals("Previous searches", activity.rsTitle.getText().toString());
    }

    @Test
    public void aboutOpensTheAboutPageAndItsButtonClosesIt() throws Exception {
        // The about screen is not launched by Robolectric, so it is built from the intent the
        // button started.
        activity.btnAboutIcon.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(aboutActivity.class.getName(), started.getComponent().getClassName());
        aboutActivity about = Robolectric.buildActivity(aboutActivity.class, started).setup().get();
        about.getAssets().open("about.html").close();
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) about.findViewById(R.id.aboutHtml)).getLastLoadedUrl());
        about.btn_intent.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void historyKeepsTheThirtyWordsOpenedLast() {
        // Ids 7 to 31 add 25 words with empty hanja, giving 31 words to open.
        for (int i = 7; i <= 31; i++) {
            activity.db.execSQL("insert into wordbook (_id, name, seq, hanja, mean) values (?, ?, 1, '', '{}')",
                    new Object[] {i, "단어" + i});
        }
        // Opening ids 1 to 31 makes 31 history entries; only 30 remain, newest first, so id 31
        // leads, id 1 is dropped and id 2, 학교, is last.
        for (int i = 1; i <= 31; i++) activity.WORD_VIEW(i);
        activity.btnResetIcon.performClick();
        String[] rows = rows();
        assertEquals(30, rows.length);
        assertEquals("단어31", rows[0]);
        assertEquals("단어30", rows[1]);
        assertEquals("학교", rows[29]);
    }

    @Test
    public void typingASentinelShowsThatList() {
        open("학", 0);
        activity.btnFavoriteWord.performClick();
        activity.btnCloseWord.performClick();
        // Typing the "_FAV_" text shows the favourites list instead of search results.
        activity.kwd.setText("_FAV_");
        assertEquals("Favorites", activity.rsTitle.getText().toString());
        assertArrayEquals(new String[] {"학"}, rows());
    }
}
