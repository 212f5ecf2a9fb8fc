/*
 * Run states that MinePresenter reports through getRunState.
 */
package com.jy.taofanfan.ui.mine;

public enum UpdateState {
    NO_RUN,
    RUN,
    UPDATE;
}
