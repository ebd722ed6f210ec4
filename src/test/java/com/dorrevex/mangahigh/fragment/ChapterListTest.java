/*
 * Tests the chapter list that ZhangJieActivity shows for a manga: loading chapters from the
 * server, the favourite toggle, removing all downloads, deleting a chapter through the list's
 * action mode, and downloading a queued chapter and reading it in KanTuActivity. favourite() seeds
 * the store with two chapters of given statuses and writes three pages for the first, so tests can
 * watch the files go. Store changes are asserted at once, while file removal and downloads are
 * awaited.
 */
package com.dorrevex.mangahigh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.CategoryRegistry;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.KanTuActivity;
import com.dorrevex.mangahigh.activity.ZhangJieActivity;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.FileUtils2;
import com.parse.ParseInstallation;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChapterListTest extends AppTest {
    /**
     * The manga travels in the "item_id" extra, and setup() takes the activity to resumed.
     */
    static ZhangJieActivity open(Manga manga) {
        Intent intent = new Intent().putExtra("item_id", manga);
        return Robolectric.buildActivity(ZhangJieActivity.class, intent).setup().get();
    }

    static ChapterListFragment chapters(ZhangJieActivity activity) {
        return (ChapterListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A favourite with two stored chapters of the given statuses, the first one's pages on storage. */
    static Manga favourite(String name, int firstStatus, int secondStatus) throws Exception {
        // Chapter 2 is saved before chapter 1, and both have 3 pages. Only chapter 2 gets pages
        // written to its folder and a stored page count of 3. Each call builds a new Chapter, so
        // the store matches chapters by manga name and number, not by object.
        Manga manga = manga(name);
        MangaStore.saveManga(manga);
        MangaStore.saveChapters(Arrays.asList(chapter(name, 2, 3), chapter(name, 1, 3)));
        MangaStore.updateChapterStatus(chapter(name, 2, 3), firstStatus);
        MangaStore.updateChapterStatus(chapter(name, 1, 3), secondStatus);
        storePages(FileUtils2.getChapterFolder(chapter(name, 2, 3)), 1, 2, 3);
        MangaStore.setChapterPicnum(chapter(name, 2, 3), 3);
        return manga;
    }

    @Test
    public void clickingAMangaListsItsChapters() throws Exception {
        final FavoriteListFragment2 rank = BrowseTest.openList(CategoryRegistry.rankCategory);
        await("the rank list", () -> rank.getListAdapter().getCount() > 0);
        // Position 1 of the rank list is Blue Harbor, the second name in rank order.
        rank.getListView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(rank.getActivity()).getNextStartedActivity();
        ZhangJieActivity activity = Robolectric.buildActivity(ZhangJieActivity.class, intent).setup().get();
        final ChapterListFragment fragment = chapters(activity);
        // Blue Harbor has 12 chapters of 18 pages each, listed from c12 down to c1.
        await("the chapters", () -> fragment.adapter.getCount() == 12);
        assertEquals("c12", fragment.adapter.getItem(0).chapterId);
        assertEquals("c1", fragment.adapter.getItem(11).chapterId);
        assertEquals(18, fragment.adapter.getItem(0).total);
        // The list has a header view at position 0 that shows the manga's name and the start of
        // its description.
        View header = ((HeaderViewListAdapter) fragment.getListView().getAdapter()).getView(0, null, fragment.getListView());
        assertEquals("Blue Harbor", ((TextView) header.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) header.findViewById(android.R.id.text2)).getText().toString().startsWith("A fishing town"));
        assertEquals("Blue Harbor", activity.getTitle());
        // Blue Harbor was not stored as a favourite, so the toggle is off.
        assertFalse(ZhangJieActivity.getFavoriteToggled());
    }

    @Test
    public void anUnknownMangaLeavesTheListAndStopsTheRefresh() throws Exception {
        // The server does not know "Lost Manga": the refresh ends and the two stored chapters stay
        // in the list.
        final ChapterListFragment fragment = chapters(open(favourite("Lost Manga", 0, 0)));
        assertEquals(2, fragment.adapter.getCount());
        pull(fragment);
        await("the end of the refresh", () -> !fragment.isRefreshing());
        assertEquals(2, fragment.adapter.getCount());
    }

    @Test
    public void favouriteOnStoresTheMangaItsChaptersAndItsChannel() throws Exception {
        ZhangJieActivity activity = open(manga("Harbor Lights"));
        // The favourite is stored when the menu item is clicked. Its 5 chapters come from the
        // server later, and its channel name drops the space.
        shadowOf(activity).clickMenuItem(R.id.menu_manga_favorite);
        assertTrue(ZhangJieActivity.getFavoriteToggled());
        assertTrue(MangaStore.hasManga(manga("Harbor Lights")));
        await("the stored chapters", () -> MangaStore.countChapters(manga("Harbor Lights")) == 5);
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("HarborLights"));
    }

    @Test
    public void favouriteOffAsksAndRemovesTheMangaAndItsFiles() throws Exception {
        final Manga manga = favourite("Iron Sky", 3, 0);
        ZhangJieActivity activity = open(manga);
        assertTrue(ZhangJieActivity.getFavoriteToggled());
        // The click opens a confirmation dialog, which shows only after the looper idles. Pressing
        // its positive button removes the store entries at once and the files later.
        shadowOf(activity).clickMenuItem(R.id.menu_manga_favorite);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(MangaStore.hasManga(manga));
        assertEquals(0, MangaStore.countChapters(manga));
        assertFalse(ZhangJieActivity.getFavoriteToggled());
        await("the files removed", () -> !FileUtils2.getMangaFolder(manga).exists());
    }

    @Test
    public void removeAllResetsTheDownloadedChapters() throws Exception {
        final Manga manga = favourite("Moon Over Kyoto", 3, 2);
        ZhangJieActivity activity = open(manga);
        // Both chapters go back to status 0, but the manga stays a favourite.
        shadowOf(activity).clickMenuItem(R.id.menu_manga_removeall);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, MangaStore.getChapterStatus(chapter("Moon Over Kyoto", 2, 3)));
        assertEquals(0, MangaStore.getChapterStatus(chapter("Moon Over Kyoto", 1, 3)));
        assertTrue(MangaStore.hasManga(manga));
        await("the files removed", () -> !FileUtils2.getMangaFolder(manga).exists());
    }

    @Test
    public void deletingADownloadedChapterRemovesItsFiles() throws Exception {
        final Chapter downloaded = chapter("Blue Moon Academy", 2, 3);
        ChapterListFragment fragment = chapters(open(favourite("Blue Moon Academy", 3, 0)));
        ListView list = fragment.getListView();
        // Row 1, under the header, is chapter 2, since higher numbers come first. Checking it
        // starts the list's action mode, which is read from the private AbsListView field
        // mChoiceActionMode.
        list.setItemChecked(1, true);
        ActionMode mode = field(list, AbsListView.class, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.menu_manga_action_delete, 0);
        assertEquals(0, MangaStore.getChapterStatus(downloaded));
        await("the files removed", () -> !FileUtils2.getChapterFolder(downloaded).exists());
        // The page count is reset after the files are gone, so it is awaited separately.
        await("the page count reset", () -> MangaStore.getChapterPicnum(downloaded) == 0);
    }

    @Test
    public void aQueuedChapterDownloadsAndIsReadFromStorage() throws Exception {
        final Chapter first = chapter("Sky Garden Diaries", 1, 14);
        MangaStore.saveManga(manga("Sky Garden Diaries"));
        MangaStore.saveChapters(Arrays.asList(first));
        ChapterListFragment fragment = chapters(open(manga("Sky Garden Diaries")));
        // The first click on a chapter with status 0 sets status 1 at once. The download later
        // reaches status 3 with all 14 pages stored on disk.
        fragment.getListView().performItemClick(null, 1, 0);
        assertEquals(1, MangaStore.getChapterStatus(first));
        await("the download", () -> MangaStore.getChapterStatus(first) == 3);
        assertEquals(14, MangaStore.getChapterPicnum(first));
        assertEquals(14, FileUtils2.getChapterFolder(first).list().length);
        // Clicking the chapter again opens the reader, because it is now stored.
        fragment.getListView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        KanTuActivity reader = Robolectric.buildActivity(KanTuActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
        await("the stored pages", () -> pager.getAdapter() != null);
        String[] pages = field(pager.getAdapter(), pager.getAdapter().getClass(), "imageUrls");
        assertEquals(14, pages.length);
        assertTrue(pages[0].startsWith("file://" + FileUtils2.getChapterFolder(first)));
    }
}
