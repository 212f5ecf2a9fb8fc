/*
 * The tab named 猜你喜欢 shows a paged product list that loads only once READ_PHONE_STATE is granted,
 * since the presenter's loadPage reads the device id. initViews builds the list through
 * RefreshListHelper, which calls back into loadPage for each page. It then either loads page 1 at
 * once or shows a permission panel whose button requests the permission. Results come back through
 * showItems and showError, and an empty or failed first page swaps the list for a no-data view.
 */
package com.jy.taofanfan.ui.home.view;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpFragment;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.HomeTabBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.home.adapter.TabItemAdapter;
import com.jy.taofanfan.ui.home.contract.HomeContract;
import com.jy.taofanfan.ui.home.presenter.TabListPresenterImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class LikeFragment extends MvpFragment implements HomeContract.TabListView {

    private RecyclerView lv;
    /**
     * Holds the paging state and the adapter. It is created in initViews, so showItems and
     * showEmpty depend on initViews having run.
     */
    private RefreshListHelper pageUtil;
    private SmartRefreshLayout srl;
    private View tv_permission;
    private HomeTabBean tabBean;
    private View fl_permission;
    private View fl_nodata;

    private void loadPage(int pageIndex) {
        ((HomeContract.TabListPresenter) getPresenter()).loadPage(pageIndex, RefreshListHelper.pageSize);
    }

    private void showPermissionDenied() {
        // Shown only when the permission is always denied. Its single button opens the settings
        // page through AndPermission.
        new AlertDialog.Builder(getContext())
                .setMessage("您已拒绝权限申请，猜你喜欢将无法使用，您可以打开设置页面手动授权哦")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.permissionSetting(getContext()).execute();
                    }
                }).show();
    }

    private boolean hasPhonePermission() {
        return AndPermission.hasPermissions(getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void initViews() {
        tabBean = (HomeTabBean) getArguments().getSerializable("bean");
        setContentView(R.layout.fragment_like);
        //初始化列表
        pageUtil = new RefreshListHelper<>(srl, lv, TabItemAdapter.class, new RefreshListHelper.PageLoader() {
            @Override
            public void onPageRequested(int pageIndex) {
                loadPage(pageIndex);
            }
        });
        // Item taps pass the id, turned into a string, and the fixed tab name to openShareGood.
        // Share taps also reach the presenter, which TabListPresenter makes a RebateView.
        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View view, TabItemBean data, int position, long id) {
                ((HomeContract.TabListPresenter) getPresenter()).openShareGood("" + id, "taobao", "猜你喜欢");
            }
        });
        ((TabItemAdapter) pageUtil.getAdapter()).setShareListener((RebateView) getPresenter());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Change animations are then switched off. The cast requires the default animator to be a
        // SimpleItemAnimator, and rows changed in place then redraw without the cross-fade.
        lv.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) lv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Asks for the permission at runtime. On grant it loads page 1 and swaps the permission
        // panel for the refresh layout, undoing the setup at the end of initViews.
        tv_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getContext()).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                loadPage(1);
                                fl_permission.setVisibility(View.GONE);
                                srl.setVisibility(View.VISIBLE);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                // The answer from AndPermission.hasAlwaysDeniedPermission on the denied list decides
                                // between the settings dialog and a plain toast.
                                if (AndPermission.hasAlwaysDeniedPermission(getContext(), list)) {
                                    showPermissionDenied();
                                } else {
                                    T.show("同意授权才能开启猜你喜欢功能哦");
                                }
                            }
                        }).start();
            }
        });
        // Without the permission no request is made, since the presenter would call
        // TelephonyManager.getDeviceId.
        if (hasPhonePermission()) {
            loadPage(1);
        } else {
            fl_permission.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
        }
    }

    protected HomeContract.TabListPresenter createPresenter() {
        return new TabListPresenterImpl();
    }

    @Override
    public void showItems(TBeans<TabItemBean> beans) {
        // A successful response adds its info list as the next page. Any other response is handled
        // like an empty page.
        if (beans.isSuccess()) {
            pageUtil.addPage(beans.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            showEmpty();
        }
    }

    @Override
    public void showError(String msg) {
        showEmpty();
        T.show(msg);
    }

    private void showEmpty() {
        // Only an empty or failed first page replaces the list with the no-data view. On later
        // pages the rows already loaded stay visible, and the helper gets the empty result either
        // way.
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }
}
