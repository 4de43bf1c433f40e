/*
 * Exercises the SMS-code dialog of AccountNumActivity against the test server. After three codes
 * have been sent, the fourth request is refused, and the dialog shows the server's captcha page in
 * a WebView instead. The test then plays that page's part: challenge reads the current four-digit
 * challenge from the page HTML, verify posts answers to the server's form endpoint, and messages
 * posted to the WebView's SubjectInterface stand in for the page's script. The steps depend on
 * each other and must run in order: three codes, the captcha, solving it, then a new code.
 */
package com.lanrania.market.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.web_js.SubjectJsInterface;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The SMS code dialog's web captcha: the server asks for it after too many codes; the page's bridge calls drive the dialog. */
public class CaptchaTest extends ServerTestBase {

    /** What the captcha page's form sends: POST /web/captcha/verify; returns the answer's JSON. */
    private String verify(String answer) throws Exception {
        // setDoOutput(true) turns this HttpURLConnection request into a POST. The outcome is read
        // from the JSON "code" field, not from the HTTP status.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/web/captcha/verify").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=13800000001&answer=" + answer).getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String challenge(WebView captcha) throws Exception {
        // Each call fetches the page again with WebPageTest.fetch, so it returns whatever
        // challenge the server holds at that moment. The pattern accepts exactly four digits
        // inside the b element with id challenge.
        Matcher m = Pattern.compile("<b id=\"challenge\">(\\d{4})</b>").matcher(WebPageTest.fetch(captcha));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void captchaAfterTooManyCodes_pageEventsHideAndRestoreInput_solvedCaptchaAllowsCodes() throws Exception {
        login("13800000001");
        AccountNumActivity a = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(500);
        for (int i = 0; i < 3; i++) { // three codes today (the dialog sends one each time it opens)
            a.findViewById(R.id.alipay_layout).performClick();
            idle(600);
            ((IdentifyingCodeDialogFragment) a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE")).dismiss();
            idle(200);
            server.advanceClock(61);
        }
        // The third code is kept so later checks can tell whether a fourth code was ever issued.
        String third = server.issuedCode("13800000001");

        a.findViewById(R.id.alipay_layout).performClick();
        idle(800);
        IdentifyingCodeDialogFragment d = (IdentifyingCodeDialogFragment) a.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
        assertEquals(third, server.issuedCode("13800000001")); // no fourth code: 10042 with the captcha page
        WebView captcha = d.getDialog().findViewById(R.id.dialog_id_code_wb);
        TextView send = d.getDialog().findViewById(R.id.dialog_id_code_send_tv);
        View submit = d.getDialog().findViewById(R.id.dialog_id_code_identify_btn);
        View input = d.getDialog().findViewById(R.id.dialog_id_code_input);
        assertEquals(View.VISIBLE, captcha.getVisibility());
        assertEquals(server.baseUrl() + "/web/captcha?mobile=13800000001", shadowOf(captcha).getLastLoadedUrl());
        // While the captcha is shown, both the send button and the submit button are disabled.
        assertTrue(!send.isEnabled() && !submit.isEnabled());
        // The bridge object registered on the captcha WebView under "SubjectInterface" is taken
        // from the shadow, so messages can be posted to it as the page would.
        SubjectJsInterface page = (SubjectJsInterface) shadowOf(captcha).getJavascriptInterface("SubjectInterface");

        // the user taps the captcha button: the page tells the app, which hides the code input
        page.postMessage("{\"method\":\"isClickCaptBtn\",\"params\":{}}");
        // The input is hidden right away, with no idle, so the bridge handles this message
        // synchronously.
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, submit.getVisibility());

        // a wrong answer fails (one try per challenge); the page is loaded again for a new one
        String first = challenge(captcha);
        // The wrong answer is always one that differs from the challenge. For example, with
        // challenge 4821, verify("0000") and then verify("4821") both give 10043; only a freshly
        // fetched challenge can pass with 200.
        assertTrue(verify(first.equals("0000") ? "1111" : "0000").contains("\"code\":10043"));
        assertTrue(verify(first).contains("\"code\":10043"));
        String second = challenge(captcha);
        assertTrue(verify(second).contains("\"code\":200"));
        // After this message the code input returns, and both submit and send are enabled again.
        page.postMessage("{\"method\":\"loginVerificationSuccess\",\"params\":{}}");
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(submit.isEnabled() && submit.getVisibility() == View.VISIBLE);
        assertTrue(send.isEnabled());

        send.performClick();
        idle(800);
        // The send now produces a code other than the third, and the button switches to its
        // countdown text.
        assertNotEquals(third, server.issuedCode("13800000001"));
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
    }
}
