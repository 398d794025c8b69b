// Stand-in for the GDT (Tencent ads) SDK's video callbacks, com.qq.e.ads.nativ.NativeExpressMediaListener.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Video playback callbacks for a native express ad view; nothing in these stubs ever calls them.
 */
public interface NativeExpressMediaListener {

    void onVideoInit(NativeExpressADView nativeExpressADView);

    void onVideoLoading(NativeExpressADView nativeExpressADView);

    void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration);

    void onVideoStart(NativeExpressADView nativeExpressADView);

    void onVideoPause(NativeExpressADView nativeExpressADView);

    void onVideoComplete(NativeExpressADView nativeExpressADView);

    void onVideoError(NativeExpressADView nativeExpressADView, AdError adError);

    void onVideoPageOpen(NativeExpressADView nativeExpressADView);

    void onVideoPageClose(NativeExpressADView nativeExpressADView);
}
