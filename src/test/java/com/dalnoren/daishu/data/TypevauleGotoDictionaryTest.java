/*
 * Checks that gotoViewChoose reads the type and href query parameters of an app link. For type 0
 * it must start WebActivity with the percent-decoded href as its url extra.
 */
package com.dalnoren.daishu.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalnoren.daishu.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypevauleGotoDictionaryTest {

    @Test
    public void appLinkOpensTheScreenItsTypeNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The href inside the link is percent-encoded, and the expected url is the same value
        // decoded once.
        new TypevauleGotoDictionary(activity).gotoViewChoose(
                "http://dalnoren-app/open_tabview?type=0&href=http%3A%2F%2Fapp.example%2Fpage%3Fa%3D1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/page?a=1", next.getStringExtra("url"));
    }
}
