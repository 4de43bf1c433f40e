/*
 * Exercises the older share bottom sheet, which has no setters, by writing its share bean and
 * report settings into its private fields through reflection before showing it. A WeChat tap
 * without a client only toasts and sends no report; with the client installed, a new sheet's tap
 * sends the report ping, which the server stores against the logged-in user and the seeded link.
 */
package com.lanrania.market.share;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.dialog.ShareDialogFragment;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LegacyShareSheetTest extends ShareTestBase {

    /** The older bottom sheet: only the WeChat tabs show; a share the client completes sends the report ping, a failed one none. */
    @Test
    public void wechatShareSendsReportPing() throws Exception {
        login("13800000001");
        JsonObject link = new JsonObject();
        link.addProperty("link_id", "1");
        link.addProperty("url", server.baseUrl() + "/s/1");
        // Seeds link 1 so the report's link_id refers to a stored link.
        server.db().getAsJsonArray("share_links").add(link);
        AppCompatActivity a = host();

        ShareDialogFragment sheet = sheet(a);
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.rb_tab_qq).getVisibility());
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.rb_tab_wechat).getVisibility());
        sheet.getDialog().findViewById(R.id.rb_tab_wechat).performClick();
        idle(500);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // A share that fails before reaching the client sends no report ping.
        assertEquals(0, server.requests("/share/report").size());

        ShareSDK.setClientInstalled(Wechat.NAME, true);
        // A new sheet is built and shown for the second attempt.
        sheet(a).getDialog().findViewById(R.id.rb_tab_wechat).performClick();
        // The report travels through the server, so the loop runs until one is stored.
        idleUntil(() -> server.db().getAsJsonArray("share_reports").size() > 0);
        assertEquals("wechat", server.requests("/share/report").get(0).param("channel"));
        JsonObject report = server.db().getAsJsonArray("share_reports").get(0).getAsJsonObject();
        // The uid is the logged-in user's and is not among the sheet's extra params; link_id comes
        // from those params.
        assertEquals("10001", report.get("uid").getAsString());
        assertEquals("1", report.get("link_id").getAsString());
    }

    /** The sheet has no setters and no caller: its share data are put into its fields as a caller would have to. */
    private ShareDialogFragment sheet(AppCompatActivity a) throws Exception {
        ShareDialogFragment sheet = new ShareDialogFragment();
        set(sheet, "shareBean", new Gson().fromJson("{\"title\":\"玻尿酸保湿精华液 30ml\",\"share_url\":\"" + server.baseUrl() + "/s/1\"}", ShareBean.class));
        set(sheet, "reportUrl", server.baseUrl() + "/share/report");
        set(sheet, "reportMethod", "get");
        set(sheet, "reportExtraParams", new JSONObject("{\"link_id\":\"1\",\"channel\":\"wechat\"}"));
        sheet.show(a.getSupportFragmentManager(), null);
        idle(300);
        return sheet;
    }

    /**
     * Looks the field up on ShareDialogFragment itself, so each name must match one of its
     * declared fields exactly or getDeclaredField throws NoSuchFieldException.
     */
    private static void set(Object o, String name, Object value) throws Exception {
        Field f = ShareDialogFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
