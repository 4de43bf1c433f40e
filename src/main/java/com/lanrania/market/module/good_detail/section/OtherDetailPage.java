/*
 * Shows the "other" section of a goods detail page: a title plus rich content rendered in a
 * WebView. createView inflates the layout, initViews looks up the three views into fields, and
 * bindData fills them, so initViews must run before bindData or the fields are still null. The
 * content is not loaded directly: a bundled HTML page is loaded first, and once it finishes, the
 * content is handed to that page's appendHtml script function.
 */
package com.lanrania.market.module.good_detail.section;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.OtherGoods;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.module.web_js.SubjectJsInterface;
import com.lanrania.market.util.CommonUtil;

import org.json.JSONObject;

import java.util.List;

public class OtherDetailPage extends GoodsPageBase {
    public LinearLayout titleBg;
    public TextView titleView;
    public WebView contentView;

    public OtherDetailPage(Context context, GoodsDetailBean goodsDetail, int position, List<VideoBean> videos) {
        super(context, goodsDetail, position, videos);
    }

    @Override
    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.product_detail_other_content);
    }

    @Override
    public void initViews() {
        titleView = (TextView) view.findViewById(R.id.goods_detail_other_title);
        contentView = (WebView) view.findViewById(R.id.goods_detail_other_content);
        titleBg = (LinearLayout) view.findViewById(R.id.title_bg);
    }

    @Override
    public void bindData() {
        // With no goods detail the views keep their layout defaults; getGoodsInfo and
        // getGoods_other_detail are assumed non-null here.
        if (null != goodsDetail) {
            final OtherGoods otherGoods = goodsDetail.getGoodsInfo().getGoods_other_detail();
            titleView.setText(otherGoods.getOther_title());
            contentView.getSettings().setDefaultTextEncodingName("UTF-8");
            contentView.loadUrl("file:///android_asset/shuoming.html");
            contentView.getSettings().setJavaScriptEnabled(true);
            contentView.setScrollBarStyle(0);
            // Page scripts reach the SubjectJsInterface methods through the global name myObject.
            contentView.addJavascriptInterface(new SubjectJsInterface(), "myObject");
            contentView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Injecting only at full progress makes sure the asset page, and therefore
                    // appendHtml, exists before it is called.
                    if (progress == 100) {
                        // a string literal, with % escaped too, since a javascript: URL is percent-decoded
                        contentView.loadUrl("javascript:appendHtml(" + JSONObject.quote(otherGoods.getOther_content()).replace("%", "\\u0025") + ")");
                    }
                }
            });
            // setWebContentsDebuggingEnabled exists only from API 19, and it is turned on just for
            // debuggable builds.
            if (Build.VERSION.SDK_INT >= 19) {
                if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
        }
    }

}
