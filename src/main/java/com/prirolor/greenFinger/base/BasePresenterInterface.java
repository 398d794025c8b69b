package com.prirolor.greenFinger.base;

/**
 * Common parent of every contract's PresenterInterface.
 */
public interface BasePresenterInterface {
}
