package com.prirolor.greenFinger.base;

/**
 * Common parent of every contract's ViewInterface. The presenter hands itself to the view through
 * setPresenter in its constructor.
 */
public interface BaseViewInterface<P> {

    void setPresenter(P presenterInterface);
}
