/*
 * Drives the login and register pages of LoginActivity and the ForgetActivity screen, and checks
 * the presenters' input rules through the toasts they show. It also checks that a session survives
 * until the server refuses its token. Screen steps go through the local server, whose issued SMS
 * codes the tests read back with getSmsCode. Calls answer in line, so each click's result can be
 * checked right after it.
 */
package com.jy.taofanfan.ui.login;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.WebActivity;
import com.jy.taofanfan.ui.login.presenter.ForgetPresenterImpl;
import com.jy.taofanfan.ui.login.presenter.LoginPresenterImpl;
import com.jy.taofanfan.ui.login.presenter.RegisterPresenterImpl;
import com.jy.taofanfan.ui.login.view.ForgetActivity;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.login.view.LoginFragment;
import com.jy.taofanfan.ui.login.view.RegisterFragment;
import com.jy.taofanfan.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset a password and keep the session, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    private static View page(LoginActivity activity, Class<? extends Fragment> cls) {
        // Both pages live in the activity's fragment manager; the first fragment of the wanted
        // class is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void logInOnScreen(String phone, String password) {
        LoginActivity activity = AppRun.open(LoginActivity.class);
        View page = page(activity, LoginFragment.class);
        type(page, R.id.ed_phone, phone);
        type(page, R.id.ed_pwd, password);
        page.findViewById(R.id.bt_enter).performClick();
    }

    @Test
    public void logIn() {
        logInOnScreen("13800000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The refused login leaves the session logged out as well as showing the toast.
        assertFalse(UserSession.getInstance().isLoggedIn());

        logInOnScreen("13800000001", "123456");
        AppRun.next(MainActivity.class);
        assertEquals("13800000001", UserSession.getInstance().getAccount());
    }

    @Test
    public void validationRules() {
        // Columns are phone, password, code and the expected toast; each row breaks exactly one
        // rule and keeps the others valid. An eleven-digit phone with the wrong prefix and a
        // ten-digit phone both fail the format check.
        String[][] cases = {
                {"", "123456", "1234", "请输入手机号"},
                {"12900000000", "123456", "1234", "手机号格式不正确"},
                {"1390000000", "123456", "1234", "手机号格式不正确"},
                {"13900000000", "123456", "", "请输入验证码"},
                {"13900000000", "", "1234", "请输入密码"},
                {"13900000000", "12345", "1234", "密码至少6位"},
        };
        LoginPresenterImpl login = new LoginPresenterImpl();
        RegisterPresenterImpl register = new RegisterPresenterImpl();
        ForgetPresenterImpl forget = new ForgetPresenterImpl();
        for (String[] c : cases) {
            // Toasts are reset before each call, so the latest toast can only come from that call.
            ShadowToast.reset();
            assertFalse(register.validateRegisterInput(c[0], c[1], c[2]));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertFalse(forget.validateResetInput(c[0], c[1], c[2]));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // The login page has no code field, so the row whose only fault is an empty code is
            // skipped for it.
            if (!c[2].isEmpty()) {
                ShadowToast.reset();
                assertFalse(login.validateLoginInput(c[0], c[1]));
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
        }
        assertTrue(login.validateLoginInput("13900000000", "123456"));
        assertTrue(register.validateRegisterInput("13900000000", "123456", "1234"));
        assertTrue(forget.validateResetInput("13900000000", "123456", "1234"));
        // A phone that is too short or empty makes sendCode refuse.
        assertFalse(register.sendCode("139"));
        assertFalse(forget.sendCode(""));

        // A refused input sends nothing: no login, no screen.
        logInOnScreen("13800000001", "12345");
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void register() {
        LoginActivity activity = AppRun.open(LoginActivity.class);
        View page = page(activity, RegisterFragment.class);
        page.findViewById(R.id.tv_user_rule).performClick();
        WebActivity web = AppRun.next(WebActivity.class);
        assertEquals("用户协议", web.getTitle());
        assertEquals("http://docs.example:8083/tffxy.html", web.getIntent().getStringExtra("url"));

        String phone = "13512345670";
        type(page, R.id.ed_phone, phone);
        TextView code = page.findViewById(R.id.tv_code);
        // The code button disables itself and counts down from 60s; one second of looper time
        // moves it to 59s.
        code.performClick();
        assertFalse(code.isEnabled());
        assertEquals("60s", code.getText().toString());
        AppRun.idleFor(1);
        assertEquals("59s", code.getText().toString());
        // The code typed is the one the server holds for this phone after the send.
        type(page, R.id.ed_yzm, server.getSmsCode(phone));
        type(page, R.id.ed_pwd, "secret1");
        page.findViewById(R.id.bt_enter).performClick();
        AppRun.next(MainActivity.class);
        assertTrue(activity.isFinishing());
        // A successful registration leaves the new account logged in.
        assertEquals(phone, UserSession.getInstance().getAccount());
    }

    @Test
    public void resetPassword() {
        LoginActivity login = AppRun.open(LoginActivity.class);
        page(login, LoginFragment.class).findViewById(R.id.tv_forget).performClick();
        ForgetActivity forget = AppRun.next(ForgetActivity.class);
        String phone = "13800000002";
        ((EditText) forget.findViewById(R.id.ed_phone)).setText(phone);
        forget.findViewById(R.id.tv_code).performClick();
        assertFalse(forget.findViewById(R.id.tv_code).isEnabled());
        ((EditText) forget.findViewById(R.id.ed_yzm)).setText(server.getSmsCode(phone));
        ((EditText) forget.findViewById(R.id.ed_pwd)).setText("newpass1");
        forget.findViewById(R.id.bt_enter).performClick();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes after the reset, and logging in with the new password then proves
        // that the server took it.
        assertTrue(forget.isFinishing());

        logInOnScreen(phone, "newpass1");
        AppRun.next(MainActivity.class);
    }

    @Test
    public void keepSession() {
        AppRun.logIn("13800000001", "123456");
        MainActivity main = AppRun.open(MainActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());

        // Logged in, the login screen goes straight on to the main screen.
        LoginActivity login = AppRun.open(LoginActivity.class);
        AppRun.next(MainActivity.class);
        assertTrue(login.isFinishing());

        // A token the server refuses logs the user out and brings back the login screen.
        UserSession.getInstance().setToken("expired-token");
        MainActivity again = AppRun.open(MainActivity.class);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Both MainActivity instances finish, so no older main screen is left under the login
        // screen.
        assertTrue(again.isFinishing() && main.isFinishing());
        AppRun.next(LoginActivity.class);
    }
}
