package com.dorrevex.mangahigh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.MainTabsActivity;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.job.DownloadChapterJob;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.util.FileUtils2;
import com.dorrevex.mangahigh.util.StringCodec;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownloadQueueTest extends AppTest {
    final Chapter first = chapter("Blue Moon Academy", 1, 16);
    final Chapter second = chapter("Blue Moon Academy", 2, 16);

    DownloadQueueFragment queue(int firstStatus, int secondStatus) {
        MangaStore.saveManga(manga("Blue Moon Academy"));
        MangaStore.saveChapters(Arrays.asList(first, second));
        MangaStore.updateChapterStatus(first, firstStatus);
        MangaStore.updateChapterStatus(second, secondStatus);
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_main_queue);
        shadowOf(Looper.getMainLooper()).idle();
        return (DownloadQueueFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theQueuePausesAndResumesAChapter() throws Exception {
        DownloadQueueFragment fragment = queue(MangaStore.STATUS_QUEUED, MangaStore.STATUS_READY);
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("c2", fragment.adapter.getItem(0).chapterId);
        storePages(FileUtils2.getChapterFolder(second), 1);
        fragment.getListView().performItemClick(null, 1, 0);
        assertEquals(MangaStore.STATUS_READY, MangaStore.getChapterStatus(first));
        fragment.getListView().performItemClick(null, 0, 0);
        await("the resumed download", () -> MangaStore.getChapterStatus(second) == MangaStore.STATUS_DOWNLOADED);
        assertEquals(16, FileUtils2.getChapterFolder(second).list().length);
        assertEquals(16, MangaStore.getChapterPicnum(second));
        FileInputStream stored = new FileInputStream(new File(FileUtils2.getChapterFolder(second), StringCodec.encode("p0001")));
        assertEquals(1, stored.read());
        stored.close();
        assertFalse(FileUtils2.getChapterFolder(first).exists());
    }

    @Test
    public void aPausedChapterIsNotDownloaded() throws Exception {
        MangaStore.saveManga(manga("Blue Moon Academy"));
        MangaStore.saveChapters(Arrays.asList(first));
        MangaStore.updateChapterStatus(first, MangaStore.STATUS_READY);
        new DownloadChapterJob(first).onRun();
        assertFalse(FileUtils2.getChapterFolder(first).exists());
        assertEquals(MangaStore.STATUS_READY, MangaStore.getChapterStatus(first));
    }

    @Test
    public void theChoiceBarPausesSeveralChapters() throws Exception {
        DownloadQueueFragment fragment = queue(MangaStore.STATUS_QUEUED, MangaStore.STATUS_QUEUED);
        ListView list = fragment.getListView();
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        ActionMode mode = field(list, AbsListView.class, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.menu_manga_action_paused, 0);
        assertEquals(MangaStore.STATUS_READY, MangaStore.getChapterStatus(first));
        assertEquals(MangaStore.STATUS_READY, MangaStore.getChapterStatus(second));
        assertEquals("Loading Queue", fragment.getActivity().getActionBar().getTitle());
    }

    /** A content server that fails: chapter 1's page list is an error page, chapter 2's one page is gone. */
    @Test
    public void aChapterWhosePagesCantBeHadIsNotMarkedDownloaded() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean list = path.endsWith("/c2");
            byte[] body = (list ? "[\"http://hpi2.humland.com/_p/gone.png\"]" : "Service Unavailable").getBytes();
            exchange.sendResponseHeaders(list ? 200 : path.endsWith("/c1") ? 503 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        proxyTo(failing.getAddress().getPort());
        try {
            MangaStore.saveManga(manga("Blue Moon Academy"));
            MangaStore.saveChapters(Arrays.asList(first, second));
            for (Chapter chapter : Arrays.asList(first, second)) {
                MangaStore.updateChapterStatus(chapter, MangaStore.STATUS_QUEUED);
                try {
                    new DownloadChapterJob(chapter).onRun();
                    fail("the download of " + chapter.chapterId + " did not fail");
                } catch (IOException expected) {
                }
                assertEquals(MangaStore.STATUS_QUEUED, MangaStore.getChapterStatus(chapter));
                assertEquals(0, MangaStore.getChapterPicnum(chapter));
            }
            assertEquals(0, FileUtils2.getChapterFolder(second).list().length);
        } finally {
            startServer();
            failing.stop(0);
        }
    }
}
