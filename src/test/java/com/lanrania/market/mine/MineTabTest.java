/*
 * Checks the Mine tab of the main screen for a logged-in user: the name and version text, the
 * screen each entry opens, and two EventBus events the tab reacts to. The tab is reached by
 * tapping its bottom entry and then finding the visible MineFragment. Starts of activities are
 * read from Robolectric's queue of started intents. That queue is cleared before the entries are
 * tapped, so each tap sees only its own start. Saved state in UserPrefs is changed before each
 * event is posted, because the tab reads its values back from there.
 */
package com.lanrania.market.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UpdateMessageEvent;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.module.chat.activity.CustomerChatingActivity;
import com.lanrania.market.module.mine.activity.FootPrintActivity;
import com.lanrania.market.module.mine.activity.PersonalDataActivity;
import com.lanrania.market.module.mine.activity.SuperFriendActivity;
import com.lanrania.market.module.mine.fragment.MineFragment;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.UserPrefs;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Mine tab: the saved user, the version, the unread chat badge and the entries it opens. */
public class MineTabTest extends ServerTestBase {

    /** Opens the main screen as the app does and switches to the Mine tab; returns the tab's view. */
    static View openMineTab(MainActivity main) throws Exception {
        // Tapping the bottom entry is what shows the fragment, and the short idle lets the
        // fragment transaction run before the fragments are listed. Only a visible MineFragment
        // counts, so a hidden instance is skipped.
        main.findViewById(R.id.mine_layout).performClick();
        idle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("Mine tab not shown");
    }

    /**
     * Returns the class name of the next activity started. The queue is read in order, so a start
     * left from before the click would be returned instead unless the caller cleared the queue. If
     * nothing was started, getComponent is called on null and throws.
     */
    private static String opened(MainActivity main, View tab, int id) {
        tab.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void showsUserAndOpensEntries() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        View tab = openMineTab(main);

        assertEquals("小兰的美妆铺", ((TextView) tab.findViewById(R.id.user_name)).getText().toString());
        // The expected text joins the fixed prefix with the version name CommonUtils reads for the
        // running app, so the check follows whatever build is under test.
        assertEquals("卷盟 V" + CommonUtils.getVersionName(main), ((TextView) tab.findViewById(R.id.juanmeng_version)).getText().toString());

        // Clearing drops any start queued while the main screen opened, so each call to opened()
        // sees only the start caused by its own click.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(PersonalDataActivity.class.getName(), opened(main, tab, R.id.click_skip_edit));
        // The header area and the edit button both lead to the same screen.
        assertEquals(PersonalDataActivity.class.getName(), opened(main, tab, R.id.edit_info));
        assertEquals(FootPrintActivity.class.getName(), opened(main, tab, R.id.mine_zuji));
        assertEquals(SuperFriendActivity.class.getName(), opened(main, tab, R.id.mine_friends));
        assertEquals(AccountNumActivity.class.getName(), opened(main, tab, R.id.mine_account_num));

        // a login elsewhere saves another name and posts UpdateUserInfoEvent: the tab follows
        UserInfoBean renamed = new UserInfoBean();
        renamed.setUid("10001");
        renamed.setUser_name("小兰的新店");
        // The user is saved first because the event carries only a number, not the user. The tab
        // reads the name back from UserPrefs.
        UserPrefs.saveUserInfo(new LoginBean().setUserInfo(renamed));
        EventBus.getDefault().post(new UpdateUserInfoEvent(2));
        // No idle comes between the post and this check, so the tab must update while post runs.
        assertEquals("小兰的新店", ((TextView) tab.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void unreadChatBadge() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        View tab = openMineTab(main);
        TextView badge = (TextView) tab.findViewById(R.id.tv_contact_customer_service_num);
        // With no unread count saved, the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // what the chat listener does when two customer-service messages arrive
        UserPrefs.addCustomerChatCount(2);
        // The count is stored before the event is posted, so the tab reads 2 when it handles the
        // event. The event itself carries nothing.
        EventBus.getDefault().post(new UpdateMessageEvent());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        shadowOf(main).clearNextStartedActivities();
        assertEquals(CustomerChatingActivity.class.getName(), opened(main, tab, R.id.custom_service));
        // Opening customer chat hides the badge again without any further event being posted.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
