package com.jy.taofanfan.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.login.model.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server (stubs/server) through AppRun and logs a seed user in
 * (password 123456) through LoginModel.
 */
public abstract class MineTestSupport {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.server(state.getRoot().toPath());
    }

    @After
    public void stopServer() {
        if (server != null) {
            AppRun.stop(server);
        }
    }

    /** Stops the stand-in early, so the next requests fail to connect. */
    protected void stopServerNow() {
        AppRun.stop(server);
        server = null;
    }

    protected void login(String account, String password) throws Exception {
        final LoginBean[] answer = new LoginBean[1];
        new LoginModel().login(account, password, new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean bean) {
                answer[0] = bean;
            }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].getMsg(), answer[0].isSuccess());
        UserSession.getInstance().updateFromLogin(answer[0]);
    }

    /** Runs the main looper (and its clock) until the condition holds; requests answer meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The row view at a position, laid out on a tall area so every row is bound. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page of a pager screen's tab (OrderActivity, MoneyHistoryActivity), made current. */
    protected static View tabPage(FragmentActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        pager.setCurrentItem(tab);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView();
    }

    protected static RecyclerView tabList(FragmentActivity activity, int tab) {
        return tabPage(activity, tab).findViewById(R.id.lv);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses a dialog button; the dialog delivers the press through the main looper. */
    protected static void press(Dialog dialog, int which) {
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
