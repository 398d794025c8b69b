/*
 * Defines both sides of the plant recycle screen: PresenterInterface takes requests to load,
 * restore and delete plants and to tear down, and ViewInterface receives the outcome of each of
 * the three requests. PlantRecycleActivity treats a null load result as a failure.
 */
package com.prirolor.greenFinger.plant_recycle;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

public class PlantRecycleTaskContract {
    /**
     * fids are flower IDs, the same strings as FlowerInfoEntity.getId() that PlantRecycleActivity
     * collects in edit mode.
     */
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 逻辑层接口
         * 获取植物回收站的花卉列表
         * */
        void requestPlantRecycle();

        /**
         * 逻辑层接口
         * 复活植物
         * */
        void resurrectionPlant(ArrayList<String> fids);

        /**
         * 逻辑层接口
         * 删除植物
         * */
        void deletePlant(ArrayList<String> fids);

        /**
         * 逻辑层接口
         * 页面销毁
         * */
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 界面回调接口
         * 回传结果给界面
         * */
        void resultOfPlantRecycle(EntityPlantRecycleList entityPlantRecycleList, String error_message);

        /**
         * 界面回调接口
         * 回传结果给界面
         * */
        void resultOfResurrectionPlant(BaseResponseEntity baseResponseEntity, String error_message);

        /**
         * 界面回调接口
         * 回传结果给界面
         * */
        void resultOfDeletePlant(BaseResponseEntity baseResponseEntity, String error_message);
    }
}
