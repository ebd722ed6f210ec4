/*
 * Checks the online manga lists: the rank tab, category lists opened in LieBiaoActivity, search,
 * the favourites list and its refresh, and the online tabs. Lists load in the background, so each
 * test first waits until the adapter holds items and then compares the manga names in adapter
 * order with what the server returns. The helpers build activities with Robolectric and find the
 * list fragments through the fragment managers.
 */
package com.dorrevex.mangahigh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.CategoryRegistry;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.LieBiaoActivity;
import com.dorrevex.mangahigh.activity.MainTabsActivity;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.MangaListEvent;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseTest extends AppTest {
    /**
     * Casts each adapter item to Manga, so an item of another type throws ClassCastException.
     */
    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Manga) adapter.getItem(i)).mangaName);
        }
        return names;
    }

    public static FavoriteListFragment2 rankList(MainTabsActivity activity) {
        // FragmentPagerAdapter tags the page at position 1 of the pager "android:switcher:<pager
        // id>:1". The lookup gives null until that page exists, which is why callers check for
        // null first.
        return (FavoriteListFragment2) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_pager + ":1");
    }

    static FavoriteListFragment2 openList(Category category) {
        // The category travels in the "item_id" extra, and LieBiaoActivity shows its list fragment
        // in the content view.
        Intent intent = new Intent().putExtra("item_id", category);
        LieBiaoActivity activity = Robolectric.buildActivity(LieBiaoActivity.class, intent).setup().get();
        return (FavoriteListFragment2) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void rankTabListsTheServersMangaInRankOrder() throws Exception {
        final MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // Selecting tab 1 only starts the load, so the page and its items are awaited below.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        await("the rank list", () -> rankList(activity) != null && rankList(activity).getListAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Iron Sky", "Blue Harbor", "The Iron Garden", "Moon Over Kyoto",
                "Blue Moon Academy", "Harbor Lights", "Sky Garden Diaries"), names(rankList(activity).getListAdapter()));
    }

    @Test
    public void eachCategoryHasItsOwnOrder() throws Exception {
        final FavoriteListFragment2 hotest = openList(CategoryRegistry.hotestCategory);
        await("the hotest list", () -> hotest.getListAdapter().getCount() > 0);
        // The same seven manga as the rank list, in a different order.
        assertEquals(Arrays.asList("Iron Sky", "Moon Over Kyoto", "Blue Harbor", "Harbor Lights",
                "The Iron Garden", "Blue Moon Academy", "Sky Garden Diaries"), names(hotest.getListAdapter()));
    }

    @Test
    public void searchListsOnlyTheMatchingManga() throws Exception {
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_search);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((EditText) search.getView().findViewById(R.id.search_text)).setText("iRoN");
        search.getView().findViewById(R.id.search_btn).performClick();
        // The search button starts an activity. Robolectric records the intent, and the test
        // builds that activity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        LieBiaoActivity activity = Robolectric.buildActivity(LieBiaoActivity.class, intent).setup().get();
        final FavoriteListFragment2 list = (FavoriteListFragment2) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        await("the search results", () -> list.getListAdapter().getCount() > 0);
        assertEquals("Search", activity.getTitle());
        assertEquals(Arrays.asList("Iron Sky", "The Iron Garden"), names(list.getListAdapter()));
    }

    @Test
    public void searchWithNoMatchListsNoneAndStopsTheSpinner() throws Exception {
        // A search category for "zebra", which no manga name contains.
        final FavoriteListFragment2 list = openList(new Category("7", "Search", "_search", "zebra"));
        // pull needs the list's view, so the test waits for it first. The refresh must end even
        // though nothing comes back.
        await("the search results", () -> list.getView() != null);
        pull(list);
        await("the end of the refresh", () -> !list.isRefreshing());
        assertEquals(0, list.getListAdapter().getCount());
    }

    /**
     * onEvent runs on the posting thread and counts each MangaListEvent.
     */
    public static class Counter {
        int lists;

        public void onEvent(MangaListEvent event) {
            lists++;
        }
    }

    @Test
    public void aLoadFetchesOnceNotInALoop() throws Exception {
        Counter counter = new Counter();
        EventBus.getDefault().register(counter);
        try {
            final FavoriteListFragment2 list = openList(CategoryRegistry.updatedCategory);
            await("the updated list", () -> list.getListAdapter().getCount() > 0);
            // Idles the main looper for about one second, roughly 50 rounds of 20 ms. A load that
            // triggered itself again would post more events in that time.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, counter.lists);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void theFavouriteListShowsTheFavouritesAndAPullRefreshesThem() throws Exception {
        MangaStore.saveManga(manga("Harbor Lights"));
        MangaStore.saveManga(manga("Iron Sky"));
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_favorite_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final FavoriteListFragment list = (FavoriteListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Asserted with no wait: the favourites come from the store in the order they were saved.
        assertEquals(Arrays.asList("Harbor Lights", "Iron Sky"), names(list.getListAdapter()));
        pull(list);
        // A pull replaces each favourite's detail from the server. The prefixes tell the server's
        // text apart, and the refresh also stores 5 and 30 chapters.
        await("the refreshed favourites", () -> !list.isRefreshing()
                && ((Manga) list.getListAdapter().getItem(0)).detail.startsWith("Two rival")
                && ((Manga) list.getListAdapter().getItem(1)).detail.startsWith("Airship"));
        assertEquals(5, MangaStore.countChapters(manga("Harbor Lights")));
        assertEquals(30, MangaStore.countChapters(manga("Iron Sky")));
    }

    @Test
    public void onlineTabsOfferFourCategories() {
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_online);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        for (Category category : Arrays.asList(CategoryRegistry.rankCategory, CategoryRegistry.hotestCategory,
                CategoryRegistry.updatedCategory, CategoryRegistry.randomCategory)) {
            // Each tab is tagged with its category's title.
            TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(category.title);
            assertEquals(category.title, spec.getTag());
        }
        // These tabs live in a FragmentTabHost, not in the action bar.
        assertFalse(main.getActionBar().getNavigationMode() == android.app.ActionBar.NAVIGATION_MODE_TABS);
    }
}
