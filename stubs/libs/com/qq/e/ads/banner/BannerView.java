// Stand-in for the GDT (Tencent ads) SDK's banner view, com.qq.e.ads.banner.BannerView. No ad service
// is reachable: the view stays empty and every load reports "no ad" through onNoAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize adSize, String appId, String posId) {
        super(activity);
    }

    /**
     * Seconds between refreshes; with no ads there is nothing to refresh.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.postNoAd(adError -> {
            if (!destroyed && listener != null) {
                listener.onNoAD(adError);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
