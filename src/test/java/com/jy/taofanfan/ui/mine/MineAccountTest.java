/*
 * Drives the mine tab's secondary screens end to end under Robolectric. Each test logs in through
 * the inherited logIn, builds the screen under test, clicks its views, then waits with waitFor or
 * waitForToast until the server's answer reaches the views or the UserSession singleton.
 * Robolectric records a screen start but runs nothing, so a screen that another screen opens is
 * checked in two steps: its start is read from the application's queue through nextStarted, and
 * the screen is then built separately. Dialogs are taken from ShadowDialog's latest dialog, so
 * each lookup must directly follow the click that opened it.
 */
package com.jy.taofanfan.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.util.SPUtil;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.mine.view.AboutActivity;
import com.jy.taofanfan.ui.mine.view.AccountActivity;
import com.jy.taofanfan.ui.mine.view.ChangePwdActivity;
import com.jy.taofanfan.ui.mine.view.InvitingActivity;
import com.jy.taofanfan.ui.mine.view.InvitingHistoryActivity;
import com.jy.taofanfan.ui.mine.view.PersonActivity;
import com.jy.taofanfan.ui.mine.view.SetActivity;
import com.jy.taofanfan.ui.mine.view.XPModuleActivity;
import com.jy.taofanfan.ui.mine.view.help.HelpActivity;
import com.jy.taofanfan.ui.mine.view.help.RebateHelpActivity;
import com.jy.taofanfan.ui.mine.view.help.ShareHelpActivity;
import com.jy.taofanfan.ui.mine.view.help.VXPHelpActivity;
import com.jy.taofanfan.widget.ShareWxDialog;
import com.jy.taofanfan.widget.XposedGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invites, settings, profile, password, help and module pages of the mine tab, through the app's
 * own screens against the stand-in API server, logged in as the seed user 13800000001 (id 10001,
 * password 123456; invited 13800000002 and 13900000003).
 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest extends AppRun {

    /**
     * The application Robolectric runs for the test; its shadow keeps the queue of activities
     * started from any screen, and its clipboard and preferences are the ones the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest recorded start and names it: the component's class name for an explicit
     * intent, the action for an implicit one. It returns null once the queue is empty, which lets
     * a bare while loop drain it.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * Decor view of the window, so text(...) and findViewById reach every view the activity
     * inflated, not only its content layout.
     */
    private static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void invitesShowCountsShareTheLinkAndListTheInvited() throws Exception {
        logIn("13800000001", "123456");
        InvitingActivity inviting = Robolectric.buildActivity(InvitingActivity.class).setup().get();
        View screen = root(inviting);
        // The invite count arriving is the sign that the whole answer has been bound, so the money
        // fields are read only after it.
        waitFor(() -> "2".equals(text(screen, R.id.tv_inviting_number)));
        // 10% of the invited users' settled (6.46 + 2.99) and pending (14.97 + 2.21) rebate.
        assertEquals("0.93", text(screen, R.id.tv_inviting_money));
        // Both figures match cutting each invitee's 10% to two decimals before adding. Pending:
        // 1.497 becomes 1.49 and 0.221 becomes 0.22, which sum to 1.71; rounding would have turned
        // 1.497 into 1.50. Settled: 0.64 plus 0.29 gives 0.93 the same way.
        assertEquals("1.71", text(screen, R.id.tv_inviting_wait_money));

        // The link tap puts the register link on the system clipboard, carrying the user id 10001
        // as its phone parameter.
        screen.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.app.example/register.html?phone=10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The QR tap shows a ShareWxDialog whose image view already holds a drawable; tapping the
        // first child of the dialog's content view must dismiss it.
        screen.findViewById(R.id.tv_qrcode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof ShareWxDialog && qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
        ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(qr.isShowing());

        // The click only has to queue InvitingHistoryActivity; a separately built instance then
        // has to load both invitees.
        screen.findViewById(R.id.tv_inviting_history).performClick();
        assertEquals(InvitingHistoryActivity.class.getName(), nextStarted());
        InvitingHistoryActivity history = Robolectric.buildActivity(InvitingHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is 13800000002 with its middle digits masked. Its 0.64 and 1.49 are that invitee's
        // own 10% of 6.46 and 14.97, the same cut values that make up the totals above.
        View first = row(list, 0);
        assertEquals("138****0002", text(first, R.id.tv_account));
        assertEquals("0.64", text(first, R.id.tv_money));
        assertEquals("1.49", text(first, R.id.tv_wait_money));
    }

    @Test
    public void settingsOpenTheirScreensAndLogoutReachesLogin() throws Exception {
        logIn("13800000001", "123456");
        // The balance is zeroed first, so 2350 can only appear after MainActivity's own login
        // refresh has rewritten the session. The settings screens are therefore built after that
        // refresh has landed, not while it is still running.
        UserSession.getInstance().setMoney(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserSession.getInstance().getMoney() == 2350);
        // After this build the start queue is drained, so each click below is matched only against
        // the intent it produced itself.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        while (nextStarted() != null) ;

        set.findViewById(R.id.fl_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is two lines, the app label and v1.0, joined by a newline.
        assertEquals("省钱返利\nv1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        set.findViewById(R.id.fl_xp).performClick();
        assertEquals(XPModuleActivity.class.getName(), nextStarted());
        set.findViewById(R.id.fl_user_set).performClick();
        assertEquals(PersonActivity.class.getName(), nextStarted());
        set.findViewById(R.id.fl_account_set).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted());
        // Change-password is reached from the account screen rather than from settings, so the
        // account screen is built in order to click its row.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.fl_change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), nextStarted());

        // Logout clears the session, finishes both the main and the settings screen, and starts
        // LoginActivity.
        set.findViewById(R.id.bt_logout).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void profileEditsAreSavedAndEmptyOnesRefused() throws Exception {
        logIn("13800000001", "123456");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        View screen = root(person);
        // Account and nickname are read from the logged-in session as soon as the screen is
        // created.
        assertEquals("13800000001", text(screen, R.id.tv_account));
        assertEquals("小米粒", text(screen, R.id.tv_user_name));

        // Nickname and zfb edits refuse an empty field with a toast. Each retry is a new click, so
        // the dialog is fetched again as the latest one before its field is filled.
        screen.findViewById(R.id.fl_user_name).performClick();
        AlertDialog nick = (AlertDialog) ShadowDialog.getLatestDialog();
        press(nick, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fl_user_name).performClick();
        nick = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.ed_input)).setText("省钱达人");
        press(nick, DialogInterface.BUTTON_POSITIVE);
        // The label changes only once the server accepts the edit, so the test waits instead of
        // asserting at once.
        waitFor(() -> "省钱达人".equals(text(screen, R.id.tv_user_name)));

        screen.findViewById(R.id.fl_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the sex list is 男.
        sex.getListView().performItemClick(null, 0, 0);
        waitFor(() -> "男".equals(text(screen, R.id.tv_sex)));

        screen.findViewById(R.id.fl_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is January. The label is written without
        // zero padding: 1990, 0, 2 shows as 1990-1-2.
        birthday.updateDate(1990, 0, 2);
        press(birthday, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "1990-1-2".equals(text(screen, R.id.tv_birthday)));

        screen.findViewById(R.id.fl_zfb).performClick();
        AlertDialog zfb = (AlertDialog) ShadowDialog.getLatestDialog();
        press(zfb, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fl_zfb).performClick();
        zfb = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) zfb.findViewById(R.id.ed_input)).setText("pay@mail.example");
        press(zfb, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "pay@mail.example".equals(text(screen, R.id.tv_zfb)));

        // Avatar: camera shot (into the FileProvider file), crop, upload, session refreshed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera and storage permissions are granted beforehand so the avatar tap goes straight
        // on; item 0 of the chooser picks the camera.
        screen.findViewById(R.id.iv_head).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera start may be posted rather than immediate, so the test waits for it to reach
        // the for-result queue.
        waitFor(() -> shadowOf(person).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        // The camera is told to write to a content Uri, the form in which a FileProvider file is
        // handed to another app.
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        // Reporting RESULT_OK for the camera makes the screen start the crop step under request
        // code 3.
        assertEquals(3, crop.requestCode);
        // No crop app runs here, so the test writes a 20 by 20 JPEG to temp.jpg in the external
        // cache itself. It does this before reporting the crop as done, so the step after the crop
        // finds a file there.
        try (FileOutputStream out = new FileOutputStream(new File(person.getExternalCacheDir(), "temp.jpg"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A session icon URL containing v01/icon/ shows that the upload and the session refresh
        // have both finished.
        waitFor(() -> UserSession.getInstance().getUserIconUrl().contains("v01/icon/"));

        // Everything was saved on the server: a new login brings it back.
        UserSession.getInstance().setNickName("");
        // Logging in again reloads the session from the server. Because the nickname was blanked
        // just before, the display name can only come from the saved edit.
        logIn("13800000001", "123456");
        UserSession session = UserSession.getInstance();
        assertEquals("省钱达人", session.getDisplayName());
        assertEquals("男", session.getSexText());
        assertEquals("1990-1-2", session.getBirthday());
        assertEquals("pay@mail.example", session.getZfbAccount());
    }

    @Test
    public void changePasswordRefusesShowsTheServerMessageAndSucceeds() throws Exception {
        logIn("13800000001", "123456");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        EditText oldPwd = change.findViewById(R.id.ed_old_pwd);
        EditText newPwd = change.findViewById(R.id.ed_new_pwd);
        View enter = change.findViewById(R.id.bt_enter);
        // Checks run in order: an empty password first, then a new password under 6 characters
        // ("123" has 3). Both are refused locally with a toast; only after them does the server
        // see the change.
        enter.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        oldPwd.setText("123456");
        newPwd.setText("123");
        enter.performClick();
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        oldPwd.setText("000000");
        newPwd.setText("abcdef");
        enter.performClick();
        // A wrong old password comes back as the server's message and leaves the screen open for
        // another try.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        oldPwd.setText("123456");
        enter.performClick();
        // Success shows a toast and finishes the screen.
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // Logging in with abcdef confirms that the server stored the new password.
        logIn("13800000001", "abcdef");
    }

    @Test
    public void helpPagesOpen() throws Exception {
        logIn("13800000001", "123456");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Rows and pages are parallel arrays: the i-th row must start the i-th page, in list
        // order.
        int[] rows = {R.id.fl_rebate, R.id.fl_vxp, R.id.fl_share};
        Class<?>[] pages = {RebateHelpActivity.class, VXPHelpActivity.class, ShareHelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), nextStarted());
        }
        VXPHelpActivity vxp = Robolectric.buildActivity(VXPHelpActivity.class).setup().get();
        // The download link is handed to the system as an https ACTION_VIEW intent, so the raw
        // intent is read instead of a class name.
        vxp.findViewById(R.id.tv_down).performClick();
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https", download.getData().getScheme());
    }

    @Test
    public void moduleStateOpensTheGuideAndTheModulePageKeepsItsChoices() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(2).performClick();
        // Index 2 of the bottom bar is the mine tab. Its views exist only once the fragment is
        // attached, hence the wait.
        waitFor(() -> main.findViewById(R.id.tv_xp_state) != null);
        TextView state = main.findViewById(R.id.tv_xp_state);
        // App.getXpVCode answers -1 unless the module runs.
        assertEquals("智能购未启动", state.getText().toString());
        // Fully opaque red marks the not-running state.
        assertEquals(0xFFFF0000, state.getCurrentTextColor());
        main.findViewById(R.id.ll_xp_state).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Not running and not in virtual mode, the guide shows a single action and hides tv2.
        assertTrue(guide instanceof XposedGuideDialog);
        assertEquals("了解并开启智能购", ((TextView) guide.findViewById(R.id.tv1)).getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.tv2).getVisibility());
        while (nextStarted() != null) ;
        // The only action opens VXPHelpActivity and dismisses the guide. The queue was drained
        // just before, so this start is the one read.
        guide.findViewById(R.id.tv1).performClick();
        assertEquals(VXPHelpActivity.class.getName(), nextStarted());
        assertFalse(guide.isShowing());

        // The guide is also built directly for a given state; UPDATE gives a running title and an
        // action to open Xposed.
        XposedGuideDialog update = new XposedGuideDialog(main, UpdateState.UPDATE);
        update.show();
        assertEquals("智能购运行中", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("打开Xposed", ((TextView) update.findViewById(R.id.tv1)).getText().toString());
        // App.inVirtual is a static flag shared by every test in the JVM, so it is reset in
        // finally even if an assertion throws.
        App.inVirtual = true;
        try {
            // In virtual mode, NO_RUN shows tv2, and tv2 leads to the same help page.
            XposedGuideDialog virtual = new XposedGuideDialog(main, UpdateState.NO_RUN);
            virtual.show();
            virtual.findViewById(R.id.tv2).performClick();
            assertEquals(VXPHelpActivity.class.getName(), nextStarted());
        } finally {
            App.inVirtual = false;
        }

        // With nothing stored the skip setting reads 是. Choosing item 1 (否) must update the label,
        // store false under xp_module_auto_skip in the app's default preference file, and show the
        // reminder toast to tap 返 by hand.
        XPModuleActivity module = Robolectric.buildActivity(XPModuleActivity.class).setup().get();
        assertEquals("是", ((TextView) module.findViewById(R.id.tv_skip)).getText().toString());
        module.findViewById(R.id.fl_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("否", ((TextView) module.findViewById(R.id.tv_skip)).getText().toString());
        assertFalse(new SPUtil("com.jy.taofanfan_preferences", app).getBoolean("xp_module_auto_skip", true));
        assertEquals("在商品页记得手动点 返 才会有返利哦", ShadowToast.getTextOfLatestToast());
    }
}
