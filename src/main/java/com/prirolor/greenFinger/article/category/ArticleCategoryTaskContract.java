/*
 * Pairs the category screen with its presenter: the view receives the parsed response or an error
 * message, and the presenter fetches the categories and is released on destroy.
 */
package com.prirolor.greenFinger.article.category;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

class ArticleCategoryTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultGetArticleCategory(EntityResArticleCategory resArticleCategory, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getArticleCategory();

        /**
         * Lets the view detach before a pending response arrives.
         */
        void onDestroy();
    }
}
