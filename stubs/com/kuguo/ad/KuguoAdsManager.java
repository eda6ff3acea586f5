// Stand-in for the Kuguo ad SDK, which is not to be had here: it shows no ads and sends nothing.
package com.kuguo.ad;

import android.content.Context;

public class KuguoAdsManager {

    private static final KuguoAdsManager INSTANCE = new KuguoAdsManager();

    public static KuguoAdsManager getInstance() {
        return INSTANCE;
    }

    public void setCooId(Context context, String cooId) {
    }

    public void receivePushMessage(Context context, boolean receive) {
    }
}
