/*
 * Follows the goods share entry point through the server. With no store given, a price and store
 * chooser comes first, and its next button asks the server for share info and swaps the chooser
 * for the share sheet; with a store given, the sheet opens at once. Further checks cover the goods
 * QR poster and its saved file, Moments and copy-link shares with the listener codes and
 * VideoShareEvent count, and the refusals for a missing session, a user with no store, unknown
 * goods and another user's store.
 */
package com.lanrania.market.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;
import apiserver.ApiServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.dialog.ShareDialog;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.dialog.ShareGoodDialog;
import com.lanrania.market.event.VideoShareEvent;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.util.CommonUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsShareTest extends ShareTestBase {

    /** Goods detail's share button without a store (goods of the Home tab): price and store chooser, share sheet, goods QR poster, saved image. */
    @Test
    public void goodsShareThroughChooserToSavedQrPoster() throws Exception {
        login("13800000001");
        grantStorage(true);
        AppCompatActivity a = host();
        // An empty store id sends the flow through the chooser; the second test passes a store id
        // and skips it.
        CommonUtil.showShareDialog(a, "30004", "", a.getSupportFragmentManager()); // GoodsDetailActivity's call
        idleUntil(() -> shown(a.getSupportFragmentManager(), ShareDialog.class) != null);

        ShareDialog chooser = shown(a.getSupportFragmentManager(), ShareDialog.class);
        assertEquals("选择分享价格和店铺，好友下单你得收益", ((TextView) view(chooser, R.id.dialog_share_title)).getText().toString());
        RecyclerView prices = view(chooser, R.id.dialog_share_select_price_recycler);
        RecyclerView stores = view(chooser, R.id.dialog_share_select_to_store_recycler);
        assertEquals(2, prices.getAdapter().getItemCount());
        assertEquals(2, stores.getAdapter().getItemCount());
        TextView secondPrice = prices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select_price);
        assertEquals("187.06", secondPrice.getText().toString());
        // Clicking row 1 of each list picks the second price and the second store; the request
        // below shows them as price_id 2 and h_uid 10004.
        clickRow(prices, 1);
        clickRow(stores, 1);
        idle(200);
        assertTrue(((CheckBox) prices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select_price_check)).isChecked());
        view(chooser, R.id.dialog_share_next).performClick();
        idleUntil(() -> shown(a.getSupportFragmentManager(), ShareDialogFragment2.class) != null);

        ApiServer.Req req = server.requests("/share/getShareInfo").get(0);
        assertEquals("30004", req.param("goods_id"));
        assertEquals("2", req.param("price_id"));
        assertEquals("10004", req.param("h_uid"));
        // Next closes the chooser, so only the sheet is left.
        assertNull(shown(a.getSupportFragmentManager(), ShareDialog.class));
        ShareDialogFragment2 sheet = shown(a.getSupportFragmentManager(), ShareDialogFragment2.class);
        assertEquals("分享赚¥11.94", ((TextView) view(sheet, R.id.share_fragment_title)).getText().toString());

        view(sheet, R.id.share_fragment_code).performClick();
        idle(500);
        ShareGoodDialog poster = shown(a.getSupportFragmentManager(), ShareGoodDialog.class);
        assertEquals("法式碎花连衣裙", ((TextView) view(poster, R.id.share_good_name)).getText().toString());
        view(poster, R.id.share_good_save_image).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片保存为"));
        // The toast text after its prefix is the saved image's path; a non-empty file shows the
        // poster was written.
        File saved = new File(toast.substring("图片保存为".length()));
        assertTrue(saved.length() > 0);
        JsonObject link = server.db().getAsJsonArray("share_links").get(0).getAsJsonObject();
        assertEquals("30004", link.get("goods_id").getAsString());
        // The stored link keeps a {base} placeholder for the server address; with it filled in,
        // the first link is /s/1, which the saved QR must hold.
        assertEquals(server.baseUrl() + "/s/1", link.get("url").getAsString().replace("{base}", server.baseUrl()));
        assertEquals(server.baseUrl() + "/s/1", decodeQr(saved.getPath()));
    }

    /** Goods detail's share button with a store: the share sheet at once; WeChat not installed, a fake Moments client, copy link. */
    @Test
    public void directShareSheetToWechatAndLink() throws Exception {
        login("13800000001");
        AppCompatActivity a = host();
        List<String> results = new ArrayList<>();
        // Registered on the default bus to count the VideoShareEvents posted during the three
        // taps; unregistered at the end.
        EventCounter shares = new EventCounter();
        EventBus.getDefault().register(shares);
        CommonUtil.showShareDialog(a, "30004", "10003", a.getSupportFragmentManager());
        idleUntil(() -> shown(a.getSupportFragmentManager(), ShareDialogFragment2.class) != null);
        // No price was chosen here, yet the share info request carries price_id 2.
        assertEquals("2", server.requests("/share/getShareInfo").get(0).param("price_id"));
        ShareDialogFragment2 sheet = shown(a.getSupportFragmentManager(), ShareDialogFragment2.class);
        // The listener is set after the sheet is shown but before any tap, so it records all three
        // results.
        sheet.setShareListener((code, channel) -> results.add(code + " " + channel));
        String link = server.baseUrl() + "/s/1";

        view(sheet, R.id.share_fragment_wechat).performClick();
        // With no WeChat client installed the tap only toasts, and the listener still gets code 2
        // for WeiXin.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        idle(200);
        // Only Moments is marked installed, so the Moments share reaches the platform and its last
        // share params can be read.
        ShareSDK.setClientInstalled(WechatMoments.NAME, true);
        view(sheet, R.id.share_fragment_wechat_friends).performClick();
        idle(200);
        Platform.ShareParams sent = ShareSDK.getPlatform(WechatMoments.NAME).getLastShared();
        assertEquals("法式碎花连衣裙", sent.getTitle());
        assertEquals(link, sent.getUrl());
        view(sheet, R.id.share_fragment_link).performClick();
        idle(200);
        // Copy link puts the share URL on the clipboard.
        assertEquals(link, clipboard(a));
        assertEquals(Arrays.asList("2 WeiXin", "1 WeiXinFriend", "1 link"), results);
        // Three taps yield two events: the test expects exactly two VideoShareEvents.
        assertEquals(2, shares.count);
        EventBus.getDefault().unregister(shares);
    }

    /** No session opens login; a user without stores, unknown goods and a store not the user's show the server's message. */
    @Test
    public void shareRefusals() throws Exception {
        AppCompatActivity a = host();
        CommonUtil.showShareDialog(a, "30001", "", a.getSupportFragmentManager());
        // With no session the flow starts the login screen instead of a dialog; peek waits for it
        // without consuming it, and get then takes it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // This user has no store, so the server's refusal is shown as a toast.
        login("13800000002");
        CommonUtil.showShareDialog(a, "30001", "", a.getSupportFragmentManager());
        idleUntil(() -> "您还没有联盟小店，暂时不能分享".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您还没有联盟小店，暂时不能分享", ShadowToast.getTextOfLatestToast());

        login("13800000001");
        // Goods id 30099 is unknown to the server.
        CommonUtil.showShareDialog(a, "30099", "", a.getSupportFragmentManager());
        idleUntil(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        // Store 10002 does not belong to this user, so the flow stops with a toast.
        CommonUtil.showShareDialog(a, "30001", "10002", a.getSupportFragmentManager());
        idleUntil(() -> "请选择要分享的店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请选择要分享的店铺", ShadowToast.getTextOfLatestToast());
        // None of the refusals leaves a dialog open or stores a share link.
        assertNull(shown(a.getSupportFragmentManager(), ShareDialog.class));
        assertNull(shown(a.getSupportFragmentManager(), ShareDialogFragment2.class));
        assertEquals(0, server.db().getAsJsonArray("share_links").size());
    }

    /**
     * EventBus subscriber whose count rises by one per VideoShareEvent delivered while it is
     * registered.
     */
    public static class EventCounter {
        int count;

        @Subscribe
        public void onShare(VideoShareEvent e) {
            count++;
        }
    }
}
