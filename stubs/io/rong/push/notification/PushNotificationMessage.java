// Stand-in for RongCloud's io.rong.push.notification.PushNotificationMessage (push service SDK): the
// title, content and data of one push, read from a broadcast's extras.
package io.rong.push.notification;

import android.os.Bundle;

public class PushNotificationMessage {
    private final String pushTitle;
    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        pushTitle = b.getString("pushTitle");
        pushContent = b.getString("pushContent");
        pushData = b.getString("pushData");
    }

    public String getPushTitle() { return pushTitle; }

    public String getPushContent() { return pushContent; }

    public String getPushData() { return pushData; }
}
