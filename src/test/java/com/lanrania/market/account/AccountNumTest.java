package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.profit.activity.AddAlipayActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Account numbers: the bound Alipay account and bank card, and the SMS check before a change. */
public class AccountNumTest extends ServerTestBase {

    @Test
    public void showsAccountsAndChangesAlipayAfterSmsCode() throws Exception {
        login("13800000001");
        AccountNumActivity a = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(800);
        assertEquals("xiaolan@example.com", ((TextView) a.findViewById(R.id.alipay_text)).getText().toString());
        assertEquals("招商银行", ((TextView) a.findViewById(R.id.bank_card_text)).getText().toString());
        assertEquals("尾号5678", ((TextView) a.findViewById(R.id.bank_card_tag)).getText().toString());

        a.findViewById(R.id.alipay_layout).performClick();
        idle(800);
        IdentifyingCodeDialogFragment dialog = (IdentifyingCodeDialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
        assertNotNull(dialog);
        String code = server.issuedCode("13800000001");
        assertNotNull(code);
        EditText codeEdit = dialog.getDialog().findViewById(R.id.dialog_id_code_et);
        codeEdit.setText("000000".equals(code) ? "111111" : "000000");
        dialog.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        codeEdit.setText(code);
        dialog.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAlipayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AddAlipayActivity.EXTRA_IS_EDIT, false));
        assertEquals(2, server.requests("/profit/validateCode").size());
    }
}
