/*
 * Tests Global's sign-in helpers. checkoutLogin treats a null USERINFOMAP as signed out and opens
 * LoginActivity. serializeData and readSerializeData store and return objects under a key, and
 * logout clears USERINFOMAP and removes the stored login and data entries.
 */
package com.dalnoren.daishu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnoren.daishu.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkoutLoginOpensLoginOnlyWhenSignedOut() {
        // A null map means signed out. Even an empty map counts as signed in below, so only
        // whether the map exists matters, not what it holds.
        Global.USERINFOMAP = null;
        assertFalse(Global.checkoutLogin(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Global.USERINFOMAP = new HashMap<>();
        assertTrue(Global.checkoutLogin(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serializedDataSurvivesUntilLogout() {
        // Nothing is stored under login at the start, and reading a missing key returns null.
        assertNull(Global.readSerializeData(app, "login"));
        HashMap<String, String> login = new HashMap<>();
        login.put("phone", "13800138000");
        Global.serializeData(app, login, "login");
        Global.serializeData(app, "token-1", "data");
        assertEquals(login, Global.readSerializeData(app, "login"));
        assertEquals("token-1", Global.readSerializeData(app, "data"));

        Global.USERINFOMAP = new HashMap<>();
        // logout must remove both stored entries written above and set the in-memory map to null.
        Global.logout(app);
        assertNull(Global.USERINFOMAP);
        assertNull(Global.readSerializeData(app, "login"));
        assertNull(Global.readSerializeData(app, "data"));
    }
}
