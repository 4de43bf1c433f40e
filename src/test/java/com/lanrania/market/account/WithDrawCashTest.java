/*
 * Drives the withdraw-cash screen under Robolectric against the test server from ServerTestBase,
 * checking the screen's own amount rules, the account choice, the SMS-code step and the server's
 * refusals. The helper submit types an amount and taps confirm, and returns the SMS dialog looked
 * up by tag, which is null when the screen's checks stop the amount. The helper enterCode fills in
 * and confirms that dialog. Each test logs in, changes server.db() where needed, and only then
 * builds the activity and idles so the page request has answered before views are read. After a
 * good withdrawal, the newest profit_logs record the server appended is followed into the detail
 * screen and the main screen's profit tab.
 */
package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.profit.activity.WithDrawCashActivity;
import com.lanrania.market.module.profit.activity.WithDrawRecordActivity;
import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Withdraw cash: the page from /profit/takePage, the amount checks, choosing the account, SMS code, withdraw. */
public class WithDrawCashTest extends ServerTestBase {

    /** Taps submit; returns the SMS dialog if the amount passed the screen's checks. */
    private static IdentifyingCodeDialogFragment submit(WithDrawCashActivity a, String amount) throws Exception {
        ((EditText) a.findViewById(R.id.activity_bank_card_withdraw_edittext)).setText(amount);
        // The click runs the screen's amount checks. A rejected amount opens no dialog, so the tag
        // lookup below is what tells a passed check from a refused one.
        a.findViewById(R.id.activity_point_cash_confirm_tv).performClick();
        // Idling lets the queued fragment transaction run. Without it, findFragmentByTag would
        // find nothing even for a valid amount.
        idle(600);
        return (IdentifyingCodeDialogFragment) a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
    }

    /**
     * Types the code and taps the dialog's identify button, then idles so that the code check and
     * any withdraw request have finished before the caller asserts.
     */
    private static void enterCode(IdentifyingCodeDialogFragment d, String code) throws Exception {
        ((EditText) d.getDialog().findViewById(R.id.dialog_id_code_et)).setText(code);
        d.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
    }

    /** Lets the server take withdrawals on every day of the month, so that what a test checks does not hang on the date. */
    private void takeCashEveryDay() {
        // Replaces take_cash_days with the pair [1, 31], which spans every day a month can have.
        JsonArray days = new JsonArray();
        days.add(1);
        days.add(31);
        server.db().getAsJsonObject("account_settings").add("take_cash_days", days);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the profit tab's log needs room to lay out its rows
    public void withdrawsToChosenAccountAfterChecks() throws Exception {
        login("13800000001");
        // Called before any submit, so that the server's date check passes on whatever day the
        // test runs.
        takeCashEveryDay();
        WithDrawCashActivity a = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        // Waits for the takePage answer that fills the maximum amount, the tips and the account
        // rows.
        idle(800);
        // The seeded available balance, 320.20. After the withdrawal of 100 it is checked again at
        // 220.20.
        assertEquals("¥320.20", text(a, R.id.activity_withdraw_max_cash_tv));
        assertEquals("每月1日至25日可申请提现，1-3个工作日内到账", text(a, R.id.activity_withdraw_cash_top_tips_tv));
        // the last withdrawal went to the card, so the card is offered first; the other row switches to Alipay
        assertEquals("招商银行", text(a, R.id.activity_withdraw_account_one_bank_name_tv));
        // The arrow opens the account chooser, and tapping the second row makes the Alipay account
        // the chosen one. The saved record's take_type alipay later proves that this choice
        // reached the request.
        a.findViewById(R.id.activity_withdraw_account_arrows_iv).performClick();
        a.findViewById(R.id.activity_withdraw_account_two_layout).performClick();
        assertEquals("xiaolan@example.com", text(a, R.id.activity_withdraw_account_one_alipay_name_tv));

        EditText amount = a.findViewById(R.id.activity_bank_card_withdraw_edittext);
        amount.setText("12");
        amount.append(".5"); // a multiple of 10 allows no decimals
        assertEquals("12", amount.getText().toString());
        amount.setText("100");
        // An amount of 100 shows 90 on the ratio line, so the shown payout is 0.9 of the amount
        // here.
        assertEquals("¥ 90", text(a, R.id.activity_withdraw_ratio_cash_tv));

        // 105 is not a multiple of 10, so submit returns null and the integer tip appears with the
        // message that the amount must be a whole multiple of 10.
        assertNull(submit(a, "105"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_withdraw_is_integer_tips_tv).getVisibility());
        assertEquals("提现金额必须是10的整数倍", text(a, R.id.activity_withdraw_is_integer_tips_tv));
        // 2000 is over the 320.20 maximum, so no dialog opens and the maximum amount turns red.
        assertNull(submit(a, "2000"));
        assertEquals(Color.parseColor("#E7001C"), ((TextView) a.findViewById(R.id.activity_withdraw_max_cash_tv)).getCurrentTextColor());
        // Neither rejected submit asked the server for an SMS code, so both checks run before any
        // request.
        assertEquals(0, server.requests("/login/getMobileLoginCode").size());

        IdentifyingCodeDialogFragment sms = submit(a, "100");
        // Reads the code the test server issued to this phone for the valid submit just made.
        String code = server.issuedCode("13800000001");
        // an empty code: the field's own hint gives way to the message for a moment
        enterCode(sms, "");
        EditText codeField = sms.getDialog().findViewById(R.id.dialog_id_code_et);
        assertEquals("请输入验证码", codeField.getHint().toString());
        // After a second of idling, the field's own hint is back.
        idle(1000);
        assertEquals("验证码", codeField.getHint().toString());
        // Picks a code sure to differ from the issued one: 111111 if the real code is 000000,
        // otherwise 000000.
        enterCode(sms, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code ends at the toast, before any /profit/withdraw request.
        assertEquals(0, server.requests("/profit/withdraw").size());
        enterCode(sms, code);

        // The server appends new records, so the last element is the withdrawal just made.
        JsonArray records = server.db().getAsJsonArray("profit_logs");
        JsonObject rec = records.get(records.size() - 1).getAsJsonObject();
        // The same cash_type 2 is the value the detail intent carries below.
        assertEquals("2", rec.get("cash_type").getAsString());
        assertEquals("alipay", rec.get("take_type").getAsString());
        // Stored as a negative amount with two decimals.
        assertEquals("-100.00", rec.get("cash").getAsString());
        assertEquals("¥220.20", text(a, R.id.activity_withdraw_max_cash_tv));

        // The success dialog reuses BankCardDialogF under the BIND_CRAD_ALIPAY tag, the same tag
        // as the add-account prompt in accountStatesGateTheForm.
        BankCardDialogF done = (BankCardDialogF) a.getSupportFragmentManager().findFragmentByTag("BIND_CRAD_ALIPAY");
        assertEquals("提现申请已提交，预计1-3个工作日到账", ((TextView) done.getDialog().findViewById(R.id.dialog_desc_tv)).getText().toString());
        // Confirming opens the detail of the new record, matched by its log_id and cash_type.
        done.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rec.get("log_id").getAsString(), detail.getStringExtra("log_id"));
        assertEquals("2", detail.getStringExtra("cash_type"));

        // The title's right-hand text opens the withdrawal record list.
        a.findViewById(R.id.title_right_tv).performClick();
        assertEquals(WithDrawRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the profit tab shows the same available amount
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // Opens the profit tab. The long idle after it lets the tab's requests answer and its list
        // lay out.
        main.findViewById(R.id.shouyi_layout).performClick();
        idle(1500);
        // The tab shows the amount without the currency sign, but the value matches the withdraw
        // page after the withdrawal, since both come from the same server data.
        assertEquals("220.20", ((TextView) main.profitFragment.getView().findViewById(R.id.profit_all_money)).getText().toString());
        // and lists the withdrawal first in the earnings log; the row opens its detail
        View row = ((RecyclerView) main.profitFragment.getView().findViewById(R.id.profit_list_recycler)).getLayoutManager().findViewByPosition(0);
        // The row's title reads "withdraw to Alipay".
        assertEquals("提现到支付宝", ((TextView) row.findViewById(R.id.item_profit_list_title)).getText().toString());
        row.performClick();
        assertEquals(rec.get("log_id").getAsString(), shadowOf(main).getNextStartedActivity().getStringExtra("log_id"));
    }

    @Test
    public void serverRefusesAmountOverBalance() throws Exception {
        login("13800000001");
        takeCashEveryDay();
        WithDrawCashActivity a = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        idle(800);
        // a withdrawal made elsewhere after the page loaded: the screen still allows 320.20, the server only 20.20
        JsonArray logs = server.db().getAsJsonArray("profit_logs");
        JsonObject other = null;
        // Uses the seeded record 60018 as a template. deepCopy leaves the seeded record unchanged,
        // and if 60018 were absent, other would stay null and the next line would throw.
        for (JsonElement e : logs) if (e.getAsJsonObject().get("log_id").getAsString().equals("60018")) other = e.getAsJsonObject().deepCopy();
        other.addProperty("log_id", "60099");
        other.addProperty("cash", -300.0);
        logs.add(other);
        // An amount of 100 passes the screen's check against the stale 320.20, so only the server
        // can refuse it.
        IdentifyingCodeDialogFragment sms = submit(a, "100");
        enterCode(sms, server.issuedCode("13800000001"));
        // The toast says the amount is over the available amount.
        assertEquals("提现金额超过可提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesWithdrawalAfterTheMonthsLastDay() throws Exception {
        login("13800000001");
        // withdrawals are taken on days 1 to 25: the server's clock moves on to the 26th or later
        server.advanceClock(Math.max(0, 26 - LocalDate.now().getDayOfMonth()) * 86400L);
        WithDrawCashActivity a = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        idle(800);
        // Counting the records before and after shows that the refused withdrawal wrote nothing.
        int logs = server.db().getAsJsonArray("profit_logs").size();
        enterCode(submit(a, "100"), server.issuedCode("13800000001"));
        assertEquals("每月1日至25日可提现", ShadowToast.getTextOfLatestToast());
        assertEquals(logs, server.db().getAsJsonArray("profit_logs").size());
    }

    @Test
    public void accountStatesGateTheForm() throws Exception {
        login("13800000002"); // no account yet
        WithDrawCashActivity a = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        idle(800);
        // With no account, the bind-account row shows and confirm stays disabled.
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_withdraw_cash_bind_account_rl).getVisibility());
        assertFalse(a.findViewById(R.id.activity_point_cash_confirm_tv).isEnabled());
        // Tapping the amount field opens the add-account prompt instead of editing.
        a.findViewById(R.id.activity_bank_card_withdraw_edittext).performClick();
        idle(300);
        BankCardDialogF bind = (BankCardDialogF) a.getSupportFragmentManager().findFragmentByTag("BIND_CRAD_ALIPAY");
        assertEquals("您还没有添加提现账户，请先添加", ((TextView) bind.getDialog().findViewById(R.id.dialog_desc_tv)).getText().toString());
        // Confirming the prompt opens the account screen.
        bind.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        assertEquals(AccountNumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a card still in review: no withdrawal yet
        JsonObject card = new JsonObject();
        card.addProperty("uid", "10002");
        card.addProperty("crt_id", "80002");
        card.addProperty("bank_no", "6217000010012345678");
        card.addProperty("open_bank", "中国银行");
        card.addProperty("audit_status", "10");
        server.db().getAsJsonArray("account_cards").add(card);
        // A new activity is needed because the first one loaded its page before the card existed.
        WithDrawCashActivity b = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        idle(800);
        assertFalse(b.findViewById(R.id.activity_point_cash_confirm_tv).isEnabled());
        b.findViewById(R.id.activity_bank_card_withdraw_edittext).performClick();
        // The toast says the bank card is under review and asks the user to wait.
        assertEquals("银行卡正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }
}
