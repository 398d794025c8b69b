// Stand-in for the GDT (Tencent ads) SDK's interstitial ad, com.qq.e.ads.interstitial.InterstitialAD.
// No ad service is reachable: every load reports "no ad" through onNoAD, so there is never one to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    private AbstractInterstitialADListener listener;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.postNoAd(adError -> {
            if (!destroyed && listener != null) {
                listener.onNoAD(adError);
            }
        });
    }

    /**
     * Shows the loaded ad; none is ever loaded, so nothing shows.
     */
    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }
}
