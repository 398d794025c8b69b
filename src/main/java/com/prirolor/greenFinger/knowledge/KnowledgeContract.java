/*
 * Defines both sides of the knowledge list screen: the presenter fetches sub-categories and paged
 * entries, and the view receives each result as a parsed entity or an error message.
 */
package com.prirolor.greenFinger.knowledge;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

class KnowledgeContract {

    interface PresenterInterface extends BasePresenterInterface{
        void getKnowledgeSubLevel(String  id);
        void getKnowledgeShow(String category_id,String pre_id, String page_size);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfGetKnowledgeSubLevel(KnowledgeSubLevelResponseEntity entity, String error_message);
        void resultOfGetKnowledgeShow(KnowledgeShowResponseEntity entity,String error_message);
    }
}
