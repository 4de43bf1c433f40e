package com.lanrania.market.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.tinker.TinkerCrashHandler;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.SpUtil;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The crash rules of the handler the app installs at start; each crash then goes on to the previous handler. */
public class TinkerCrashHandlerTest extends ServerTestBase {

    @Test
    public void crashRules() {
        Application app = RuntimeEnvironment.getApplication();
        // Kept so finally can put it back for the other tests.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // The handler takes the default handler in place when it is made, so this one must be set
        // first; crashes then land in passedOn instead of ending the test run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // made as AppLike.onBaseContextAttached makes it, over the handler in place then
            // (the app's installed one is wrapped by Umeng's crash handler, which starts later)
            Thread.UncaughtExceptionHandler handler = new TinkerCrashHandler();
            Thread thread = Thread.currentThread();

            // a class-ref crash (a patched class gone wrong) cleans the patch
            HotPatchTest.appliedPatch(app);
            // getBoolean below defaults to true, so only an explicit reset to false by the handler
            // can pass.
            SpUtil.putBoolean2("tinker_patch", "is_load_patch", true);
            NoClassDefFoundError classRef = new NoClassDefFoundError("com/lanrania/market/bean/GoodBean");
            handler.uncaughtException(thread, classRef);
            assertTrue(HotPatchTest.patchCleaned(app));
            assertFalse(SpUtil.getBoolean("tinker_patch", "is_load_patch", true));
            // The first crash handed on is the class-ref error itself, not a wrapper.
            assertEquals(classRef, passedOn.get(0));

            // an X5 error switches X5 off and keeps the patch
            HotPatchTest.appliedPatch(app);
            handler.uncaughtException(thread, new NoSuchMethodError("com.tencent.smtt.sdk.WebView.getX5WebViewExtension"));
            assertTrue(CommonUtils.isTbsX5LogCrash());
            assertFalse(HotPatchTest.patchCleaned(app));

            // the same crash twice within a minute of the start cleans the patch
            handler.uncaughtException(thread, new IllegalStateException("boom"));
            assertFalse(HotPatchTest.patchCleaned(app));
            handler.uncaughtException(thread, new IllegalStateException("boom"));
            assertTrue(HotPatchTest.patchCleaned(app));

            // with a patch loaded (what Tinker's loader reports at start; Robolectric loads none):
            // the third crash within 10 s of the start cleans it
            app.getSharedPreferences("tinker_share_config", 0).edit().clear().commit();
            AppLike.getInstance().getTinkerResultIntent()
                    .putExtra(ShareIntentUtil.INTENT_RETURN_CODE, 0)
                    .putExtra(ShareIntentUtil.INTENT_PATCH_OLD_VERSION, HotPatchTest.PATCH_MD5)
                    .putExtra(ShareIntentUtil.INTENT_PATCH_NEW_VERSION, HotPatchTest.PATCH_MD5);
            HotPatchTest.appliedPatch(app);
            handler.uncaughtException(thread, new IllegalStateException("crash 1"));
            handler.uncaughtException(thread, new IllegalStateException("crash 2"));
            // Two crashes within the window are not enough; the third one cleans.
            assertFalse(HotPatchTest.patchCleaned(app));
            handler.uncaughtException(thread, new IllegalStateException("crash 3"));
            assertTrue(HotPatchTest.patchCleaned(app));

            // a class-ref crash from Xposed also turns Tinker off
            IllegalAccessError xposed = new IllegalAccessError("Class ref in pre-verified class resolved to unexpected implementation");
            // A single frame in XposedBridge is what ties this error to Xposed; the message alone
            // matches the class-ref case above.
            xposed.setStackTrace(new StackTraceElement[]{new StackTraceElement("de.robv.android.xposed.XposedBridge", "invokeOriginalMethodNative", null, -2)});
            assertTrue(ShareTinkerInternals.isTinkerEnableWithSharedPreferences(app));
            handler.uncaughtException(thread, xposed);
            assertFalse(ShareTinkerInternals.isTinkerEnableWithSharedPreferences(app));
            // Every crash is handed on, none is swallowed: 1 class-ref, 1 X5, 2 "boom", 3 numbered
            // and 1 Xposed crash make 8.
            assertEquals(8, passedOn.size());
        } finally {
            // Without this, every later test would run with the collecting lambda as its default
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
