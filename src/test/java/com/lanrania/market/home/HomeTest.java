package com.lanrania.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.home.activity.SearchActivity;
import com.lanrania.market.module.home.fragment.HomeFragment;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Home tab: banners, icon, store cards, tag goods, recommended stores, broadcast, and where its taps lead. */
public class HomeTest extends ServerTestBase {

    /** Starts the main screen (Home tab first) as the splash does and lets the home requests answer. */
    static MainActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home requests to answer before the test reads the screen.
        idle(1500);
        return main;
    }

    static HomeFragment home(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        // Fails the test when the main screen holds no home fragment.
        throw new AssertionError("no home fragment");
    }

    /** The bound row at this adapter position (scrolled into view). */
    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.home_recyclerview);
        // Robolectric lays nothing out by itself; scrolling and a fixed 1080 by 1920 layout give
        // this position a bound holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsServerDataAndLeadsOn() throws Exception {
        login("13800000001");
        MainActivity main = openHome();
        HomeFragment home = home(main);
        // banner row, store-news flipper, 2 store cards of user 10001, 2 tags with goods (the empty one left out), 1 recommended store
        assertEquals(7, home.adapter.getItemCount());
        assertEquals("玫瑰", ((TextView) main.findViewById(R.id.search_text_haowu)).getText().toString());
        // The default search word is also saved for later screens.
        assertEquals("玫瑰", UserPrefs.getSearchKey());
        assertEquals(2, home.adapter.marqueeHolder.flipper.getChildCount());
        // The broadcast text is built from user 10001's friends tip, which holds 15.
        assertTrue(((TextView) main.findViewById(R.id.add_friends)).getText().toString().contains("15"));

        View card = row(main, 2);
        assertEquals("小兰的美妆铺", ((TextView) card.findViewById(R.id.store_card_name)).getText().toString());
        // the store's super friends are its friend rows, as the super friends screen counts them
        assertEquals("12", ((TextView) card.findViewById(R.id.super_friend_num)).getText().toString());

        // a banner tap is routed by its notify (1001: goods detail)
        ViewPager banners = row(main, 0).findViewById(R.id.home_top_advert_pager);
        assertEquals(2, banners.getAdapter().getCount());
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Intent detail = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("extra_goods_id"));

        // the logo icon routes too (1009: tag goods list)
        main.findViewById(R.id.home_icon).performClick();
        assertEquals("40002", next(main).getStringExtra(GoodsPageListActivity.EXTRA_TAG_ID));

        // a tag's "see all" and one of its goods
        View tagRow = row(main, 4);
        assertEquals("本周上新", ((TextView) tagRow.findViewById(R.id.tag_name)).getText().toString());
        tagRow.findViewById(R.id.order_rate_see_all).performClick();
        Intent tagList = next(main);
        assertEquals(GoodsPageListActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals("40001", tagList.getStringExtra(GoodsPageListActivity.EXTRA_TAG_ID));
        RecyclerView goods = tagRow.findViewById(R.id.order_rate_list);
        // The tag row shows four of the tag's goods.
        assertEquals(4, goods.getAdapter().getItemCount());

        // search box
        main.findViewById(R.id.search_text_haowu).performClick();
        Intent search = next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen starts with the current default word.
        assertEquals("玫瑰", search.getStringExtra(SearchActivity.EXTRA_SEARCH_TEXT));

        // group-buy tip dialog
        main.findViewById(R.id.jm_mj).performClick();
        idle(300);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TUANGOU"));

        // share store starts the share flow
        main.findViewById(R.id.open_friends).performClick();
        idle(500);
        // Sharing from Home shares the store, not a goods.
        assertEquals("store", server.requests("/share/preShare").get(0).param("type"));
    }

    @Test
    public void pullToRefreshShowsNewState() throws Exception {
        login("13800000001");
        MainActivity main = openHome();
        // The server data is changed after the first load, so only a refetch can show it.
        server.db().getAsJsonObject("home_top").addProperty("search_default_word", "连衣裙");
        server.db().getAsJsonObject("home_friends_tip").remove("10001");
        // the tag with no goods now comes first: 40003, 40001, 40002
        JsonArray tags = server.db().getAsJsonArray("home_index_tags");
        // Moving the head to the end twice turns 40001, 40002, 40003 into 40003, 40001, 40002.
        tags.add(tags.remove(0));
        tags.add(tags.remove(0));
        ((SmartRefreshLayout) main.findViewById(R.id.home_refreshLayout)).p();
        idle(1000);
        assertEquals("连衣裙", ((TextView) main.findViewById(R.id.search_text_haowu)).getText().toString());
        // With its friends tip gone, the broadcast is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.home_bottom_broadcast).getVisibility());
        // The empty 40003 is left out, so 本周上新 stays at row 4 though it is now second.
        assertEquals("本周上新", ((TextView) row(main, 4).findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void newUserWithoutStoresAndInvalidSession() throws Exception {
        login("13800000002");
        MainActivity main = openHome();
        // no store cards and no broadcast tip for a user without stores
        assertEquals(5, home(main).adapter.getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.home_bottom_broadcast).getVisibility());

        server.loginAs("13800000002"); // a login elsewhere ends this session
        ((SmartRefreshLayout) main.findViewById(R.id.home_refreshLayout)).p();
        idle(1000);
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told the session became invalid.
        assertTrue(login.getBooleanExtra(LoginActivity.loginInvalidKey, false));
    }
}
