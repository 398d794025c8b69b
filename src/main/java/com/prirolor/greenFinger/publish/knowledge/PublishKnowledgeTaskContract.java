package com.prirolor.greenFinger.publish.knowledge;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布知识的逻辑接口类
 *
 */
public class PublishKnowledgeTaskContract {
    /**
     * For both results, a null error means success and the entity carries the response; otherwise
     * the entity is null.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 上传文件结果
         *
         * @param result 结果实体类
         * @param error  错误信息，null代表请求成功
         */
        void resultOfSaveFile(PublishUploadImagesResponseEntity result, String error);


        /**
         * 保存内容的结果
         *
         * @param result 结果实体类
         * @param error  错误信息，null代表请求成功
         */
        void resultOfSaveContent(PublishSaveContentResponse result, String error);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 上传文件
         *
         * @param fileArrayList 文件集合
         */
        void saveFile(ArrayList<File> fileArrayList);


        /**
         * 保存内容
         *
         * @param title          title
         * @param content        content
         * @param uIds           uIds
         * @param files_list     files_list
         * @param category_id    category_id
         */
        void saveContent(String title, String content, String uIds, String files_list, String category_id);
    }
}
