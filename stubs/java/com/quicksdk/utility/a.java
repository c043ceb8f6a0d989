// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk.utility;

import android.content.Context;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;

/** Gives the channel adapter; the stand-in channel has no application-level SDK to start. */
public class a {
    private static final IAdapterFactory factory = new IAdapterFactory() {
        @Override
        public IActivityAdapter adtActivity() {
            return new IActivityAdapter() {
                @Override
                public void onApplicationInit(Context context) {
                }
            };
        }
    };

    public static IAdapterFactory a() {
        return factory;
    }
}
