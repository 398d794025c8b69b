package com.prirolor.greenFinger.report;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * Reporting: the pictures are uploaded first, then the report names them by their tag ids.
 */
public class UserReportTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfSaveFile(PublishUploadImagesResponseEntity responseEntity, String errorMessage);

        void resultOfReport(BaseResponseEntity responseEntity, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void saveFile(ArrayList<File> files);

        void report(String style, String id, String cmt_id, String img_url, String type, String content, String file_list);
    }
}
