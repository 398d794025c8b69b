// Stand-in for the Pangle / CSJ (ByteDance ads) SDK's load type, com.bytedance.sdk.openadsdk.TTAdLoadType.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
