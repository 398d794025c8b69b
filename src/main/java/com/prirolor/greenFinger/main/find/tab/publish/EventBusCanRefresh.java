/*
 * Event object that FindPublishFragment receives over EventBus; its single flag switches the
 * fragment's pull-to-refresh gesture on or off.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

public class EventBusCanRefresh {

    private boolean canRefresh;

    public EventBusCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }
}
