// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). No payment service is
// reachable, so every payment answers unpaid: resultStatus "4000" (order payment failed) with an
// empty result, in the map keys the SDK uses (resultStatus, result, memo).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order; blocks in the SDK, so it is called off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available.");
        return result;
    }
}
