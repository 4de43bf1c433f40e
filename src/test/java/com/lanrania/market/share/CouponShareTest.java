/*
 * Drives a coupon's share sheet the way the coupon list opens it, with a share bean parsed from
 * JSON. A WeChat share must carry the friend title and text and the share URL, and the QR poster
 * must show the amount and tips and save an image whose code decodes to that URL. The listener
 * collects one code-and-channel entry per finished action, checked in order at the end.
 */
package com.lanrania.market.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.Gson;
import com.lanrania.market.R;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.dialog.CouponDialogFragment;
import com.lanrania.market.dialog.ShareDialogFragment2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponShareTest extends ShareTestBase {

    /** A coupon's share (as the coupon list opens it): WeChat gets the friend texts; the coupon QR poster is saved. */
    @Test
    public void couponShareToWechatAndSavedPoster() throws Exception {
        grantStorage(true);
        // Marks WeChat installed; the other tests show that without it the tap only toasts that
        // WeChat is missing.
        ShareSDK.setClientInstalled(Wechat.NAME, true);
        String url = server.baseUrl() + "/coupon/50001?h_uid=10003&m_uid=10001";
        // WeChat is expected to get title_friend and content_friend rather than title; the amount,
        // the two time tips and the URL are what the poster checks below read.
        ShareBean coupon = new Gson().fromJson("{\"title\":\"莉莉的联盟小店送你30元优惠券\",\"share_url\":\"" + url + "\","
                + "\"title_friend\":\"送你30元优惠券\",\"content_friend\":\"满199减30，全店可用\",\"share_wechat\":1,"
                + "\"share_friends_circle\":1,\"share_for_url\":1,\"share_qr_code\":1,\"store_name_rec\":\"莉莉的联盟小店送你一张优惠券\","
                + "\"show_amount_text\":\"¥30\",\"coupon_description\":\"满199减30\",\"on_the_end_time_tips\":\"活动结束后优惠券失效\","
                + "\"end_time_tips\":\"有效期至2029-12-31\",\"under_the_qrcode\":\"扫码领取\",\"save_button\":\"保存图片\"}", ShareBean.class);
        AppCompatActivity a = host();
        ShareDialogFragment2 sheet = new ShareDialogFragment2().setShareType(1002).setShareBean(coupon); // CouponsActivity's call
        List<String> results = new ArrayList<>();
        sheet.setShareListener((code, channel) -> results.add(code + " " + channel));
        sheet.show(a.getSupportFragmentManager(), null);
        idle(300);

        view(sheet, R.id.share_fragment_wechat).performClick();
        idle(200);
        Platform.ShareParams sent = ShareSDK.getPlatform(Wechat.NAME).getLastShared();
        assertEquals("送你30元优惠券", sent.getTitle());
        assertEquals("满199减30，全店可用", sent.getText());
        assertEquals(url, sent.getUrl());

        view(sheet, R.id.share_fragment_code).performClick();
        idle(500);
        CouponDialogFragment poster = shown(a.getSupportFragmentManager(), CouponDialogFragment.class);
        assertEquals("¥30", ((TextView) view(poster, R.id.coupon_store_price)).getText().toString());
        // The tip view joins on_the_end_time_tips and end_time_tips with a newline.
        assertEquals("活动结束后优惠券失效\n有效期至2029-12-31", ((TextView) view(poster, R.id.coupon_store_tip)).getText().toString());
        view(poster, R.id.dialog_coupon_save_image).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片保存为"));
        // The toast text after its prefix is the saved file's path, which decodeQr reads back.
        assertEquals(url, decodeQr(toast.substring("图片保存为".length())));
        // Code 1 for both actions, in click order: the WeChat share first, then the saved QR
        // poster.
        assertEquals(Arrays.asList("1 WeiXin", "1 qrCode"), results);
    }
}
