// Stand-in for the Doumob push ad SDK, which is not to be had here: it shows no ads and sends
// nothing.
package com.doumob.main;

import android.content.Context;

public class PushAdsManager {

    private static final PushAdsManager INSTANCE = new PushAdsManager();

    public static PushAdsManager getInit() {
        return INSTANCE;
    }

    public void receivePushMessage(Context context, String appId) {
    }
}
