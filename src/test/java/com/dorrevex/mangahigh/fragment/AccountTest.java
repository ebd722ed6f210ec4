/*
 * Drives the account screens of MainTabsActivity under Robolectric: sign-up, log-in, password
 * change, cloud backup and restore, logout, replies that arrive while the app is stopped, and an
 * unreachable server. Helpers find the child fragment shown in the account frame, type into its
 * fields and click its buttons, then idle the main looper so that posted work runs. Server calls
 * are awaited by watching the screen's progress bar stop being visible. The session is read
 * through Application.getInstance().getSession(). A Failures subscriber is registered before each
 * test, and the test fails afterwards if EventBus caught any exception from a subscriber.
 */
package com.dorrevex.mangahigh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.MainTabsActivity;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.LogoutEvent;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {
    /**
     * Supplies the running method's name, which user() turns into an account name of its own for
     * each test.
     */
    @Rule
    public TestName test = new TestName();

    /**
     * Set by openAccount and kept so that pressAndLeave and comeBack can stop and restart the same
     * activity.
     */
    private ActivityController<MainTabsActivity> controller;
    /**
     * Replaced on every openAccount call, so after a second call it refers to the new activity's
     * fragment.
     */
    private AccountFragment account;
    private final Failures failures = new Failures();

    /** EventBus catches what a subscriber throws, where the app itself would fail: none may throw. */
    public static class Failures {
        /**
         * An empty list is the passing state, checked in noSubscriberThrew.
         */
        final List<Throwable> thrown = new ArrayList<>();

        /**
         * In greenrobot EventBus, a public method named onEvent is a subscriber that runs on the
         * thread that posts the event.
         */
        public void onEvent(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Before
    public void watchSubscribers() {
        EventBus.getDefault().register(failures);
    }

    @After
    public void noSubscriberThrew() {
        // Comparing with an empty list makes a failure print every caught throwable.
        assertEquals(new ArrayList<Throwable>(), failures.thrown);
    }

    /** The server keeps its accounts for the whole JVM: each test has its own name. */
    private String user() {
        return test.getMethodName() + "@example.com";
    }

    /** Starts MainTabsActivity and chooses Account in its options menu. */
    private void openAccount() {
        // setup() takes the activity through create, start and resume, so its menu can be clicked
        // at once.
        controller = Robolectric.buildActivity(MainTabsActivity.class).setup();
        MainTabsActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.menu_main_account);
        // Runs the work the menu click posted to the main looper, so the fragment lookup below
        // finds the account screen.
        idle();
        account = (AccountFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The screen currently shown inside the account frame. Tests check its class to learn
        // which screen is up.
        return account.getChildFragmentManager().findFragmentById(R.id.account_frame);
    }

    private View view(int id) {
        // Ids are looked up only in the shown screen's view. An id from another screen gives null,
        // and the helpers then throw a NullPointerException.
        return shown().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void press(int id) {
        view(id).performClick();
        idle();
    }

    /** Clicks the button and waits for the server's reply, which hides the screen's progress bar. */
    private void clickAndAwait(int button, int progressBar) throws Exception {
        // The bar is taken before the click because a reply can swap the shown screen, and a
        // lookup after that would search the new screen.
        final View bar = view(progressBar);
        press(button);
        // Any visibility other than VISIBLE counts as the reply having arrived.
        await("the server's reply", () -> bar.getVisibility() != View.VISIBLE);
        // Runs the UI work that the reply posted, before the caller's assertions.
        idle();
    }

    private void signUp(String name, String password, String repassword) throws Exception {
        // Starts from the login screen. After a successful sign-up the login fields are on screen
        // again, which is what logIn types into.
        press(R.id.account_login_signup);
        type(R.id.account_signup_username, name);
        type(R.id.account_signup_password, password);
        type(R.id.account_signup_repassword, repassword);
        clickAndAwait(R.id.account_signup_create, R.id.account_signup_progressbar);
    }

    /** Opens the change password screen from the admin screen and fills it in. */
    private void fillInChangePassword(String old, String password) {
        press(R.id.account_admin_changepwd);
        type(R.id.account_changepwd_oldpassword, old);
        type(R.id.account_changepwd_newpassword, password);
        type(R.id.account_changepwd_renewpassword, password);
    }

    private void logIn(String name, String password) throws Exception {
        type(R.id.account_login_username, name);
        type(R.id.account_login_password, password);
        clickAndAwait(R.id.account_login_login, R.id.account_login_progressbar);
    }

    /** Opens the account screen, signs up and logs in: the admin screen shows. */
    private void logInAsNewUser(String password) throws Exception {
        openAccount();
        // user() gives the same name throughout one test, so the log-in uses the account just
        // created.
        signUp(user(), password, password);
        logIn(user(), password);
        assertTrue(shown() instanceof AccountAdminFragment);
    }

    @Test
    public void signUpThenLogInShowsTheAdminScreenAndTheSessionOutlivesARestart() throws Exception {
        logInAsNewUser("secret");
        assertEquals(user(), text(R.id.account_admin_username));
        assertNotNull(Application.getInstance().getSession());

        // A new activity shows the admin screen without logging in again, so the session outlives
        // the activity.
        openAccount();
        assertTrue(shown() instanceof AccountAdminFragment);
        assertEquals(user(), text(R.id.account_admin_username));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        openAccount();
        signUp(user(), "secret", "secret");
        logIn(user(), "guess");
        assertTrue(shown() instanceof AccountLoginFragment);
        // The server's reply text is shown as the status, and a failed log-in leaves no session.
        assertEquals("Wrong password", text(R.id.account_login_progressstatus));
        assertNull(Application.getInstance().getSession());
    }

    @Test
    public void refusedSignUpAndForgottenUnknownNameShowTheServersMessage() throws Exception {
        openAccount();
        // The two passwords differ only in the case of the last letter, and the sign-up screen
        // stays up with the reply's message.
        signUp(user(), "secret", "secreT");
        assertTrue(shown() instanceof SignupFragment);
        assertEquals("The two passwords differ", text(R.id.account_signup_progressstatus));

        // Cancel returns to the login screen, which holds the forgotten-password button.
        press(R.id.account_signup_cancel);
        press(R.id.account_login_forget);
        type(R.id.account_forget_username, user());
        // This test never created an account under user(), so the name is unknown to the server.
        clickAndAwait(R.id.account_forget_submit, R.id.account_forget_progressbar);
        assertTrue(shown() instanceof ForgetPasswordFragment);
        assertEquals("No account named " + user(), text(R.id.account_forget_progressstatus));
    }

    @Test
    public void changingThePasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        logInAsNewUser("old");
        fillInChangePassword("old", "new");
        // A successful change logs out at once: the login screen shows and the session is cleared.
        clickAndAwait(R.id.account_changepwd_confirm, R.id.account_changepwd_progressbar);
        assertTrue(shown() instanceof AccountLoginFragment);
        assertNull(Application.getInstance().getSession());

        // After the change, the old password is refused and the new one logs in.
        logIn(user(), "old");
        assertEquals("Wrong password", text(R.id.account_login_progressstatus));
        logIn(user(), "new");
        assertTrue(shown() instanceof AccountAdminFragment);
        assertNotNull(Application.getInstance().getSession());
    }

    @Test
    public void backupThenRestoreBringsBackTheFavouritesAndTheirChapters() throws Exception {
        logInAsNewUser("secret");
        final Manga harbor = manga("Blue Harbor");
        final Manga sky = manga("Iron Sky");
        MangaStore.saveManga(harbor);
        MangaStore.saveManga(sky);
        clickAndAwait(R.id.account_admin_cloudbackup, R.id.account_admin_progressbar);
        assertEquals("Favourites saved for " + user(), text(R.id.account_admin_progressstatus));

        // Deleting both favourites empties the store, so only the restore can bring them back.
        MangaStore.deleteManga(harbor);
        MangaStore.deleteManga(sky);
        assertEquals(0, MangaStore.getAllMangaInfos().size());
        clickAndAwait(R.id.account_admin_cloudrestore, R.id.account_admin_progressbar);
        assertEquals("Favourites of " + user(), text(R.id.account_admin_progressstatus));
        assertTrue(MangaStore.hasManga(harbor));
        assertTrue(MangaStore.hasManga(sky));
        // Chapters of the restored favourites arrive after the restore's reply, so they are waited
        // for on their own.
        await("the chapters of the restored favourites",
                () -> !MangaStore.getChapters(harbor).isEmpty() && !MangaStore.getChapters(sky).isEmpty());
    }

    /**
     * onEventMainThread is delivered on the main thread. The test thread reads the list through
     * await.
     */
    public static class Logouts {
        final List<LogoutEvent> events = new ArrayList<>();

        public void onEventMainThread(LogoutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        logInAsNewUser("secret");
        Logouts logouts = new Logouts();
        EventBus.getDefault().register(logouts);
        try {
            // The screen switch and the cleared session are checked straight after the click,
            // before the server's logout reply.
            press(R.id.account_admin_logout);
            assertTrue(shown() instanceof AccountLoginFragment);
            assertNull(Application.getInstance().getSession());
            // The LogoutEvent with the server's message arrives later.
            await("the server's logout", () -> !logouts.events.isEmpty());
            assertEquals("Logged out", logouts.events.get(0).getResult().message);
        } finally {
            // Unregistering in finally keeps this subscriber out of later tests even when an
            // assertion fails.
            EventBus.getDefault().unregister(logouts);
        }
    }

    /** Clicks the button and leaves the app at once: the server's reply arrives in the background. */
    private void pressAndLeave(int button) {
        // The activity is paused, its state saved and stopped before the looper idles, so the
        // reply is handled while the app is in the background.
        view(button).performClick();
        controller.pause().saveInstanceState(new Bundle()).stop();
    }

    private void comeBack() {
        // Restarting and then idling delivers what was held while the activity was stopped.
        controller.start().resume();
        idle();
    }

    @Test
    public void repliesThatArriveInTheBackgroundShowOnReturn() throws Exception {
        openAccount();
        signUp(user(), "old", "old");
        type(R.id.account_login_username, user());
        type(R.id.account_login_password, "old");
        pressAndLeave(R.id.account_login_login);
        // The session is set even though the activity is stopped, and comeBack must then show the
        // admin screen.
        await("the login reply", () -> Application.getInstance().getSession() != null);
        comeBack();
        assertTrue(shown() instanceof AccountAdminFragment);

        fillInChangePassword("old", "new");
        pressAndLeave(R.id.account_changepwd_confirm);
        // The password change still clears the session while the activity is stopped, and the
        // return shows the login screen.
        await("the password change", () -> Application.getInstance().getSession() == null);
        comeBack();
        assertTrue(shown() instanceof AccountLoginFragment);
    }

    @Test
    public void whenTheServerCantBeReachedRestoreAndChangeFailAndTheSessionStays() throws Exception {
        logInAsNewUser("secret");
        // Binding to port 0 gets a free port from the system. Closing the socket leaves nothing
        // listening there, and proxyTo is given that port.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        proxyTo(closed.getLocalPort());
        try {
            clickAndAwait(R.id.account_admin_cloudrestore, R.id.account_admin_progressbar);
            // A failed connection shows "Unknown" rather than a message from the server.
            assertEquals("Unknown", text(R.id.account_admin_progressstatus));

            fillInChangePassword("secret", "new");
            clickAndAwait(R.id.account_changepwd_confirm, R.id.account_changepwd_progressbar);
            // The change fails, the screen stays up and the session is kept.
            assertTrue(shown() instanceof ChangePasswordFragment);
            assertEquals("Unknown", text(R.id.account_changepwd_progressstatus));
            assertNotNull(Application.getInstance().getSession());
        } finally {
            // Runs even when an assertion fails, so later tests are not left with the closed port.
            startServer();
        }
    }
}
