package com.lanrania.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import apiserver.ApiServer;
import com.google.gson.Gson;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.util.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.Dispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared by the job tests: the local API server, the app pointed at it, a logged-in user, main-looper idling. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("stubs/apiserver/seed.json"));
        server.start();
        // Set before each test, because every test gets a new server with a new base URL.
        AppConfig.DM_JSON_URL = server.baseUrl() + "/dm.json";
        AppConfig.BASE_URL = server.baseUrl();
        // the domains dm.json hands on, for tests that open a screen without the splash
        AppConfig.MOBILE_URL = AppConfig.STATIC_URL = AppConfig.HTTP_ADDRESS_UPLOAD = server.baseUrl();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Answers still on their way are handled in this test: posted later, they would run in the next test's setup.
        // ProfitApi's class setup gives OkHttpUtils the app's shared client first, so the argument is only a fallback.
        Dispatcher calls = OkHttpUtils.getInstance(ProfitApi.createClient()).getOkHttpClient().dispatcher();
        // Idles only once no call is in flight, then checks again. Callbacks run on the looper may
        // start new calls. The wait ends after at most 10 s either way.
        idleUntil(() -> {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
        server.stop();
    }

    /** Logs this phone in on the server and saves the user as a login does (UserPrefs.saveUserInfo). */
    protected void login(String mobile) {
        // The token comes from the server's own login, so the server accepts it. {base} in the
        // stored user becomes this server's URL.
        String token = server.loginAs(mobile);
        String user = server.user(mobile).toString().replace("{base}", server.baseUrl());
        UserPrefs.saveUserInfo(new LoginBean().setLogintoken(token).setUserInfo(new Gson().fromJson(user, UserInfoBean.class)));
    }

    /** On the login screen: types the phone, asks for a code, types the code the server issued once the app has its answer, and logs in; returns the next screen. */
    protected Intent loginWith(LoginActivity login, String mobile) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_reg_phone_number)).setText(mobile);
        // Waiting on the disabled send button ensures the server has issued the code before it is
        // read.
        TextView send = login.findViewById(R.id.tv_reg_send_code);
        send.performClick();
        idleUntil(() -> !send.isEnabled()); // the app has handled the code answer
        ((EditText) login.findViewById(R.id.et_reg_code)).setText(server.issuedCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        // The screen that login finishes into is its last started activity.
        idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The dialog of this class shown in this manager or in a shown dialog's child manager, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T shown(FragmentManager fm, Class<T> type) {
        // Searches depth-first in fragment order, and the first shown match wins. Only the child
        // managers of added fragments are searched.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return (T) f;
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The text on the clipboard. */
    public static String clipboard(Context context) {
        // Expects a clip to be present; an empty clipboard throws here.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The goods name that the goods detail opened by this intent shows. */
    public static String goodsNameShown(Intent detail) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        idle(1500);
        return text(screen, R.id.goods_detail_name);
    }

    /** Runs the main looper until the condition holds (at most 10 s; a slow machine needs more than a fixed wait). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 steps of 100 ms, 10 s in all. It returns silently when the condition never holds, so
        // the caller's assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
    }

    /** The next screen started (from this activity, or from the app when null) that is this class, or null. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next;
        // Drains the queue up to the first match. Starts of other classes are consumed and lost.
        // Returns null when none matches.
        do {
            next = from != null ? shadowOf(from).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    /** Runs the main looper for this long in 100 ms steps, giving the server's answers time to arrive. */
    public static void idle(int millis) throws InterruptedException {
        // millis / 100 steps, so idle(250) runs 200 ms and anything under 100 runs nothing. The 20
        // ms real sleep per step lets answers from other threads reach the looper. idle(2000) is 2
        // s of looper time and about 0.4 s real.
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
