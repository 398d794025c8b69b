/*
 * Pairs the image-picker screen with its presenter: the presenter fetches album pages by user,
 * flower, cursor id and page size, and the view receives a parsed page, or null with an error
 * message.
 */
package com.prirolor.greenFinger.flower_compare.select_image;

import com.prirolor.greenFinger.album.entity.FlowerAlbumResponse;
import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

class CompareSelectImageTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetFlowerPicList(FlowerAlbumResponse flowerPicListResponse, String message);
    }
    interface PresenterInterface extends BasePresenterInterface {
        void onDestroy();
        /**
         * pre_id is the id of the last image already shown, and is null for the first page.
         */
        void getFlowerPicList(String uid, String fid, String pre_id, String page_size);
    }
}
