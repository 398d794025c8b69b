// Stand-in for the GDT (Tencent ads) SDK's native express ad size, com.qq.e.ads.nativ.ADSize.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
