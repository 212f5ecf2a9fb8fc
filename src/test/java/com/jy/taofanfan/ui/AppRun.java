package com.jy.taofanfan.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.model.LoginModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens in tests against the stand-in API server (stubs/server). */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in, points the app at it and makes the app's requests answer in line. */
    public static ApiServer server(Path state) throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ApiServer server = ApiServer.start(0, Paths.get("stubs/server/data"), state);
        UserSession.getInstance().setVipUrl("http://localhost:" + server.getPort() + "/");
        ApiClient.getInstance().reset();
        return server;
    }

    public static void stop(ApiServer server) {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in through the app's LoginModel and stores the session, as the login screen does. */
    public static void logIn(String account, String password) {
        new LoginModel().login(account, password, new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean bean) {
                UserSession.getInstance().updateFromLogin(bean);
            }
        });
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
        while (intent != null) {
            try {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
