package com.dalnoren.daishu.activity.ControlCar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dalnoren.daishu.TestBackend;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.AreaB;
import backend.Backend;
import backend.Member;

/** Area A's test helpers: cars of the seed member in the backend's shared store, and waiting. */
final class ACars {

    static Map<String, String> add(Backend b, String num, boolean active, boolean isDefault) {
        Member m = b.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = AreaB.newCar(b, m);
        car.put("prov_key", "京");
        car.put("num", num);
        car.put("brand", "大众");
        car.put("series", "帕萨特");
        car.put("module", "2.0T");
        car.put("is_active", active ? "1" : "0");
        car.put("is_default", isDefault ? "1" : "0");
        b.list(m, "cars").add(car);
        return car;
    }

    /** Runs the main looper (its clock too, 100 ms a step) until the condition holds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Clicks a button of the dialog shown last. */
    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ACars() {
    }
}
