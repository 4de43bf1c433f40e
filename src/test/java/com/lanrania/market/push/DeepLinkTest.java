/*
 * Checks that a view intent for the joint-store deep link opens the joint market screen with the
 * id that follows hongrenUid. It covers two cases: MainActivity starting from the link, and an
 * already running MainActivity receiving the link as a new intent.
 */
package com.lanrania.market.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import com.lanrania.market.MainActivity;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The deep link lanrania://gotoMyJointStoreList/.../hongrenUid/{id}, handed by MainActivity to UriIntentHandler. */
public class DeepLinkTest extends ServerTestBase {

    private static Intent link(String uri) {
        // Carries the browsable category that links opened from a browser have, so the manifest
        // filter is matched the same way.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        return i;
    }

    @Test
    public void linkOpensJointMarket() throws Exception {
        login("13800000001");
        Intent view = link("lanrania://gotoMyJointStoreList/store/hongrenUid/10003");
        // the system resolves the link to the main screen
        Intent resolved = view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(MainActivity.class.getName(), resolved.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, resolved).setup();
        assertEquals("10003", started(c.get(), JointMarketActivity.class).getStringExtra("extra_hongren_uid"));

        // the running main screen (singleTask) gets the next link as a new intent
        c.newIntent(link("lanrania://gotoMyJointStoreList/hongrenUid/20002"));
        assertEquals("20002", started(c.get(), JointMarketActivity.class).getStringExtra("extra_hongren_uid"));
    }
}
