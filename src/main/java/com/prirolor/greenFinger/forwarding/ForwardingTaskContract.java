package com.prirolor.greenFinger.forwarding;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;

/**
 * Forwarding a post: the presenter sends it, the view hears the new post or the failure message.
 */
public class ForwardingTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfForward(PublishSaveContentResponse responseEntity, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void forward(String id, String content);
    }
}
