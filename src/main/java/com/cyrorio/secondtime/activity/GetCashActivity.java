/*
 * Lets the user withdraw part of the balance passed in as the money extra to an Alipay account.
 * tvOk checks the fields in order and shows one toast for the first failure. Once all checks pass,
 * it opens the pay-password screen with request code 100. If that screen returns result code 100,
 * goPWBack deducts the amount and shows a confirmation dialog. The dialog's button then returns
 * the remaining balance to the caller with result code 200.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.util.TaoBaoUtil;
import com.cyrorio.secondtime.view.SingleDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/*
 * page_getcash
 */
@EActivity(R.layout.page_getcash)
public class GetCashActivity extends ModelActivity implements SingleDialog.SingleActionListener
{
    @ViewById
    EditText etMoney, etAliAccount, etCheckAliAccount;
    @ViewById
    TextView tvUseMoney, tvOk;
    /**
     * Read from the launching intent; goPWBack lowers it after a confirmed withdrawal so
     * actionListener can send the new value back.
     */
    @Extra
    // 上一界面传过来的可使用余额
    int money;
    private GoPage page;
    public TaoBaoUtil taoBaoUtil;
    public SingleDialog singleDialog;
    // 提现金额
    int getMoney;
    // 是否提现成功
    boolean isSuccess = false;

    @AfterViews
    void createView()
    {
        setTitle("提现");
        page = new GoPage();
        tvUseMoney.setText("余额：" + money);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SoftKey.closeSoft(etMoney, GetCashActivity.this);
    }

    @Click
    void tvOk()
    {
        // Checks run in this order and stop at the first failure, so the amount is validated
        // before either account field.
        if (AllUtil.matchEditText(etMoney))
        {
            ShowSuperActivityToast(this, "请输入您的金额", 0, SuperToast.Background.GRAY);
        }
        else if (AllUtil.getText(etMoney).length() > 9)
        {
            // Reached when the amount text is longer than 9 characters; a 9-digit cap (at most
            // 999,999,999) keeps the later Integer.parseInt calls inside int range.
            ShowSuperActivityToast(this, "您太土豪了，亲 \n\n价格限定在1亿以内", 0, SuperToast.Background.GRAY);
            AllUtil.tip(this, "");
        }
        else if (Integer.parseInt(AllUtil.getText(etMoney)) > money)
        {
            ShowSuperActivityToast(this, "余额不足，亲~", 0, SuperToast.Background.GRAY);
        }
        else if (AllUtil.matchEditText(etAliAccount))
        {
            ShowSuperActivityToast(this, "请输入支付宝账号", 0, SuperToast.Background.GRAY);
        }
        else if (AllUtil.matchEditText(etCheckAliAccount))
        {
            ShowSuperActivityToast(this, "请输入确认支付宝账号", 0, SuperToast.Background.GRAY);
        }
        else if (!AllUtil.getText(etAliAccount).equals(AllUtil.getText(etCheckAliAccount)))
        {
            ShowSuperActivityToast(this, "两次支付宝账号不一致", 0, SuperToast.Background.GRAY);
        }
        else
        {
            // Kept in a field because goPWBack needs the amount after the password screen returns.
            getMoney = Integer.parseInt(AllUtil.getText(etMoney));
            // Request code 100 routes the result to goPWBack; the amount and the first account
            // field are handed to the password screen.
            page.goPayPasswordActivity(this, 1, getMoney, AllUtil.getText(etAliAccount), 100);
        }
    }

    @OnActivityResult(100)
    void goPWBack(int resultCode, Intent data)
    {
        // Any other result code leaves the balance and the dialog untouched.
        if (resultCode == 100)
        {
            // The deduction sits inside the null check, so a repeated result only reshows the
            // dialog and money is not reduced twice; for example money 500 and getMoney 200 leave
            // 300.
            if (singleDialog == null)
            {
                money -= getMoney;
                singleDialog = new SingleDialog(this, "提现成功 \n\n " + "平台将在2~3个工作日内转到您的支付宝。", "确定");
                singleDialog.setListener(this);
            }
            singleDialog.show();
        }
    }

    @Override
    public void actionListener(String flag)
    {
        // Sends the reduced balance under the key money with result code 200, then closes,
        // whatever flag the dialog passes.
        Bundle bundle = new Bundle();
        bundle.putInt("money", money);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(200, intent);
        finish();
    }
}
