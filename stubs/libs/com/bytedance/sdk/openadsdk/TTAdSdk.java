// Stand-in for the Pangle / CSJ (ByteDance ads) SDK's entry point, com.bytedance.sdk.openadsdk.TTAdSdk.
// No ad service is reachable: the loaders it hands out report "no ad" for every request.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
