/*
 * Posts the completion requests built by the activity and passes the outcome back through the view
 * callbacks. Each method sends the given JSON unchanged to its own server endpoint, one for a
 * single entry and one for several. On success it parses the body into a BaseResponseEntity; on a
 * transport failure it reports a null result with the listener's message.
 */
package com.prirolor.greenFinger.main.garden.time;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.ServerInterface;

/**
 * 设置过去的提醒设置
 */

public class SetPastNotifyTimeTaskPresenter implements SetPastNotifyTimeTaskContract.PresenterInterface {

    private SetPastNotifyTimeTaskContract.ViewInterface viewInterface;

    public SetPastNotifyTimeTaskPresenter(SetPastNotifyTimeTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers with the view so the view's presenter field is set as soon as this object
        // exists.
        viewInterface.setPresenter(this);
    }

    @Override
    public void singleNotifyCommit(String json) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockDoneItem(), json, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String entity) {
                // The parsed entity goes to the view with a null message, and the view decides
                // success from its error_code.
                BaseResponseEntity responseEntity = new Gson().fromJson(entity, BaseResponseEntity.class);
                viewInterface.resultOfSingleNotifyCommit(responseEntity, null);
            }

            @Override
            public void failure(String errorInfo) {
                viewInterface.resultOfSingleNotifyCommit(null, errorInfo);
            }
        });
    }

    @Override
    public void MultiNotifyCommit(String json) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockMultiDone(), json, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String entity) {
                BaseResponseEntity responseEntity = new Gson().fromJson(entity, BaseResponseEntity.class);
                viewInterface.resultOfMultiNotifyCommit(responseEntity, null);
            }

            @Override
            public void failure(String errorInfo) {
                viewInterface.resultOfMultiNotifyCommit(null, errorInfo);
            }
        });
    }
}
