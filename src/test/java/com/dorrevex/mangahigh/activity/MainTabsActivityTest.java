/*
 * Checks the main screen under Robolectric. The tests cover the category tabs, the screen and
 * title each menu item leads to, the rate dialog, and opening a local file in the image reader.
 * rateDialogAppearsUntilNever builds three activities in one test, so a choice made in one dialog
 * must persist to the next build. The local-file test stores pages out of order and expects the
 * reader to list the whole folder sorted by page.
 */
package com.dorrevex.mangahigh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.CategoryRegistry;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.util.StringCodec;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsActivityTest extends AppTest {
    @Test
    public void startShowsTheCategoryTabs() {
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        // The tab order must follow the registry order, checked title by title.
        assertEquals(CategoryRegistry.categories.size(), actionBar.getTabCount());
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            assertEquals(CategoryRegistry.categories.get(i).title, actionBar.getTabAt(i).getText());
        }
    }

    /**
     * Idling the main looper lets posted fragment work finish before the title is read.
     * String.valueOf turns a null title into "null" instead of throwing.
     */
    static String titleAfter(MainTabsActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(activity.getActionBar().getTitle());
    }

    @Test
    public void eachMenuItemShowsItsScreen() {
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        assertEquals("Search Engine", titleAfter(activity, R.id.menu_main_search));
        assertEquals("Loading Queue", titleAfter(activity, R.id.menu_main_queue));
        assertEquals("Settings", titleAfter(activity, R.id.menu_main_account));
        assertEquals("Favorite List", titleAfter(activity, R.id.menu_main_favorite_list));
        // The favourite list screen switches the action bar out of tab navigation.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getActionBar().getNavigationMode());
        // The title is ignored here; what counts is that tab navigation returns with Favorite
        // first and Bookmark second.
        titleAfter(activity, R.id.menu_main_favorite_tabs);
        assertEquals("Favorite", activity.getActionBar().getTabAt(0).getText());
        assertEquals("Bookmark", activity.getActionBar().getTabAt(1).getText());
        titleAfter(activity, R.id.menu_main_online);
        // The online screen is recognised by its tab host rather than by a title.
        assertNotNull(activity.findViewById(android.R.id.tabhost));
    }

    @Test
    public void rateDialogAppearsUntilNever() {
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        // The first start shows the rate dialog, and its negative button reads "Never".
        assertEquals("Never", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The neutral button postpones: the next start finds the "rate" fragment again, while
        // "Never" removes it for good.
        click(AlertDialog.BUTTON_NEUTRAL);
        MainTabsActivity later = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        assertNotNull(later.getFragmentManager().findFragmentByTag("rate"));
        click(AlertDialog.BUTTON_NEGATIVE);
        MainTabsActivity next = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        assertNull(next.getFragmentManager().findFragmentByTag("rate"));
    }

    @Test
    public void rateOkOpensTheMarket() {
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.dorrevex.mangahigh"), market.getData());
        // Accepting with OK also stops the dialog from coming back.
        assertNull(Robolectric.buildActivity(MainTabsActivity.class).setup().get().getFragmentManager().findFragmentByTag("rate"));
    }

    @Test
    public void openingALocalFileShowsTheImagesOfItsFolder() throws Exception {
        final MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        File folder = new File(activity.getCacheDir(), "scans");
        // Pages are stored as 10, 2, 1, so the assertions below prove the reader sorts them rather
        // than taking disk order.
        storePages(folder, 10, 2, 1);
        // The tab fragment and its view appear only after the pager sets them up, so the test
        // polls for them.
        await("the Local tab", () -> localTab(activity) != null && localTab(activity).getView() != null);
        localTab(activity).getView().findViewById(R.id.open_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder, StringCodec.encode("p0002")))));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuPiao2Activity.class.getName(), intent.getComponent().getClassName());
        final TuPiao2Activity reader = Robolectric.buildActivity(TuPiao2Activity.class, intent).setup().get();
        await("the folder's images", () -> reader.pageCount == 3);
        String[] pages = field(reader.pager.getAdapter(), TuPiao2PagerAdapter.class, "imageUrls");
        // The order is 1, 2, 10 because zero padding puts "p0010" after "p0002".
        assertEquals(Arrays.asList("file://" + new File(folder, StringCodec.encode("p0001")),
                "file://" + new File(folder, StringCodec.encode("p0002")),
                "file://" + new File(folder, StringCodec.encode("p0010"))), Arrays.asList(pages));
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; position 0
     * is the first tab.
     */
    static Fragment localTab(MainTabsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_pager + ":0");
    }
}
