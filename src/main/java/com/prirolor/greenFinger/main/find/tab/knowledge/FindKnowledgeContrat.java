/*
 * Pairs the knowledge list's view and presenter: the view asks getKnowledge for a page of a given
 * size after a given id, and the presenter answers through resultOfGetKnowledge with a response
 * entity or an error message.
 */
package com.prirolor.greenFinger.main.find.tab.knowledge;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

public class FindKnowledgeContrat {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 返回知识
         *
         * @param entity        知识实体类
         * @param error_message
         */
        void resultOfGetKnowledge(FindKnowledgeResponseEntity entity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 获取知识
         *
         * @param pre_id
         * @param page_size
         */
        void getKnowledge(String pre_id, String page_size);
    }
}
