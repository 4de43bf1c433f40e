/*
 * Drives the search screen against the test server. The first test enters from the home screen and
 * runs the default-word search. It then pages by offset, opens a goods detail, and tries one typed
 * word with a hit and one with none. The second test starts the screen with an empty keyword.
 * Every search goes through the search helper, so the recorded requests and the list's adapter are
 * read only after the reply has been applied.
 */
package com.lanrania.market.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.SearchActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword, paged by offset. */
public class SearchTest extends ServerTestBase {

    /**
     * Clicks the search button, then idles for one second so the request and the adapter update
     * both finish before the caller asserts.
     */
    private static void search(SearchActivity a) throws Exception {
        a.findViewById(R.id.search_result).performClick();
        idle(1000);
    }

    @Test
    public void searchFromHomeByKeywordPagesAndOpensGoods() throws Exception {
        login("13800000001");
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.search_text_haowu).performClick();
        SearchActivity a = GoodsPageListTest.open(SearchActivity.class, HomeTest.next(main));
        RecyclerView list = a.findViewById(R.id.search_recyclerview);
        EditText input = a.findViewById(R.id.search_text);
        assertEquals("玫瑰", input.getHint().toString());

        // an empty box searches the home's default word; five goods hold it
        search(a);
        // The KW parameter of the first recorded request equals the hint, which shows that an
        // empty box falls back to that word.
        assertEquals("玫瑰", server.requests("/search/searchGoods").get(0).param("KW"));
        assertEquals(4, list.getAdapter().getItemCount());
        GoodsPageListTest.swipeUp(list);
        // The second page asks from offset 4, the number of goods already shown. It brings the one
        // remaining goods, so the count goes from 4 to 5.
        assertEquals("4", server.requests("/search/searchGoods").get(1).param("offset"));
        assertEquals(5, list.getAdapter().getItemCount());

        // Position 0 is the first result, and its id travels to the detail screen as the
        // extra_goods_id extra.
        GoodsPageListTest.itemAt(list, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("extra_goods_id"));

        // a typed keyword
        input.setText("牛仔");
        search(a);
        assertEquals(1, list.getAdapter().getItemCount());
        // The empty layout stays hidden as long as at least one result is shown.
        assertEquals(View.GONE, a.findViewById(R.id.layout_empty_ll).getVisibility());

        // no results
        input.setText("羽绒服");
        search(a);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty_ll).getVisibility());
    }

    @Test
    public void noKeywordAtAll() throws Exception {
        // Here the screen is opened straight from an intent, not from the home screen, so it gets
        // an empty search text and no default word to fall back on.
        login("13800000001");
        SearchActivity a = GoodsPageListTest.open(SearchActivity.class,
                searchIntent(""));
        search(a);
        // The search is refused with a prompt toast, and the empty layout remains visible.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty_ll).getVisibility());
    }

    private static Intent searchIntent(String key) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        i.putExtra(SearchActivity.EXTRA_SEARCH_TEXT, key);
        i.putExtra(SearchActivity.EXTRA_HR_UID, "");
        return i;
    }
}
