// Stand-in for the GDT (Tencent ads) SDK's interstitial listener,
// com.qq.e.ads.interstitial.AbstractInterstitialADListener.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(AdError adError);

    public abstract void onADReceive();

    public void onADClosed() {
    }
}
