/*
 * Two no-argument callbacks, onFinish and onFailed, that signal an outcome without passing data.
 */
package com.prirolor.greenFinger.flower_compare;

interface DownloadImageListener {
    void onFinish();

    void onFailed();
}
