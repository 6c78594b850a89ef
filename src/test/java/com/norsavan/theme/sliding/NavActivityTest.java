/*
 * Checks NavActivity's main menu, with the server on the app's base URL started before each test
 * and stopped after it. Pages are found by the tag FragmentPagerAdapter gives its fragments,
 * android:switcher:<pager id>:<position>, and assertPageShown drains the main looper first, since
 * the fragment work from a page change runs there. The drawer test draws frames through showFrames
 * so DragLayout's animated slide completes before its status is read.
 */
package com.norsavan.theme.sliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.DragLayout;
import com.norsavan.theme.sliding.fragment.NavigationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.norsavan.StandInOnBaseUrl;

import server.StandInServer;

/**
 * The main menu: a pager of NavigationHelper's 11 pages and a drawer with an entry for each.
 */
@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {

    @Before
    public void startServer() throws Exception {
        // the pages ask the stand-in server for their first data as they open
        StandInOnBaseUrl.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void everyPageOpensFromThePagerAndFromItsDrawerEntry() {
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        ViewPager pager = (ViewPager) nav.findViewById(R.id.pager);
        String[] titles = NavigationHelper.getTitles();
        // Eleven pages, one per title from NavigationHelper.
        assertEquals(11, pager.getAdapter().getCount());

        for (int i = 0; i < titles.length; i++) {
            // Each page is first reached by setting the pager's item directly.
            pager.setCurrentItem(i);
            assertPageShown(nav, i);
        }
        pager.setCurrentItem(0);
        // The drawer is the DragLayout's first child; its entries are TextView children.
        ViewGroup drawer = (ViewGroup) ((ViewGroup) nav.findViewById(R.id.dl)).getChildAt(0);
        // With the pager back at 0, entries are clicked from the last title down, so every click
        // moves the pager to a different page and a click that changed nothing would fail.
        for (int i = titles.length - 1; i >= 0; i--) {
            entry(drawer, titles[i]).performClick();
            assertEquals(titles[i], i, pager.getCurrentItem());
            assertPageShown(nav, i);
        }
    }

    @Test
    public void opensOnTheStartPageTheSettingsName() {
        // mcki_top holds the start page; with 8 the pager must open on page 8 and App.choice_index
        // must follow it.
        App.getInstance().getPreUtils().mcki_top.setValue(8);
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        assertEquals(8, ((ViewPager) nav.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(8, App.choice_index);
    }

    @Test
    public void aPagesMenuIconOpensTheDrawer() {
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        DragLayout dl = (DragLayout) nav.findViewById(R.id.dl);
        Fragment page = pageAt(nav, 0);
        // The menu icon lives in page 0's own view, not in the activity layout.
        page.getView().findViewById(R.id.iv_icon).performClick();
        showFrames(nav);
        assertEquals(DragLayout.Status.Open, dl.getStatus());
        // a drawer entry closes it again
        nav.findViewById(R.id.set_tx).performClick();
        showFrames(nav);
        assertEquals(DragLayout.Status.Close, dl.getStatus());
    }

    /** Plays the display's part for a second: a frame drawn every 16 ms, so the drawer's slide runs. */
    private static void showFrames(NavActivity nav) {
        // 60 frames of 16 ms each give about 960 ms of looper time; the off-screen bitmap only
        // gives each draw a target.
        View window = nav.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static void assertPageShown(NavActivity nav, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = pageAt(nav, position);
        String title = NavigationHelper.getTitle(position);
        assertNotNull(title, page);
        // The fragment must be of the class NavigationHelper builds for that title, resumed and
        // with a view.
        assertEquals(title, NavigationHelper.getFragment(title).getClass(), page.getClass());
        assertTrue(title, page.isResumed() && page.getView() != null);
    }

    private static Fragment pageAt(NavActivity nav, int position) {
        return nav.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static View entry(ViewGroup drawer, String title) {
        // Matches a TextView child by its text; other drawer children are skipped.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View v = drawer.getChildAt(i);
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }
}
