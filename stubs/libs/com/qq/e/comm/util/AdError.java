// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.comm.util.AdError: the error that the stand-in
// ad loaders report, since no ad service is reachable.
package com.qq.e.comm.util;

public class AdError {

    /**
     * The SDK's code for "no ad to fill".
     */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The stand-in's own helper: reports "no ad" on the main thread after the call that asked for
     * the ad has returned, as the SDK's callbacks arrive.
     */
    public static void postNoAd(Consumer consumer) {
        new android.os.Handler(android.os.Looper.getMainLooper())
                .post(() -> consumer.accept(new AdError(NO_AD, "No ad to show.")));
    }

    public interface Consumer {
        void accept(AdError adError);
    }
}
