/*
 * Checks the coupons page of one store against the test server. The page is opened with only the
 * influencer uid in its intent and loads its list from /store/shareCouponList. One test covers
 * group headers, which show only on the first row of each group and survive rebinding, along with
 * the counts and the share sheet of a coupon. The other test covers a store without coupons, an
 * unknown store and an ended session.
 */
package com.lanrania.market.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.CouponsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coupons of a store: groups with headers, the coupons, and the share sheet of a coupon. */
public class CouponsTest extends ServerTestBase {

    /** Opens the coupons page of the store with this influencer, as the joint store page does. */
    private CouponsActivity open(String hongrenUid) throws Exception {
        // Only the uid goes in the intent, so the page must get everything else from the server.
        // The idle lets the coupon request answer before any views are read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
                .putExtra(CouponsActivity.EXTRA_UID, hongrenUid); // as LoginManager.startCouponsActivity builds it
        CouponsActivity act = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
        idle(1500);
        return act;
    }

    /**
     * Forces a measure and a layout at a fixed 480 by 1600 size so the RecyclerView creates
     * holders for its visible positions without a real window. Each call lays out again, so it
     * also picks up rows bound anew after notifyDataSetChanged.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void groupsCouponsAndShare() throws Exception {
        login("13800000001");
        CouponsActivity act = open("10003");
        RecyclerView list = (RecyclerView) act.findViewById(R.id.foot_point_recyclerview);
        // The store is named as h_uid on the first coupon list request.
        assertEquals("10003", server.requests("/store/shareCouponList").get(0).param("h_uid"));
        assertEquals(3, list.getAdapter().getItemCount()); // the ended coupon is not offered

        for (int pass = 0; pass < 2; pass++) { // rows bound again (scrolled back, refreshed) keep their headers
            assertEquals("满减券", text(row(list, 0), R.id.big_title));
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.title_layout).getVisibility());
            // Row 1 is in the same group as row 0, so its header stays hidden. A header shows only
            // where a new group starts, as at row 2.
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.title_layout).getVisibility());
            assertEquals("无门槛券", text(row(list, 2), R.id.big_title));
            assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.title_layout).getVisibility());
            list.getAdapter().notifyDataSetChanged();
        }
        assertEquals("30元", text(row(list, 0), R.id.coupon_money));
        assertEquals("剩余120张", text(row(list, 0), R.id.has_coupon_count));
        // Row 1 has no coupons left, so its share button reads as taken instead of offering a
        // share.
        assertEquals("已领完", text(row(list, 1), R.id.coupon_share));

        // Row 0 still has coupons, so tapping its share button shows the share sheet as a dialog
        // fragment.
        row(list, 0).findViewById(R.id.coupon_share).performClick();
        idle(300);
        ShareDialogFragment2 sheet = null;
        // The sheet is found by its type among the activity's fragments, since no tag is used. If
        // several matched, the last one wins.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment2) {
                sheet = (ShareDialogFragment2) f;
            }
        }
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("分享优惠券给好友", text(sheet.getView(), R.id.share_fragment_title));
    }

    @Test
    public void emptyUnknownAndExpired() throws Exception {
        login("13800000001");
        CouponsActivity none = open("10004"); // a store without coupons
        // A store without coupons gives an empty adapter.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.foot_point_recyclerview)).getAdapter().getItemCount());

        open("99999"); // not one of the user's stores
        assertTrue(ShadowToast.showedToast("店铺不存在"));

        server.loginAs("13800000001"); // a login elsewhere ends this session
        CouponsActivity expired = open("10003");
        // The expired page must start login with loginInvalidKey set. This is the same flag
        // checked in each ended-session case in these tests.
        Intent next = shadowOf(expired).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.loginInvalidKey, false));
    }
}
