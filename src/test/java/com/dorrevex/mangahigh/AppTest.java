package com.dorrevex.mangahigh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dorrevex.mangahigh.fragment.RefreshListFragment;

import humland.HumlandServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the humland server replacement, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HumlandServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = HumlandServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Every test starts a new Application, and with it Parse, which allows one start per process. */
    @After
    public void resetParse() throws Exception {
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** Pulls the list down, as a user does to refresh it. */
    public static void pull(RefreshListFragment fragment) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        fragment.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getRefreshLayout())).onRefresh();
    }

    /** Runs the main looper until the condition holds; jobs and page loaders work on their own threads. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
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
