/*
 * Declares the contract between the account screen and its presenter: the view receives the head
 * portrait upload result, and the presenter opens the album or camera and uploads the chosen file.
 */
package com.prirolor.greenFinger.personal.account;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.account.entity.AccountInfoUploadHeadPortraitResponseEntity;
import com.prirolor.greenFinger.utils.ImageUtils;

import java.io.File;

public class AccountInformationActivityTaskContract {
    /**
     * Both nested interfaces have no access modifier, so only classes in this package can
     * implement them.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 上传头像结果
         * @param entity 响应实体类
         * @param message 失败原因
         */
        void resultOfUploadHeadPortrait(AccountInfoUploadHeadPortraitResponseEntity entity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface{
        /**
         * 打开相册
         */
        void openAlbum(ImageUtils imageUtils);

        /**
         * 打开相机
         */
        void openCamera(ImageUtils imageUtils);

        /**
         * 上传头像
         * @param imageFile 图像文件
         */
        void uploadHeadPortrait(File imageFile);
    }

}
