/*
 * Picks an UpdateState from the value that App.getXpVCode returns; refresh does nothing.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.App;
import com.jy.taofanfan.ui.mine.UpdateState;
import com.jy.taofanfan.ui.mine.contract.MineContract;

public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    @Override
    public void refresh() {
    }

    @Override
    public UpdateState getRunState() {
        // -1 gives NO_RUN, exactly 17 gives RUN, and any other value, such as 16 or 18, gives
        // UPDATE.
        int vcode = App.getXpVCode();
        if (vcode == -1) return UpdateState.NO_RUN;
        else return vcode == 17 ? UpdateState.RUN : UpdateState.UPDATE;
    }
}
