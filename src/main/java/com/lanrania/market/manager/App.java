/*
 * Tinker application entry point. Its constructor names AppLike and TinkerLoader only by
 * class-name strings.
 */
package com.lanrania.market.manager;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 程序入口
 */
public class App extends TinkerApplication {
    public App() {
        super(7, "com.lanrania.market.manager.AppLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
