package com.dorrevex.mangahigh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dorrevex.mangahigh.fragment.RefreshListFragment;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.StringCodec;
import com.squareup.okhttp.ConnectionPool;

import de.greenrobot.event.EventBus;

import humland.HumlandServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the humland server replacement, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once per JVM and shared by every test class. Port 0 lets the system pick a free
     * port.
     */
    private static HumlandServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = HumlandServer.start(0);
        }
        // The jobs build plain http URLs, so these proxy properties send every request to the test
        // server whatever its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        proxyTo(server.port());
    }

    /** Points the app at the server on this port; connections kept open to the last one are dropped. */
    public static void proxyTo(int port) {
        // Evicted first, or a pooled connection would keep reaching the previous port.
        ConnectionPool.getDefault().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Each test gets its own event bus: the default one would keep stale subscribers, and main thread posts lost with the last test's looper. */
    @Before
    public void newEventBus() throws Exception {
        // Clearing the static field makes the next getDefault() build a new bus.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Every test starts a new Application, and with it Parse, which allows one start per process. */
    @After
    public void resetParse() throws Exception {
        // Called through reflection, since reset can't be reached otherwise.
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    public static Manga manga(String name) {
        Manga manga = new Manga();
        manga.mangaName = name;
        manga.detail = "";
        manga.photo = "";
        return manga;
    }

    public static Chapter chapter(String mangaName, int num, int total) {
        Chapter chapter = new Chapter();
        chapter.mangaName = mangaName;
        // Chapter 2 gets id "c2" and chapterNum 2000.
        chapter.chapterId = "c" + num;
        chapter.chapterNum = num * 1000;
        chapter.total = total;
        return chapter;
    }

    /** Stores page files in a folder, named as downloads name them, in the order given. */
    public static void storePages(File folder, int... pages) throws Exception {
        folder.mkdirs();
        for (int page : pages) {
            FileOutputStream out = new FileOutputStream(new File(folder, StringCodec.encode(String.format("p%04d", page))));
            // Each file holds one byte, its page number, so the contents tell the pages apart.
            out.write(page);
            out.close();
        }
    }

    /** Reads a field that a test can't reach otherwise. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Clicks a button of the dialog shown last. */
    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idled so that work posted by the click has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down, as a user does to refresh it. */
    public static void pull(RefreshListFragment fragment) throws Exception {
        fragment.setRefreshing(true);
        // The swipe can't be performed in a test, so the layout's listener, read through
        // reflection, is called directly.
        AppTest.<SwipeRefreshLayout.OnRefreshListener>field(fragment.getRefreshLayout(), SwipeRefreshLayout.class, "mListener").onRefresh();
    }

    /** Runs the main looper until the condition holds; jobs and page loaders work on their own threads. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Waits up to 30 seconds, checking every 20 ms. Each round idles the main looper so
        // results posted by other threads reach the UI.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
