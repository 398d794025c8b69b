// Stand-in for the GDT (Tencent ads) SDK's native express ad loader, com.qq.e.ads.nativ.NativeExpressAD.
// No ad service is reachable: every load reports "no ad" through onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Unlike the GDT SDK, which fetches ads and hands them to onADLoaded, loadAD here ignores every
 * argument and only posts onNoAD on the main thread.
 */
public class NativeExpressAD {

    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView nativeExpressADView);

        void onRenderSuccess(NativeExpressADView nativeExpressADView);

        void onADExposure(NativeExpressADView nativeExpressADView);

        void onADClicked(NativeExpressADView nativeExpressADView);

        void onADClosed(NativeExpressADView nativeExpressADView);

        void onADLeftApplication(NativeExpressADView nativeExpressADView);

        void onNoAD(AdError adError);

        void onADOpenOverlay(NativeExpressADView nativeExpressADView);

        void onADCloseOverlay(NativeExpressADView nativeExpressADView);
    }

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdError.postNoAd(listener::onNoAD);
    }
}
