package com.lanrania.market.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.market.activity.HongrenMarketActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The influencer's store page: header with banners, tag sections, the sortable goods grid and load more. */
public class HongrenMarketTest extends ServerTestBase {

    /**
     * Scrolls the row into place and waits until it is laid out; findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, which would throw here.
     */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void influencerStoreShowsHeaderTagsAndSortedPagedGoods() throws Exception {
        login("13800000001");
        // a goods without sort fields of its own (as one just added) sorts as 0 sales: lowest
        server.db().getAsJsonObject("market_sort").remove("30061");
        Intent intent = LoginManager.createHongrenMarketIntent(RuntimeEnvironment.getApplication(), "10003");
        HongrenMarketActivity activity = Robolectric.buildActivity(HongrenMarketActivity.class, intent).setup().get();
        // The header, tag sections and first goods page all load before the count is checked.
        idle(1500);
        RecyclerView list = activity.findViewById(R.id.activity_hongren_market_rcv);
        // header, top tag (title + carousel), second tag (title + 3 goods), goods header; then a page of 10 goods
        assertEquals(8 + 10, list.getAdapter().getItemCount());
        // Fixed rows: 0 header, 1 top tag title, 2 carousel, 3 to 6 second tag, 7 goods header
        // with the sort buttons; goods start at row 8.
        View header = row(list, 0);
        assertEquals("时尚达人莉莉的店", text(header, R.id.item_top_user_name_tv));
        assertEquals(View.GONE, header.findViewById(R.id.item_top_authority_rl).getVisibility());
        assertEquals("莉莉本周主推", text(row(list, 1), R.id.item_top_goods_title_tv));
        RecyclerView carousel = row(list, 2).findViewById(R.id.item_top_goods_list_recyclerview);
        assertEquals(6, carousel.getAdapter().getItemCount());
        // default sort: commission, highest first
        assertEquals("小香风粗花呢外套", text(row(list, 8), R.id.item_top_goods_title));

        // sales, highest first; tapping sales again: lowest first
        row(list, 7).findViewById(R.id.item_limit_sale_rl).performClick();
        idle(800);
        assertEquals("真丝印花衬衫", text(row(list, 8), R.id.item_top_goods_title));
        row(list, 7).findViewById(R.id.item_limit_sale_rl).performClick();
        idle(800);
        // Request 0 is the first load, 1 the first sales tap, 2 the second tap, which asks for
        // ascending order.
        assertEquals("asc", server.requests("/hongren/goodsList").get(2).param("by"));
        assertEquals("轻薄透气防晒衣", text(row(list, 8), R.id.item_top_goods_title));

        // scrolling to the end loads the next pages, after the last goods shown, until none are left
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 100000);
            idle(800);
        }
        assertEquals(8 + 36, list.getAdapter().getItemCount());
        // resting far down the list shows the back-to-top button, which jumps to the header
        list.smoothScrollToPosition(20);
        idle(1500);
        View goTop = activity.findViewById(R.id.activity_hongren_market_back_top);
        assertEquals(View.VISIBLE, goTop.getVisibility());
        goTop.performClick();
        idle(500);
        // After the jump the header, row 0, is the first visible row.
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // a goods cell opens goods detail; a banner and a top-goods card route through MessageRouter
        row(list, 8).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30061", detail.getStringExtra("extra_goods_id"));
        assertEquals("轻薄透气防晒衣", goodsNameShown(detail));
        row(list, 0).findViewById(R.id.item_store_ad_img_id).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("30066", detail.getStringExtra("extra_goods_id"));
        assertEquals("百褶半身长裙", goodsNameShown(detail));
        carousel = row(list, 2).findViewById(R.id.item_top_goods_list_recyclerview);
        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_top_goods_list).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("30062", detail.getStringExtra("extra_goods_id"));
        assertEquals("法式方领连衣裙", goodsNameShown(detail));
    }
}
