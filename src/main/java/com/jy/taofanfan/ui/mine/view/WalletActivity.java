/*
 * Withdraws money from the user's balance to the bound Alipay account. The typed amount is
 * converted to fen, both when sending the withdraw request through the presenter and while typing,
 * where a watcher compares it with the balance and colours the tip. History opens
 * MoneyHistoryActivity, and on success the presenter calls onVerifyCodeSent, which closes the
 * screen.
 */
package com.jy.taofanfan.ui.mine.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.helper.DecimalInputWatcher;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.WithdrawPresenter;

public class WalletActivity extends MvpActivity implements MineContract.VerifyCodeView {
    private TextView tv_money_tip;
    private TextView tv_zfb_account;
    private EditText ed_money;
    private View tv_all;
    private View bt_enter;
    private View tv_history;


    /**
     * Converts yuan text to whole fen. Examples: "" or "." give 0; "12." has its trailing dot
     * removed and gives 1200; "12.5" gives 1250. Math.round absorbs double error, since "0.29"
     * times 100 is 28.999999999999996 and would truncate to 28 without rounding.
     */
    private int parseAmountToFen(String moneyText) {
        double amount = 0;
        //校验金额
        if (TextUtils.isEmpty(moneyText)
                || moneyText.equals(".")) {
            amount = 0;
        } else {
            //去掉后缀
            if (moneyText.indexOf(".") == moneyText.length() - 1) {
                moneyText = moneyText.replace(".", "");
            }
            amount = Double.parseDouble(moneyText);
            amount *= 100;
        }
        return (int) Math.round(amount);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wallet);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("我的钱包");
        }
        tv_zfb_account.setText(UserSession.getInstance().getZfbAccount());
        tv_money_tip.setText("零钱余额：" + UserSession.getInstance().getMoneyText());

        //全部提现
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires both text watchers, so the tip is rechecked against the
                // balance.
                ed_money.setText(UserSession.getInstance().getMoneyText());
            }
        });

        //提现
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String moneyText = ed_money.getText().toString();
                // The amount goes out in fen. The presenter refuses an amount above the balance or
                // not above 0; the text watcher below only colours the tip.
                int fen = parseAmountToFen(moneyText);
                ((MineContract.VerifyCodePresenter) getPresenter()).requestVerifyCode(fen);
            }
        });

        //提现记录
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(MoneyHistoryActivity.class);
            }
        });

        //提现金额
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String moneyText = editable.toString();
                int fen = parseAmountToFen(moneyText);

                // The entered fen is compared directly with getMoney(), so the balance is taken to
                // be in fen; going over turns the tip red, otherwise the balance text in grey
                // comes back.
                if (fen > UserSession.getInstance().getMoney()) {
                    tv_money_tip.setText("余额不足");
                    tv_money_tip.setTextColor(0xfff04848);
                } else {
                    tv_money_tip.setTextColor(0xff888888);
                    tv_money_tip.setText("零钱余额：" + UserSession.getInstance().getMoneyText());
                }
            }
        });
        // Registered second, so on each edit it runs after the balance check.
        ed_money.addTextChangedListener(new DecimalInputWatcher(ed_money));
    }


    @Override
    public void onVerifyCodeSent() {
        // Closes the wallet and then shows the success toast.
        finish();
        T.show("提现成功");
    }

    /**
     * The withdraw click casts the presenter to VerifyCodePresenter, so an override must return
     * that type.
     */
    protected MineContract.VerifyCodePresenter createPresenter() {
        // The withdraw click casts the presenter to VerifyCodePresenter, so this must return that
        // type.
        return new WithdrawPresenter();
    }
}
