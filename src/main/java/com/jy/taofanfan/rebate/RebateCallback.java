/*
 * Receives the RebateBean that RebateManager hands back for a requested id.
 */
package com.jy.taofanfan.rebate;

import com.jy.taofanfan.bean.RebateBean;

public interface RebateCallback {
    void onRebate(String id, RebateBean bean);
}
