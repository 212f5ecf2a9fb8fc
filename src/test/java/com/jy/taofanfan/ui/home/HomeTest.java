/*
 * Exercises the home tab of MainActivity: the pager titles taken from ClientConfig, the
 * guess-you-like page that waits for READ_PHONE_STATE, the links from an item to
 * ShareGoodActivity, the search box, and the splash's one-time permission request. Permission
 * requests go through PermissionActivity, so each refusal or grant is played out by opening that
 * screen and feeding it a result. The last test binds TabItemAdapter rows directly to check how
 * prices, coupons, rebate, sales and shop name are worded.
 */
package com.jy.taofanfan.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.SplashActivity;
import com.jy.taofanfan.ui.home.adapter.TabItemAdapter;
import com.jy.taofanfan.ui.home.view.HomeFragment;
import com.jy.taofanfan.ui.home.view.LikeFragment;
import com.jy.taofanfan.ui.home.view.OrderFragment;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.search.view.SearchHistoryActivity;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's strip and lists, opening and sharing an item, and the splash. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {

    @Before
    public void setUp() {
        AppRun.logIn("13800000001", "123456");
    }

    private static ViewPager homePager(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        return home.getView().findViewById(R.id.mViewPager);
    }

    /** The home pager's page, brought on screen. */
    private static Fragment page(ViewPager pager, int position) {
        // Making the item current and idling lets the pager set up that page; instantiateItem is
        // then used to reach the fragment the pager holds for that position.
        pager.setCurrentItem(position);
        AppRun.idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.lv);
    }

    @Test
    public void tabStripFromClientConfig() {
        // The config is loaded before MainActivity opens, because the strip's titles are expected
        // to come from it.
        ClientConfig.getInstance().load();
        ViewPager pager = homePager(AppRun.open(MainActivity.class));
        String[] names = {"猜你喜欢", "精选", "服饰", "美妆个护", "美食", "数码家居"};
        assertEquals(names.length, pager.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], pager.getAdapter().getPageTitle(i));
        }
        assertTrue(page(pager, 0) instanceof LikeFragment);
        Fragment choice = page(pager, 1);
        assertTrue(choice instanceof OrderFragment);
        // The page at position 1 lists ten items from the server.
        assertEquals(10, list(choice).getAdapter().getItemCount());
    }

    @Test
    public void guessYouLikeAsksForThePhoneState() {
        Fragment like = page(homePager(AppRun.open(MainActivity.class)), 0);
        View panel = like.getView().findViewById(R.id.fl_permission);
        // Until the permission is granted, the panel is shown and the list stays empty.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0, list(like).getAdapter().getItemCount());

        // Refused for good: a dialog offers the settings page.
        refuseOrGrant(like, false);
        // With no rationale flag set, a refusal counts as final and the app answers with a dialog;
        // its positive button opens the app details settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent settings = AppRun.nextIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Refused once (the system will ask again): only a hint.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        refuseOrGrant(like, false);
        assertEquals("同意授权才能开启猜你喜欢功能哦", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the panel is gone and the list loads its ten items.
        refuseOrGrant(like, true);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(10, list(like).getAdapter().getItemCount());
    }

    /** Taps the panel's button and answers the system's permission request. */
    private static void refuseOrGrant(Fragment like, boolean grant) {
        like.getView().findViewById(R.id.tv_permission).performClick();
        // Two starts are checked in order: PermissionActivity, then the system request it
        // launches.
        PermissionActivity request = AppRun.next(PermissionActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                AppRun.nextIntent().getAction());
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        if (grant) {
            // The grant is recorded on the application before the result arrives, so any
            // permission check made in the callback sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // The result carries the request code the activity actually used, read back from its
        // shadow.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, asked,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // One second of looper time lets any delayed reaction to the result run.
        AppRun.idleFor(1);
    }

    @Test
    public void rowAndShareButtonOpenTheSharePage() {
        ClientConfig.getInstance().load();
        RecyclerView lv = list(page(homePager(AppRun.open(MainActivity.class)), 1));
        // Row 0 is tapped as a whole and row 1 through its share icon; both must open
        // ShareGoodActivity with that item's id and the "taobao" channel.
        for (int row = 0; row < 2; row++) {
            RecyclerView.ViewHolder holder = lv.findViewHolderForAdapterPosition(row);
            TabItemBean bean = (TabItemBean) ((TabItemAdapter) lv.getAdapter()).getItem(row);
            (row == 0 ? holder.itemView : holder.itemView.findViewById(R.id.iv_share)).performClick();
            Intent share = AppRun.nextIntent();
            assertEquals(ShareGoodActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(String.valueOf(bean.getItem_id()), share.getStringExtra("itemId"));
            assertEquals("taobao", share.getStringExtra("channel"));
        }
    }

    @Test
    public void searchBoxOpensSearch() {
        MainActivity main = AppRun.open(MainActivity.class);
        main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).getView()
                .findViewById(R.id.tv_search).performClick();
        AppRun.next(SearchHistoryActivity.class);
    }

    @Test
    public void splashAsksItsPermissionsOnceThenOpensMain() {
        SplashActivity splash = AppRun.open(SplashActivity.class);
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                AppRun.nextIntent().getAction());
        // An empty result is enough for the splash to move on to MainActivity and finish.
        splash.onRequestPermissionsResult(1024, new String[0], new int[0]);
        AppRun.next(MainActivity.class);
        assertTrue(splash.isFinishing());

        SplashActivity again = AppRun.open(SplashActivity.class);
        // A second splash asks for nothing, so the first request is remembered beyond that
        // activity.
        assertNull(shadowOf(again).getLastRequestedPermission());
        AppRun.next(MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void itemTexts() {
        // Item 1 has user_type '1', a coupon and an empty shop title; item 2 has no coupon and its
        // own shop title, so both branches of each field are covered.
        TabItemAdapter adapter = new TabItemAdapter(Arrays.asList(
                new Gson().fromJson("{item_id:'1',pict_url:'//img/1.jpg',zk_final_price:'100',coupon_amount:'20',"
                        + "commission_rate:2000,volume:'25000',shop_title:'',user_type:'1'}", TabItemBean.class),
                new Gson().fromJson("{item_id:'2',pict_url:'http://img/2.jpg',zk_final_price:'50',coupon_amount:'',"
                        + "commission_rate:1000,volume:'10000',shop_title:'小店'}", TabItemBean.class)),
                RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = bind(adapter, parent, 0);
        // The expected prices fit zk_final_price minus the coupon, reduced by
        // commission_rate/10000: (100 − 20) × (1 − 0.2) = 64.0, saving 100 − 64 = 36.00. For item
        // 2, 50 × (1 − 0.1) = 45.0, saving 5.00.
        assertEquals("64.0元", text(first, R.id.tv_price));
        assertEquals("省36.00元", text(first, R.id.tv_sheng));
        assertEquals("券20元", text(first, R.id.tv_quan));
        assertEquals("返20.00%", text(first, R.id.tv_fan));
        // A volume of 25000 is shown in units of 万 while 10000 is shown unchanged, so the switch
        // happens only above 10000.
        assertEquals("月销 2.5万", text(first, R.id.tv_volume));
        // With user_type '1', the empty shop title is replaced by "天猫".
        assertEquals("天猫", text(first, R.id.tv_shop_name));

        View second = bind(adapter, parent, 1);
        assertEquals("45.0元", text(second, R.id.tv_price));
        assertEquals("省5.00元", text(second, R.id.tv_sheng));
        // An empty coupon hides the coupon label instead of showing an empty amount.
        assertEquals(View.GONE, second.findViewById(R.id.tv_quan).getVisibility());
        assertEquals("月销 10000", text(second, R.id.tv_volume));
        assertEquals("小店", text(second, R.id.tv_shop_name));
    }

    private static View bind(TabItemAdapter adapter, FrameLayout parent, int position) {
        // The holder is created and bound by hand, without a RecyclerView, so the texts are
        // checked with no layout involved.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
