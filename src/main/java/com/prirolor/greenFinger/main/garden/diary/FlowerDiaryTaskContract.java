package com.prirolor.greenFinger.main.garden.diary;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.garden.diary.entity.FlowerDiaryUploadImagesResponseEntity;
import com.prirolor.greenFinger.main.garden.diary.entity.ResponseSaveDiary;

import java.io.File;
import java.util.ArrayList;

/**
 * MVP contract for writing a diary entry. The presenter uploads photos, saves new text or edits
 * existing text, and charges beans, and the view gets one callback per result.
 */
public class FlowerDiaryTaskContract {

    /**
     * Bean charging reports through two separate callbacks, success with no data and failure with
     * an error text, instead of an entity/message pair.
     */
    interface ViewInterface extends BaseViewInterface<FlowerDiaryTaskContract.PresenterInterface> {

        /**
         * 照片保存结果
         *
         * @param entity response
         * @param message msg
         */
        void resultOfSaveFile(FlowerDiaryUploadImagesResponseEntity entity, String message);

        /**
         * 内容保存结果
         *
         * @param entity response
         * @param message msg
         */
        void resultOfSaveContent(ResponseSaveDiary entity, String message);

        /**
         * 豆的消耗
         */
        void beansCostSuccess();

        /**
         * 豆的消耗
         *
         * @param errorMsg error msg
         */
        void beansCostFail(String errorMsg);
    }

    /**
     * saveContent identifies a new entry by flower id and name, while editContent takes the diary
     * id. Both pass the images as one imageUrls string, not a list.
     */
    interface PresenterInterface extends BasePresenterInterface {

        /**
         * 照片保存结果
         *
         * @param file    照片
         * @param isExact 是否被照片识别
         */
        void saveFile(ArrayList<File> file, boolean isExact);

        /**
         * 内容保存结果
         *
         * @param fid       系统/自己的花 id
         * @param title     日记标题
         * @param content   日记内容
         * @param dailyTime 日记日期
         * @param imageUrls 图片path
         * @param flowerName 花名
         */
        void saveContent(String fid, String title, String content, String dailyTime, String imageUrls, String flowerName);

        /**
         * edit 内容保存
         *
         * @param id       日记id
         * @param title     日记标题
         * @param content   日记内容
         * @param dailyTime 日记日期
         * @param imageUrls 图片path
         */
        void editContent(String id, String title, String content, String dailyTime, String imageUrls);

        /**
         * 豆的消耗
         *
         * @param fid 系统/自己的花 id
         */
        void beansCost(String fid);
    }
}
