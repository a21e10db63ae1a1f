/*
 * Application class that extends the merge SDK's application and installs MultiDex each time it is
 * created.
 */
package com.game.shell;

import androidx.multidex.MultiDex;

import com.cyvatix.merge.MergeApplication;

/**
 * 游戏外壳应用程序
 */
public class GameApplication extends MergeApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 启用MultiDex
        MultiDex.install(this);
    }
}
