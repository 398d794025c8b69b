/*
 * Receives callbacks from the WeChat SDK. onCreate creates the API object and passes the launching
 * intent to handleIntent, which dispatches to onReq or onResp. For a successful SendAuth response,
 * the code and url are copied into a RefreshWeChatEntryEntity and posted on the default EventBus.
 * The activity then finishes.
 */
package com.prirolor.greenFinger.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prirolor.greenFinger.entity.refresh.RefreshWeChatEntryEntity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.handleIntent(getIntent(), this);

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        // Zero is the SDK's success code; cancelled or denied responses post nothing and only
        // close the activity.
        if (baseResp.errCode == 0) {
            // Forward a successful WeChat login result to subscribers
            if (baseResp instanceof SendAuth.Resp) {
                RefreshWeChatEntryEntity entity = new RefreshWeChatEntryEntity();
                SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                entity.setCode(resp.code);
                entity.setUrl(resp.url);
                // Only subscribers already registered on the default bus receive this, since a
                // plain post is not kept for later registrations.
                EventBus.getDefault().post(entity);
            }
        }

        // Runs for every response, so this screen closes as soon as the result is handled.
        finish();
    }
}
