/*
 * An empty Activity with no layout or behaviour of its own.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;

public class Main3Activity extends Activity {
}
