/*
 * Sets up the application: initializes the shared app-data helper with this context, then starts
 * the RongCloud IM SDK using appKey.
 */
package com.xh.fabaowang;

import com.xh.baselibrary.PoorApplication;
import com.xh.baselibrary.utils.AppDataUtil;

import io.rong.imkit.RongIM;

public class App extends PoorApplication {

        public String appKey = "YOUR_RONGCLOUD_APP_KEY";

    @Override
    protected void onCreate(PoorApplication application) {
        AppDataUtil.getInstance().init(this);
        RongIM.init(this, appKey, true);
    }
}
