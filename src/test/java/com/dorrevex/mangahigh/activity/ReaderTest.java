/*
 * Exercises the chapter readers against the test server and local storage. The cases are opening a
 * chapter from the chapter list, reading a downloaded chapter from files, stepping between
 * chapters, reopening a bookmark, and the TuPiao reader. KanTuActivity takes a PageCursor holding
 * a manga, its chapter list and an index through the "item_id" extra. loaded treats an enabled
 * next button together with a pager adapter as the sign that the pages are ready.
 */
package com.dorrevex.mangahigh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.PageCursor;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.FileUtils2;
import com.dorrevex.mangahigh.util.StringCodec;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReaderTest extends AppTest {
    /**
     * The newest chapter comes first: c3, c2, c1 with numbers 3000, 2000, 1000, so index 1 is c2.
     */
    static List<Chapter> chapters(String name) {
        return Arrays.asList(chapter(name, 3, 0), chapter(name, 2, 0), chapter(name, 1, 0));
    }

    static KanTuActivity read(Manga manga, List<Chapter> chapters, int index) throws Exception {
        Intent intent = new Intent().putExtra("item_id", new PageCursor(manga, chapters, index));
        return loaded(Robolectric.buildActivity(KanTuActivity.class, intent).setup().get());
    }

    static KanTuActivity loaded(final KanTuActivity reader) throws Exception {
        await("the pages", () -> reader.nextImageButton.isEnabled() && reader.pager.getAdapter() != null);
        return reader;
    }

    /**
     * Reads the adapter's private imageUrls field, which the reader offers no other way to get.
     */
    static String[] pages(KanTuActivity reader) throws Exception {
        return field(reader.pager.getAdapter(), KanTuPagerAdapter.class, "imageUrls");
    }

    @Test
    public void aChapterOfAMangaNotAFavouriteShowsTheServersPages() throws Exception {
        final ZhangJieActivity chapters = Robolectric.buildActivity(ZhangJieActivity.class,
                new Intent().putExtra("item_id", manga("Iron Sky"))).setup().get();
        final ListFragment list = (ListFragment) chapters.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // 30 is the number of chapters the test server returns for this name.
        await("the chapters", () -> list.getListAdapter().getCount() == 30);
        // The row at position 3 must open chapter c28, as asserted below.
        list.getListView().performItemClick(null, 3, 0);
        KanTuActivity reader = loaded(Robolectric.buildActivity(KanTuActivity.class,
                shadowOf(chapters).getNextStartedActivity()).setup().get());
        assertEquals("c28", reader.item.getChapter().chapterId);
        assertEquals(22, reader.pageCount);
        // The manga name is percent-encoded in the page URL, and pages count from 1.
        assertEquals("http://hpi2.humland.com/_p/Iron%20Sky/c28/1.png", pages(reader)[0]);
    }

    @Test
    public void aDownloadedChapterIsReadFromStorageInPageOrder() throws Exception {
        MangaStore.saveManga(manga("Harbor Lights"));
        MangaStore.saveChapters(chapters("Harbor Lights"));
        Chapter downloaded = chapter("Harbor Lights", 2, 0);
        // This status is what makes the reader take pages from the chapter folder instead of the
        // server.
        MangaStore.updateChapterStatus(downloaded, 3);
        File folder = FileUtils2.getChapterFolder(downloaded);
        storePages(folder, 10, 2, 1);
        // Index 1 is c2, the same chapter whose folder was filled above.
        KanTuActivity reader = read(manga("Harbor Lights"), chapters("Harbor Lights"), 1);
        assertEquals(Arrays.asList("file://" + new File(folder, StringCodec.encode("p0001")),
                "file://" + new File(folder, StringCodec.encode("p0002")),
                "file://" + new File(folder, StringCodec.encode("p0010"))), Arrays.asList(pages(reader)));
    }

    @Test
    public void nextAndPreviousLoadTheNeighbouringChapter() throws Exception {
        KanTuActivity reader = read(manga("Blue Harbor"), chapters("Blue Harbor"), 1);
        // Next moves from index 1 to index 2, which is c1.
        reader.nextImageButton.performClick();
        loaded(reader);
        assertEquals("c1", reader.item.getChapter().chapterId);
        assertEquals("Blue Harbor c1", reader.getTitle());
        // At the last index, next loads nothing, so the test does not wait and the chapter stays
        // c1.
        reader.nextImageButton.performClick();
        assertEquals("c1", reader.item.getChapter().chapterId);
        reader.prevImageButton.performClick();
        // Two presses of previous go from c1 through c2 to c3, and only the final load is awaited.
        reader.prevImageButton.performClick();
        loaded(reader);
        assertEquals("c3", reader.item.getChapter().chapterId);
        // 18 is the page count the test server gives for c3.
        assertEquals(18, reader.pageCount);
    }

    static Fragment bookmarks(MainTabsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_pager + ":1");
    }

    @Test
    public void theBookmarkTabReopensTheLastReadPage() throws Exception {
        MangaStore.saveManga(manga("The Iron Garden"));
        MangaStore.saveChapters(chapters("The Iron Garden"));
        KanTuActivity reader = read(manga("The Iron Garden"), chapters("The Iron Garden"), 1);
        // The page shown in the reader is what the bookmark records.
        reader.pager.setCurrentItem(5);
        final MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_favorite_tabs);
        // Tab 1 is the Bookmark tab, as MainTabsActivityTest asserts.
        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        await("the bookmarks", () -> bookmarks(main) != null && ((ListFragment) bookmarks(main)).getListAdapter().getCount() == 1);
        ListFragment list = (ListFragment) bookmarks(main);
        assertEquals("The Iron Garden", ((Manga) list.getListAdapter().getItem(0)).mangaName);
        list.getListView().performItemClick(null, 0, 0);
        KanTuActivity again = loaded(Robolectric.buildActivity(KanTuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        assertEquals("c2", again.item.getChapter().chapterId);
        // Both the restored field and the pager must be on page 5, not just one of them.
        assertEquals(5, again.savedPosition);
        assertEquals(5, again.pager.getCurrentItem());
    }

    @Test
    public void tuPiaoShowsAChaptersPages() throws Exception {
        // TuPiaoActivity takes the manga and the chapter as separate extras rather than a
        // PageCursor.
        Intent intent = new Intent().putExtra("manga", manga("Moon Over Kyoto")).putExtra("chapter", chapter("Moon Over Kyoto", 4, 0));
        final TuPiaoActivity reader = Robolectric.buildActivity(TuPiaoActivity.class, intent).setup().get();
        await("the pages", () -> reader.pageCount == 19);
        assertEquals(19, reader.pager.getAdapter().getCount());
        // The title must end with the chapter id, here "c4".
        assertTrue(reader.getTitle().toString().endsWith("c4"));
    }
}
