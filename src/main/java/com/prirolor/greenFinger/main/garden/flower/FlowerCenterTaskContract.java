/*
 * Pairs a presenter interface of flower-center requests with a view interface of result callbacks.
 * Each request method name has a matching resultOf method on the view side. Each callback receives
 * a parsed response entity together with an error message string. All ids, and the paging values,
 * are passed as strings.
 */
package com.prirolor.greenFinger.main.garden.flower;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseAlbumEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseDiaryEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;

import java.io.File;

public class FlowerCenterTaskContract {

    /**
     * The presenter side of the contract. Most requests take both a user id and a flower id. The
     * album and diary requests also take a page number and a page size as strings. uploadFlowerBg,
     * deletePlant and resurrectionPlant take no user id.
     */
    interface PresenterInterface extends BasePresenterInterface {

        // 获取花朵信息（花卉详情）
        void getFlowerInfo(String userId, String flowerId);

        // 获取花朵相册
        void getFlowerAlbum(String userId, String flowerId, String pageNum, String pageSize);

        // 获取花朵日志
        void getDiary(String userId, String flowerId, String pageNum, String pageSize);

        // 获取花朵体验值
        void getFlowerExperience(String userId, String flowerId);

        // 收藏植物
        void collectFlower(String userId, String flowerId);

        // 取消收藏植物
        void uncollectFlower(String userId, String flowerId);

        // like 植物
        void likeFlower(String userId, String flowerId);

        // 取消 like 植物
        void unlikeFlower(String userId, String flowerId);

        // 植物分享
        void flowerShare(String userId, String flowerId);

        // 植物成长期手动修改成长时间
        void flowerGrowingUpdateTime(String userId, String flowerId, String pic_time);

        /**
         * Takes a user id and a flower id, whereas deletePlant below takes only a flower id; the
         * two are separate requests.
         */
        void deleteFlower(String userId, String flowerId);

        /**
         * Its only parameters are a user id and a flower id; no separate diary identifier is
         * passed.
         */
        void deleteDiary(String userId, String flowerId);

        // 上传植物背景图片
        void uploadFlowerBg(File file, String flowerId);

        // 点赞植物封面
        void likeFlowerCover(String userId, String flowerId);

        // 删除植物
        void deletePlant(String flowerId);

        // 复活植物
        void resurrectionPlant(String flowerId);
    }

    /**
     * The view side of the contract, typed to the presenter interface above through
     * BaseViewInterface. Four callbacks carry dedicated response types: info, album, diary and
     * experience. The rest receive a plain BaseResponseEntity.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        // 获取花朵信息的结果
        void resultOfGetFlowerInfo(ResponseFlowerInfoEntity flowerInfoEntity, String errorMessage);

        // 获取花朵相册的结果
        void resultOfGetFlowerAlbum(ResponseAlbumEntity responseAlbumEntity, String errorMessage);

        // 获取花朵日志的结果
        void resultOfGetDiary(ResponseDiaryEntity responseDiaryEntity, String errorMessage);

        // 获取花朵体验值的结果
        void resultOfGetFlowerExperience(ResponseFlowerExperience responseFlowerExperience, String errorMessage);

        // 收藏植物的结果
        void resultOfCollectFlower(BaseResponseEntity baseResponseEntity, String errorMessage);

        // 取消收藏植物的结果
        void resultOfUncollectFlower(BaseResponseEntity baseResponseEntity, String errorMessage);

        // like 植物的结果
        void resultOfLikeFlower(BaseResponseEntity baseResponseEntity, String errorMessage);

        // 取消 like 植物的结果
        void resultOfUnlikeFlower(BaseResponseEntity baseResponseEntity, String errorMessage);

        // 植物分享的结果
        void resultOfFlowerShare(BaseResponseEntity baseResponseEntity, String errorMessage);

        /**
         * The result for the manual growth-time change requested by flowerGrowingUpdateTime.
         */
        void resultOfFlowerGrowingUpdateTime(BaseResponseEntity baseResponseEntity, String errorMessage);

        /**
         * The result for deleteFlower; deletePlant reports through resultOfDeletePlant instead.
         */
        void resultOfDeleteFlower(BaseResponseEntity baseResponseEntity, String errorMessage);

        void resultOfDeleteDiary(BaseResponseEntity baseResponseEntity, String errorMessage);

        /**
         * The result for the background image upload made with a File and a flower id.
         */
        void resultOfUploadFlowerBg(BaseResponseEntity baseResponseEntity, String errorMessage);

        void resultOfLikeFlowerCover(BaseResponseEntity baseResponseEntity, String errorMessage);

        void resultOfDeletePlant(BaseResponseEntity baseResponseEntity, String errorMessage);

        /**
         * The result for resurrectionPlant, which is identified by flower id alone.
         */
        void resultOfResurrectionPlant(BaseResponseEntity baseResponseEntity, String errorMessage);

    }

}
