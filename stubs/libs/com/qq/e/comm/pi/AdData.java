// Stand-in for the GDT (Tencent ads) SDK's ad description, com.qq.e.comm.pi.AdData.
package com.qq.e.comm.pi;

public interface AdData {

    /**
     * 2 marks a video ad.
     */
    int getAdPatternType();
}
