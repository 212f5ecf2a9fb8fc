/*
 * Runs the app in Robolectric against a local ApiServer. server() replaces RxJava's io and main
 * schedulers with the trampoline, starts the server on a free port and points UserSession and
 * ApiClient at it; stop() puts the schedulers back. Because requests then answer on the calling
 * thread, logIn and screen clicks finish before the call returns. The screen helpers take
 * activities through their lifecycle and drain the main looper, so posted work and timed handovers
 * run before any assertion.
 */
package com.jy.taofanfan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.model.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stand-in API server (stubs/server): each test
 * starts it and stops it; the helpers open screens, log in and wait as a user would.
 */
public abstract class AppRun {

    /**
     * Null after stopServerNow, which tells stopServer that there is nothing left to stop.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = server();
    }

    @After
    public void stopServer() {
        if (server != null) {
            stop(server);
        }
    }

    /** Stops the stand-in early, so the next requests fail to connect. */
    protected void stopServerNow() {
        stop(server);
        // Cleared so that the @After step does not stop the same server a second time.
        server = null;
    }

    /** Starts the stand-in, points the app at it and makes the app's requests answer in line. */
    public static ApiServer server() throws IOException {
        // With the trampoline, work meant for the io and main threads runs at once on the
        // subscribing thread, so no test has to wait for a response.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port; the port actually used is read back through
        // getPort.
        ApiServer server = ApiServer.start(0, Paths.get("stubs/server/data"));
        UserSession.getInstance().setVipUrl("http://localhost:" + server.getPort() + "/");
        // ApiClient is reset only after the session holds this server's address.
        ApiClient.getInstance().reset();
        return server;
    }

    public static void stop(ApiServer server) {
        server.stop();
        // Restores the default schedulers so that code running after the test no longer uses the
        // trampoline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in through the app's LoginModel and stores the session, as the login screen does. */
    public static void logIn(String account, String password) {
        // A one-element array lets the anonymous observer hand the bean back; with the trampoline
        // the callback has already run by the time login returns.
        final LoginBean[] answer = new LoginBean[1];
        new LoginModel().login(account, password, new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean bean) {
                answer[0] = bean;
            }
        });
        // Fails here, before any session is stored, when no answer arrived or the server refused.
        assertTrue("login refused", answer[0] != null && answer[0].isSuccess());
        UserSession.getInstance().updateFromLogin(answer[0]);
    }

    /**
     * Opens the manifest's launcher activity and follows the screens that finish and hand over
     * (after a splash's 10 s fallback), as a user would see them; answers the screen left shown.
     */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Activity activity = null;
        // Each pass opens the intent's activity and lets 10 s of looper time pass so timed
        // handovers fire. The next started intent is followed only if the screen finished; a
        // screen that stays open ends the loop and is returned.
        while (intent != null) {
            try {
                // The class is loaded by the name in the intent's component, so any activity the
                // app starts can be followed.
                activity = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            idleFor(10);
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives create, start, post-create, resume and visible; idle then runs whatever
        // those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen that the app asked to start. */
    public static Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Opens the next screen that the app asked to start, checking it is of the expected class. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        idleFor(Duration.ofSeconds(seconds));
    }

    public static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper (and its clock) until the condition holds; work on other threads goes on meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s of wall time. Each round advances the looper clock by 20 ms, then
        // sleeps 10 ms of real time so that other threads can progress.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row view at a position, laid out on a tall area so every row is bound. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 area lays out far more rows than a screen would, so
        // findViewHolderForAdapterPosition finds them; a position beyond the laid-out rows still
        // gives null and fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page of a pager screen's tab (OrderActivity, MoneyHistoryActivity), made current. */
    public static View tabPage(FragmentActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        pager.setCurrentItem(tab);
        // The cast means only pagers backed by a FragmentPagerAdapter work with this helper.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView();
    }

    public static RecyclerView tabList(FragmentActivity activity, int tab) {
        return tabPage(activity, tab).findViewById(R.id.lv);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses a dialog button; the dialog delivers the press through the main looper. */
    public static void press(Dialog dialog, int which) {
        // Both the framework and the support AlertDialog are accepted; any other Dialog fails with
        // a ClassCastException.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }
}
