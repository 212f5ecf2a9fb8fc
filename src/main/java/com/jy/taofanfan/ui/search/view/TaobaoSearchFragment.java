/*
 * Supplies the "taobao" platform name and its sort strings. Index 0 maps to "tk_rate_des", index 1
 * to "total_sales_des", and any other index to null.
 */
package com.jy.taofanfan.ui.search.view;

public class TaobaoSearchFragment extends BaseSearchFragment {

    @Override
    public String getSortParam(int itemSort) {
        String sort = null;
        switch (itemSort) {
            case 0:
                sort = "tk_rate_des";
                break;
            case 1:
                sort = "total_sales_des";
                break;
        }
        return sort;
    }

    @Override
    public String getPlatform() {
        return "taobao";
    }
}
