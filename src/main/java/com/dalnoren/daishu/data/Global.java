package com.dalnoren.daishu.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.dalnoren.daishu.activity.LoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state (signed-in member, location, screen size) and small helpers.
 */
public class Global {

    /** The signed-in member as the server sent it; null when signed out. */
    public static Map<String, String> USERINFOMAP;
    /** Web page links by name ("vip", "baoxian", "partner", ...). */
    public static Map<String, String> H5Map = new HashMap<>();
    /** Saved sign-in parameters (serialized under "login"). */
    public static HashMap<String, String> LOGIN_INFO_MAP;
    /** Saved third-party open id (serialized under "login_open_id"). */
    public static String LOGIN_OPENID;
    /**
     * Read once, when the class loads.
     */
    public static int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * 0.0 until a location is stored.
     */
    public static double mCurrLat;
    public static double mCurrLng;
    public static String locationCity;

    /**
     * 0 until getScreenWH has run.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Every file logout deletes.
     */
    private static final String[] LOGIN_KEYS = {"login", "login_open_id", "data"};

    public static void showToast(final String msg, final Context context) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Toasts need a looper thread; off the main thread the toast is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * True when a member is signed in; otherwise opens the sign-in screen and returns false.
     */
    public static boolean checkoutLogin(Context context) {
        if (USERINFOMAP != null) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /** Forgets the member, the saved sign-in data and the session cookies the web pages got. */
    public static void logout(Context context) {
        USERINFOMAP = null;
        LOGIN_INFO_MAP = null;
        LOGIN_OPENID = null;
        for (String key : LOGIN_KEYS) {
            serializeData(context, null, key);
        }
        CookieManager.getInstance().removeAllCookie();
    }

    /** Saves value under key in the app's files; a null value removes the key. */
    public static void serializeData(Context context, Object value, String key) {
        File file = new File(context.getFilesDir(), key);
        if (value == null) {
            // A missing file is fine; the result of delete is not checked.
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            // Overwrites any earlier value. The value and everything it refers to must be
            // Serializable; otherwise the IOException is printed and swallowed.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The value saved under key, or null when there is none. */
    public static Object readSerializeData(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A file that no longer matches the class, or is unreadable, is printed and read as
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Errors on close are swallowed.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            // Looks up this app's own package; on failure the method returns 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The query of a url (or a bare "a=1&b=2" string) as a map of decoded values. */
    public static HashMap<String, String> parseCustomUrl(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        // No '?' makes indexOf -1, so the whole string is the query: "a=1&b=2" and "x?a=1&b=2"
        // both give a→1, b→2.
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped. "a=" maps a to "", and a
            // repeated name keeps its last value.
            if (eq > 0) {
                map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            // Decodes %XX escapes and '+' as space; a malformed escape such as "%zz" keeps the raw
            // text.
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static int dipTopx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Calls phone directly when CALL_PHONE is granted, else opens the dialler with it. */
    public static void callPhone(Context context, String phone) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // Without CALL_PHONE the dialler opens with the number filled in, and the user places the
        // call.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays a sound file from the assets. */
    public static void playAudio(Context context, String assetName) {
        try {
            // openFd only works for assets stored uncompressed; otherwise it throws and nothing
            // plays.
            AssetFileDescriptor fd = context.getAssets().openFd(assetName);
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            fd.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player when playback ends.
                    mp.release();
                }
            });
            // prepare blocks the calling thread until the asset is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
