/*
 * Checks the add-Alipay form. An empty account and a blank name are refused by toasts before any
 * request, the account is trimmed before it is saved, and the row lands in the server's table. An
 * already open withdraw screen updates at once, and the success dialog's confirm closes the form.
 * The account screen left behind then shows the new account.
 */
package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.profit.activity.AddAlipayActivity;
import com.lanrania.market.module.profit.activity.WithDrawCashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding an Alipay account: the form's checks, the save, the success dialog and the refreshed account screen. */
public class AddAlipayTest extends ServerTestBase {

    @Test
    public void savesAccountAndRefreshesAccountScreen() throws Exception {
        // This user has no Alipay account yet, so the account screen shows the add prompt and the
        // withdraw screen shows its bind-account row.
        login("13800000002");
        AccountNumActivity accounts = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(800);
        TextView alipayText = accounts.findViewById(R.id.alipay_text);
        assertEquals("添加支付宝账号", alipayText.getText().toString());
        // Both screens stay open so their update after the save can be seen.
        WithDrawCashActivity withdraw = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        idle(800);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.activity_withdraw_cash_bind_account_rl).getVisibility());

        // The extras match the add path: empty account and name, not in edit mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAlipayActivity.class)
                .putExtra(AddAlipayActivity.EXTRA_ALIPAY_NUM, "").putExtra(AddAlipayActivity.EXTRA_USER_NAME, "")
                .putExtra(AddAlipayActivity.EXTRA_IS_EDIT, false);
        AddAlipayActivity add = Robolectric.buildActivity(AddAlipayActivity.class, intent).setup().get();
        assertEquals("添加支付宝", ((TextView) add.findViewById(R.id.base_title_text)).getText().toString());

        add.findViewById(R.id.save_id).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.alipay_num)).setText(" lily@example.com ");
        ((EditText) add.findViewById(R.id.user_name)).setText("   ");
        // A name made only of spaces counts as missing.
        add.findViewById(R.id.save_id).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/profit/addAlipay").size());

        ((EditText) add.findViewById(R.id.user_name)).setText("李莉");
        add.findViewById(R.id.save_id).performClick();
        idle(800);
        JsonObject saved = null;
        // Keeps the last row whose uid matches; if none matches, saved stays null and the next
        // line fails.
        for (JsonElement e : server.db().getAsJsonArray("account_alipay")) {
            if ("10002".equals(e.getAsJsonObject().get("uid").getAsString())) saved = e.getAsJsonObject();
        }
        // The spaces around the typed account were trimmed before saving.
        assertEquals("lily@example.com", saved.get("account").getAsString());
        assertEquals("李莉", saved.get("real_name").getAsString());
        // the withdraw screen behind refreshed at once: it now withdraws to the new account
        assertEquals(View.GONE, withdraw.findViewById(R.id.activity_withdraw_cash_bind_account_rl).getVisibility());
        assertTrue(withdraw.findViewById(R.id.activity_point_cash_confirm_tv).isEnabled());

        // The success dialog is found by the tag the form shows it under.
        BankCardDialogF dialog = (BankCardDialogF) add.getSupportFragmentManager().findFragmentByTag("BIND_CRAD_ALIPAY");
        TextView desc = dialog.getDialog().findViewById(R.id.dialog_desc_tv);
        assertEquals("支付宝账号添加成功", desc.getText().toString());
        dialog.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        // Confirming the dialog finishes the form.
        assertTrue(add.isFinishing());
        idle(800);
        // After the form closes, the account screen shows the new account and offers a change.
        assertEquals("lily@example.com", alipayText.getText().toString());
        assertEquals("更换", ((TextView) accounts.findViewById(R.id.alipay_right_icon)).getText().toString());
    }
}
