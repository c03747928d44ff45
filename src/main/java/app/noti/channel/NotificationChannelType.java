/*
 * Lists the notification channels the app posts to. Each entry holds a channel id, a string
 * resource for its name and an Android importance level.
 */
package app.noti.channel;

import android.app.NotificationManager;

import com.renrafen.appsale.R;

public enum NotificationChannelType {
    /**
     * 普通通知
     */
    NORMAL_NOTIFICATION_APP_SALE("0x073",
            R.string.notification_normal_channel,
            NotificationManager.IMPORTANCE_LOW),

    /**
     * 每日提醒通知
     */
    NORMAL_DAILY_APP_SALE("0x075", R.string.notification_normal_channel,
            NotificationManager.IMPORTANCE_DEFAULT);

    private NotificationChannelType(String channelId,
            int channelName, int importance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.importance = importance;
    }

    public String channelId;
    /**
     * This is a string resource id, not text, and both channels share the same name resource.
     */
    public int channelName;
    public int importance;
}
