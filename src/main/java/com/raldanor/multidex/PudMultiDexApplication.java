package com.raldanor.multidex;

import android.app.Application;
import android.content.Context;

/**
 * Description: PudMultiDexApplication 自定义 MultiDex 处理类<br/>
 * 方式一（推荐）: 简化版不需要开发者将 MultiDex.install(this) 指定到 attachBaseContext 的方法中
 * Application 类中的完整源码如下//
 * public class App extends PudMultiDexApplication {
 *
 *    }
 * ---------------------------------------------------------------------------------------------
 * 方式二: 在 Appllication 的 attachBaseContext 中通过 PudMultiDex.install(this) 指定
 */

public class PudMultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first, so the application handed to PudMultiDex.install
        // already has its context set up.
        super.attachBaseContext(base);
        PudMultiDex.install(this);
    }

}
