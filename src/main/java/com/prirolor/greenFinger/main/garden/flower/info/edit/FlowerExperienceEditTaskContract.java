/*
 * Defines how the flower experience edit screen and its presenter talk to each other: each
 * presenter request method has a matching result callback on the view side. A callback gets either
 * a parsed response with a null message, or a null response with a failure message.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;

import java.io.File;

public class FlowerExperienceEditTaskContract {

    /**
     * Every method starts an asynchronous request and returns at once; its outcome arrives later
     * through the matching ViewInterface callback.
     */
    interface PresenterInterface extends BasePresenterInterface{

        //上传花container背景
        void uploadFlowerBg(File file,String fid);
        //获取花container信息
        void getFlowerExperience(String uid,String fid);
        //修改名字
        void modifyName(String fid, String name);
        //修改环境
        void modifyEnvType(String fid, String envType);
        //修改种植方式
        void modifyPlantingType(String fid, String plantingType);
        //修改体验
        void modifyExp(String fid,String exp_id,String exp_id_1,String content,String content_1,String type);

    }

    /**
     * resultOfModifyExp also gets back the type that was given to modifyExp, so one callback can
     * tell apart the edits it serves.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        //上传花container背景
        void resultOfUploadFlowerBg(BaseResponseEntity baseResponseEntity,String error_message);
        //获取花container信息
        void resultOfGetFlowerExperience(ResponseFlowerExperience responseEntity,String error_message);
        //修改名字
        void resultOfModifyName(BaseResponseEntity responseEntity,String error_message);
        //修改环境
        void resultOfModifyEnvType(BaseResponseEntity responseEntity,String error_message);
        //修改种植方式
        void resultOfModifyPlantingType(BaseResponseEntity responseEntity,String error_message);
        //修改体验
        void resultOfModifyExp(BaseResponseEntity responseEntity,String error_message,String type);
    }
}
