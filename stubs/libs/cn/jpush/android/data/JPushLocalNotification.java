// Stand-in for JPush's cn.jpush.android.data.JPushLocalNotification: a local notification that
// JPushInterface.addLocalNotification schedules for its broadcast time.
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {

    private long builderId;
    private String title;
    private String content;
    private long notificationId;
    private long broadcastTime;
    private String extras;

    /**
     * The notification style; 0 is the default one, the only one the stand-in posts.
     */
    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    /**
     * A JSON object as text, for the app's own use; the stand-in's notification does not show it.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }
}
