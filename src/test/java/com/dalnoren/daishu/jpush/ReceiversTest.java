/*
 * Delivers broadcasts to the app's registered receivers and checks what each one does. The send
 * helper broadcasts and then idles the main looper, so delivery finishes before the test asserts.
 * The JPush test covers four actions in turn: storing the registration id, forwarding a custom
 * message to the car_conrol_notify listeners, vibrating on a notification, and starting
 * StartActivity when a notification is opened. The second test counts log lines from the other
 * receivers.
 */
package com.dalnoren.daishu.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.dalnoren.daishu.activity.StartActivity;
import com.dalnoren.daishu.data.Constants;
import com.dalnoren.daishu.receiver.MessageReceiver;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.wxapi.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import io.rong.push.notification.PushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's push receivers (JPush, RongCloud, the plain one) and the WeChat registrar. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper, so the looper must be idled
        // before any effect can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void jpush(String action, String key, String value) {
        // Each JPush intent carries the app's package name as its category and one extra under the
        // given key.
        send(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value));
    }

    @Test
    public void jpushKeepsTheIdHandsMessagesToTheCarScreensVibratesAndOpensTheApp() {
        // A one-slot array lets the lambda keep the received bundle, because a lambda can only
        // capture effectively final locals.
        Bundle[] heard = new Bundle[1];
        // This listener receives what is sent on car_conrol_notify. A custom message must arrive
        // there wrapped in the data bundle, with the JPush extra unchanged.
        new DalnorenBroadcastUtils(app).receiveBroadcast("car_conrol_notify")
                .setOnReceivebroadcastListener(i -> heard[0] = i.getBundleExtra("data"));
        jpush(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        assertEquals("reg-42", Constants.JPUSH_REGISTERID);
        String car = "{\"type\":\"3\",\"txt\":{\"carId\":1,\"gps\":\"34.3416,108.9402\",\"gpsTime\":\"2026-12-13 10:00:00\"}}";
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA, car);
        assertEquals(car, heard[0].getString("cn.jpush.android.EXTRA"));
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "车门未锁");
        // A received notification is expected to make the device vibrate for 1000 ms.
        assertEquals(1000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "车门未锁");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        // The receiver starts StartActivity from outside any activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void rongMessageAndWeChatReceiversReceive() {
        Intent wx = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Before sending, the test checks that the WeChat refresh action resolves to AppRegister
        // as its first receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(wx).get(0) instanceof AppRegister);
        send(wx);
        send(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED));
        send(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED));
        send(new Intent(app, MessageReceiver.class));
        // Exactly three of the four broadcasts must log the message 执行 under the tag TAG. The
        // count does not say which three.
        assertEquals(3, ShadowLog.getLogsForTag("TAG").stream().filter(l -> "执行".equals(l.msg)).count());
    }
}
