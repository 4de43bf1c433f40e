package com.lanrania.market.manager;

import android.content.Context;
import java.lang.reflect.Field;

/**
 * Robolectric uses "Test" + the manifest's Application class name when such a class exists, instead of
 * App. Tinker keeps its singleton in static fields, which outlive the fresh Application that Robolectric
 * creates for each test: without this reset every test after the first makes TinkerInstaller.install()
 * throw "Tinker instance is already set"; AppLike's own static "installed" flag is reset with it, or later tests would
 * skip the install and meet "you must install tinker". FileProvider caches each authority's roots (paths in the
 * previous test's temporary folders) in a static map as well: it is emptied too.
 */
public class TestApp extends App {
    @Override
    protected void attachBaseContext(Context base) {
        try {
            Class<?> tinker = Class.forName("com.tencent.tinker.lib.tinker.Tinker");
            for (String name : new String[] {"sInstance", "sInstalled"}) {
                Field f = tinker.getDeclaredField(name);
                f.setAccessible(true);
                // sInstance goes back to null, sInstalled back to false.
                f.set(null, name.equals("sInstalled") ? (Object) false : null);
            }
            Field installed = AppLike.class.getDeclaredField("isInstalledTinker");
            installed.setAccessible(true);
            installed.set(null, false);
            Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the run here rather than letting later tests fail
            // with the Tinker errors described above.
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }
}
