// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk.utility;

import android.content.Context;

import com.quicksdk.ex.ExUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/** The channel's product settings, read from the app's channel config (assets/YL-CsdkPramsConfig.ini). */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private String productCode;

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            InputStream in = context.getAssets().open("YL-CsdkPramsConfig.ini");
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            productCode = properties.getProperty("ProductCode");
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
        }
    }

    public String getProductCode() {
        return productCode;
    }
}
