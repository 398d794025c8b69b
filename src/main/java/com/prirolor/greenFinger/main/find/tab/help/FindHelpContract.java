/*
 * Pairs the help view and presenter: the presenter fetches a page by pre_id and page_size, and the
 * view receives a parsed response or an error message.
 */
package com.prirolor.greenFinger.main.find.tab.help;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

public class FindHelpContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfGetHelp(FindHelpResponseEntity entity, String error_message);
    }
    interface PresenterInterface extends BasePresenterInterface{
        void getHelp(String pre_id, String page_size);
    }
}
