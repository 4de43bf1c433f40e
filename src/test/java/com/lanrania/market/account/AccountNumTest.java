/*
 * Checks the account screen against the local server. It loads the Alipay account and the bank
 * card in one request and asks for an SMS code in a dialog before any change. A wrong code shows a
 * toast, and the right code opens the Alipay form in edit mode. A user with no phone must bind a
 * free number in the same dialog before adding a card, and a session replaced by a newer login
 * leads to the login screen.
 */
package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.profit.activity.AddAlipayActivity;
import com.lanrania.market.module.profit.activity.AddBankCardActivity;
import com.lanrania.market.util.SpUtil;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Account numbers: the bound Alipay account and bank card, and the SMS check before a change. */
public class AccountNumTest extends ServerTestBase {

    @Test
    public void showsAccountsAndChangesAlipayAfterSmsCode() throws Exception {
        login("13800000001");
        AccountNumActivity a = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        // 800 ms lets the card request's answer reach the screen.
        idle(800);
        assertEquals("xiaolan@example.com", ((TextView) a.findViewById(R.id.alipay_text)).getText().toString());
        assertEquals("招商银行", ((TextView) a.findViewById(R.id.bank_card_text)).getText().toString());
        assertEquals("尾号5678", ((TextView) a.findViewById(R.id.bank_card_tag)).getText().toString());
        // Both accounts come from one card request.
        assertEquals(1, server.requests("/profit/myCard").size());

        a.findViewById(R.id.alipay_layout).performClick();
        idle(800);
        // The dialog is found by the tag the activity shows it under.
        IdentifyingCodeDialogFragment dialog = (IdentifyingCodeDialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
        assertNotNull(dialog);
        String code = server.issuedCode("13800000001");
        assertNotNull(code);
        EditText codeEdit = dialog.getDialog().findViewById(R.id.dialog_id_code_et);
        // The wrong code is picked to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        codeEdit.setText("000000".equals(code) ? "111111" : "000000");
        dialog.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The same dialog stays open after a wrong code, so the right code is typed into it.
        codeEdit.setText(code);
        dialog.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAlipayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AddAlipayActivity.EXTRA_IS_EDIT, false));
        // Two calls mean both the wrong and the right attempt were checked by the server.
        assertEquals(2, server.requests("/profit/validateCode").size());
    }

    @Test
    public void userWithoutPhoneBindsOneBeforeAddingCard() throws Exception {
        login("13800000002");
        // Clears the phone both on the server's second user record and in the local user prefs, so
        // the dialog takes the bind-a-phone path.
        server.db().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("user_mobile", "");
        SpUtil.putString2("user_info", "user_mobile", "");
        AccountNumActivity a = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(800);
        a.findViewById(R.id.bank_layout).performClick();
        idle(300);
        IdentifyingCodeDialogFragment dialog = (IdentifyingCodeDialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
        assertEquals("请先绑定手机号", ((TextView) dialog.getDialog().findViewById(R.id.dialog_id_code_title)).getText().toString());
        EditText phone = dialog.getDialog().findViewById(R.id.dialog_id_code_phone_et);
        EditText codeEdit = dialog.getDialog().findViewById(R.id.dialog_id_code_et);
        View send = dialog.getDialog().findViewById(R.id.dialog_id_code_send_tv);
        View submit = dialog.getDialog().findViewById(R.id.dialog_id_code_identify_btn);
        phone.setText("12345");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The bad number is refused before any code request is sent.
        assertEquals(0, server.requests("/login/getMobileLoginCode").size());

        // a phone that belongs to another user is refused
        phone.setText("13800000001");
        send.performClick();
        idle(500);
        // The code issued to that number is valid, so the refusal comes from the binding check and
        // not from the code.
        codeEdit.setText(server.issuedCode("13800000001"));
        submit.performClick();
        idle(800);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());

        phone.setText("13700000007");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the send button's countdown
        send.performClick();
        idle(500);
        String code = server.issuedCode("13700000007");
        codeEdit.setText(code);
        submit.performClick();
        idle(800);
        // The phone is bound to the same user on the server, the local prefs take the new number,
        // and the next screen gets the number and code as extras.
        assertEquals("10002", server.user("13700000007").get("uid").getAsString());
        assertEquals("13700000007", SpUtil.getString("user_info", "user_mobile", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000007", next.getStringExtra(AddBankCardActivity.EXTRA_PHONE_NUMBER));
        assertEquals(code, next.getStringExtra(AddBankCardActivity.EXTRA_VALIDATE_CODE));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        login("13800000001");
        // A second login issues a new token, so the saved one is out of date when the screen makes
        // its first request.
        server.loginAs("13800000001"); // a login elsewhere ends this session
        AccountNumActivity a = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(800);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
