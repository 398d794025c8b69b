package com.prirolor.greenFinger.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prirolor.greenFinger.entity.refresh.RefreshWeChatPayEntity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen by its name with the result of a payment; the result goes to the VIP
 * screen, which tells the server only when it says paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RefreshWeChatPayEntity entity = new RefreshWeChatPayEntity();
            entity.isSuccess = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            entity.content = "WeChat pay, prepay id: " + ((PayResp) baseResp).prepayId;
            EventBus.getDefault().post(entity);
        }
        finish();
    }
}
