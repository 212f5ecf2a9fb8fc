/*
 * Supplies the "pdd" platform name and its sort strings. Index 0 maps to "2", index 1 to "6", and
 * any other index to null.
 */
package com.jy.taofanfan.ui.search.view;

public class PddSearchFragment extends BaseSearchFragment {


    @Override
    public String getSortParam(int itemSort) {
        String sort = null;
        switch (itemSort) {
            case 0:
                sort = "2";
                break;
            case 1:
                sort = "6";
                break;
        }
        return sort;
    }

    @Override
    public String getPlatform() {
        return "pdd";
    }
}
