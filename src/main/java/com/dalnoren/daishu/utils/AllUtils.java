/*
 * Process-wide helper singleton built on the application context from App, covering image display,
 * password encryption, unit conversion, popups, asset audio, time formatting, connectivity,
 * ad-link routing and map distance. Most methods keep no state, but two groups share public
 * fields. playAudioMore and playAudio use the two MediaPlayer fields so a first clip can chain
 * into a second. showPopupWidnowAll and showPopupWidnowAll2 share popupwindow and mIndex, so one
 * selection popup is shown at a time and each receives the previous choice. Because the instance
 * is global, these fields are shared by every caller.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalnoren.daishu.New.Activity.Main.BeautyActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarMainActivity;
import com.dalnoren.daishu.activity.App;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.CarCategoryListActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.net.utils.loginEcryptUtils.CryptUtil;
import com.dalnoren.daishu.view.alan.WrapPopupWindow;
import com.github.promeg.pinyinhelper.Pinyin;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllUtils {

    /**
     * Private so the single eagerly created mAllUtils, reached through getInstance, is the only
     * instance.
     */
    private AllUtils() {

    }

    /**
     * Read once when the singleton is built at class initialization, so App must already hold its
     * global context by the first use of AllUtils; isNetworkConnected answers false if this is
     * null.
     */
    public final Context mContext = App.getGlobalContext();

    public static final AllUtils mAllUtils = new AllUtils();

    public static AllUtils getInstance() {
        return mAllUtils;
    }

    /**
     * Style codes for displayImage; any other value loads nothing.
     */
    public static final int DEFAULT = 0;
    public static final int BOUND = 1;
    public static final int CIRCLE = 2;

    /**
     * The view is cast to ImageView. biankuang is the corner size for BOUND only, with 0 replaced
     * by 30; DEFAULT and CIRCLE ignore it.
     */
    public void displayImage(View view, String url, int style, int biankuang) {
        switch (style) {
            case DEFAULT:
                ImageLoader.getInstance().displayImage(url, (ImageView) view, new DisplayImageOptionsUtils().init());
                break;
            case BOUND:
                ImageLoader.getInstance().displayImage(url, (ImageView) view, new DisplayImageOptionsUtils().roundDisplayImageOptions((biankuang == 0 ? 30 : biankuang)));
                break;
            case CIRCLE:
                ImageLoader.getInstance().displayImage(url, (ImageView) view, new DisplayImageOptionsUtils().circleImageInit());
                break;
            default:
                break;
        }
    }

    /**
     * RSA-encrypts the password's platform-default-charset bytes with the embedded public key.
     * Base64.DEFAULT then wraps lines and ends with a newline, so the result contains line breaks.
     */
    public String enctyptPw(String password) {
        byte[] bt = CryptUtil.rsaEncrypt(password.getBytes(),
            CryptUtil.keyStrToPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxorweSALPrXENon8P1aTIwsDiy1wsTc6JyoZ/Ue7z84w4nLTJiCQ42+sCWqvVTSgJLXPSeXFftG/FfKzIpuDb8RotQbh11N5sOzflFfPkWG+i6MmFF40dIN7kJ+91we1/EEogELVxzp0YokyUlp7STwOYzZbdszEAsbp6JhQALr4Oe/x83Puj653xStpWR+EB9LAy15VrfYpjhAz31Sq4LvZZtIsKAVTrDjXBPl302I4DazO8d/d+pRwVefekrRJhqsMCAczfHFw2hDujDjhtMSAXmmoTqwCo4baFv9zqrqXXiSQyU/d2Cmqi01Jrp6sGLyiT69aEWcC5NTbgVZQsQIDAQAB"));
        return Base64.encodeToString(bt, Base64.DEFAULT);
    }

    public void startActivity(Context cxt, Class<?> cls) {
        Intent intent = new Intent(cxt, cls);
        cxt.startActivity(intent);
    }

    /**
     * @param cxt
     * @param view
     * @param releativeView 从该view开始弹出
     */
    public void showPopupWindow(Context cxt, View view, View releativeView) {
        // Focusable full-screen popup dropped below releativeView; a background drawable is set
        // because older Android versions only close a PopupWindow on outside touch or back when it
        // has one.
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(releativeView, 0, 0);
    }

    /**
     * @param cxt
     * @param view
     * @param relativeView 在该view底部弹出
     */
    public void showPopupWindowBottom(Context cxt, View view, View relativeView) {
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // relativeView only supplies the window; the popup sits at that window's bottom centre,
        // full width and as tall as its content.
        mPopupWindow.showAtLocation(relativeView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public float px2dip(int pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // No rounding here: 30 px at density 2 gives 15.0.
        return pxValue / scale;
    }

    public GradientDrawable getCircleBackgroundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setColor(color);
        // radius is in dp and converted first, e.g. 8 at density 2 becomes 16 px corners.
        drawable.setCornerRadius(dip2px(radius));
        return drawable;
    }

    public String HanzitoPinyin(String chinesS) {
        String pinyin = "";
        // Null input returns an empty string; the empty separator joins syllables with no spaces.
        if (chinesS != null) {
            pinyin = Pinyin.toPinyin(chinesS, "");
        }
        return pinyin;
    }

    /**
     * Shared with every caller through the singleton: mMediaPlayer holds the first clip of
     * playAudioMore, mMediaPlayer1 the clip started by playAudio.
     */
    public MediaPlayer mMediaPlayer;
    public MediaPlayer mMediaPlayer1;

    public void playAudioMore(final Context context, String filename1, final String filename2) {
        mMediaPlayer = null;
        mMediaPlayer1 = null;
        try {
            // openFd only works for assets stored uncompressed in the APK; a failure is printed
            // and nothing plays.
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(filename1);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // prepare() is synchronous, so the clip is loaded on the calling thread before start.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Chains only when a second name is given: the first player is released and
                    // playAudio plays filename2 with the same context.
                    if (!TextUtils.isEmpty(filename2)) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        playAudio(context, filename2);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAudio(Context context, String filename1) {
        mMediaPlayer = null;
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(filename1);
            mMediaPlayer1 = new MediaPlayer();
            mMediaPlayer1.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mMediaPlayer1.prepare();
            mMediaPlayer1.start();
            mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releases its own player when the clip ends and clears the field, so a
                    // finished playAudio leaves mMediaPlayer1 null.
                    if (mMediaPlayer1 != null) {
                        mMediaPlayer1.release();
                    }
                    mMediaPlayer1 = null;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* the selected index */
    public int mIndex;
    /* the instance of WrapPopupWindow */
    public WrapPopupWindow popupwindow;

    /**
     * show the popupwindow
     *
     * @param offset 选项卡与它父控件的偏移距离
     * @param cxt context
     * @param param 从该view开始弹出
     * @param title 选项列表
     * @param tv 显示选中项的控件
     * @return the index of selected item
     */
    public int showPopupWidnowAll(int offset, int width, int itemWidth,
                                  Context cxt, View param, final ArrayList<String> title, final TextView tv,
                                  String currentLocation) {
        // Any open popup is dismissed before a new one replaces it, so only one is shown at a
        // time.
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
        // With a null or empty title list or no target TextView nothing is shown and the current
        // mIndex is returned unchanged.
        if (title != null && title.size() > 0 && tv != null) {
            // The index from the previous choice is passed to WrapPopupWindow as the current
            // selection.
            popupwindow = new WrapPopupWindow(cxt, width, itemWidth, title,
                mIndex, currentLocation);
            popupwindow.showAsDropDown(param, offset, 0);
            popupwindow
                .setOnTextSeclectedListener(new WrapPopupWindow.OnTextSeclectedListener() {

                    @Override
                    public void textSelected(int index) {
                        tv.setText(title.get(index));
                        // Stored on the singleton, so the last choice is shared by every caller of
                        // both popup methods.
                        mIndex = index;
                    }
                });
            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popupwindow = null;
                }
            });
        }
        // Returns mIndex as it stands when the popup opens; a choice made later lands only in
        // mIndex and tv, so read mIndex after textSelected to get it.
        return mIndex;
    }

    /**
     * Same as showPopupWidnowAll, but each choice also fills tv_time from the parallel time list,
     * which must have an entry for every title index.
     */
    public int showPopupWidnowAll2(int offset, int width, int itemWidth,
                                   Context cxt, View param, final ArrayList<String> title, final ArrayList<String> time, final TextView tv,
                                   final TextView tv_time, String currentLocation) {
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
        if (title != null && title.size() > 0 && tv != null) {
            popupwindow = new WrapPopupWindow(cxt, width, itemWidth, title,
                mIndex, currentLocation);
            popupwindow.showAsDropDown(param, offset, 0);
            popupwindow
                .setOnTextSeclectedListener(new WrapPopupWindow.OnTextSeclectedListener() {

                    @Override
                    public void textSelected(int index) {
                        tv.setText(title.get(index));
                        if ((time.get(index) != null && !time.get(index).equals(""))) {
                            // Entries are seconds since the epoch, formatted by timedate; null or
                            // empty entries leave tv_time as it was.
                            tv_time.setText("服务截止日期：" + timedate(time.get(index)));
                        }

                        mIndex = index;
                    }
                });
            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popupwindow = null;
                }
            });
        }
        return mIndex;
    }

    /**
     * False when there is no context or no active network; otherwise the active network's
     * isAvailable() decides.
     */
    public boolean isNetworkConnected() {
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * ms is in milliseconds; Vibrator.vibrate needs the VIBRATE permission in the manifest.
     */
    public void vibrate(long ms) {
        Vibrator vib = (Vibrator) mContext
            .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(ms);
    }

    public String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Input is seconds since the epoch, scaled to milliseconds: "90" becomes 90000 ms.
        // Formatting uses the device time zone, and non-numeric input throws
        // NumberFormatException.
        long i = Long.parseLong(time);
        return sdr.format(new Date(i * 1000L));

    }

    /*实际时间戳转换*/
    public String timedate2(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unlike timedate, the input is already milliseconds and is not scaled.
        long i = Long.parseLong(time);
        return sdr.format(new Date(i));
    }

    /**
     * 将"yyyy/MM/dd"格式转化为秒
     *
     * @param Time
     * @return
     */
    public long Date2ms(String Time) {

        // Parses in the device time zone to local midnight of that day; the millisecond value is
        // divided by 1000, and any parse failure leaves the result 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        long date1 = 0;
        try {
            Date date = sdf.parse(Time);
            date1 = date.getTime() / 1000;
        } catch (Exception e) {
        }
        return date1;
    }

    public String readAssetsFile(String path) {
        String AssetsStr = "";
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            // The whole asset is read in one call into a buffer sized by available() and decoded
            // with the platform default charset; an IOException yields an empty string.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            AssetsStr = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return AssetsStr;
    }

    /*广告的跳转逻辑*/
    public void advertLink(Context context, String href, String type) {
        // Null, empty or unknown type strings do nothing; each known code opens one screen, some
        // only after a login check.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    // An empty href means no navigation for type 0.
                    if (!TextUtils.isEmpty(href)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", href);
                        context.startActivity(intent);
                    }
                    break;
                case "1":
                    //车手美妆
                    Intent intent1 = new Intent(context, BeautyActivity.class);
                    context.startActivity(intent1);
                    break;
                case "2":
                    //保险办理跳转到H5页面
                    if (!Global.checkoutLogin(context)) {
                        Global.showToast("请登录...", mContext);
                        break;
                    }
                    Intent intent2 = new Intent(context, WebActivity.class);
                    intent2.putExtra("url", Global.H5Map.get("baoxian"));
                    intent2.putExtra("hidetopbar", true);
                    context.startActivity(intent2);
                    break;
                case "3":
                    //优惠加油跳转的
                    Intent intent3 = new Intent(context, CarCategoryListActivity.class);
                    // Global's current location and city are passed as strings built by
                    // concatenation.
                    intent3.putExtra("latitude", "" + Global.mCurrLat);
                    intent3.putExtra("longtitude", "" + Global.mCurrLng);
                    intent3.putExtra("city", "" + Global.locationCity);
                    intent3.putExtra("isnowcity", true);
                    context.startActivity(intent3);
                    break;
                case "4":
                    // 我的vip跳转的
                    if (Global.checkoutLogin(context)) {
                        Intent intent5 = new Intent(context, WebActivity.class);
                        intent5.putExtra("url", Global.H5Map.get("vip"));
                        context.startActivity(intent5);
                    }
                    break;
                case "5":
                    // 车辆控制跳转的，设置了手势密码时先解锁
                    Intent intent6;
                    // A non-empty stored pattern under "pattern_lock_passwork" routes through
                    // PatternLockActivity first, marked with from_home; otherwise the control
                    // screen opens directly.
                    String password = com.dalnoren.daishu.utils.SpUtils.getString(context, "pattern_lock_passwork", "");
                    if (!TextUtils.isEmpty(password)) {
                        intent6 = new Intent(context, PatternLockActivity.class);
                        intent6.putExtra("from_home", "from_home");
                    } else {
                        intent6 = new Intent(context, ControlCarControlActivity.class);
                    }
                    context.startActivity(intent6);
                    break;
                case "6":
                    // 汽车商城跳转的
                    Intent intent7 = new Intent(context, CarShop1Activity.class);
                    context.startActivity(intent7);
                    break;
                case "7":
                    // 商品商铺跳转的
                    Intent intent8 = new Intent(mContext, ShopCarMainActivity.class);
                    context.startActivity(intent8);
                    break;
                case "8":
                    //需求广播跳转的
                    Intent intent9 = new Intent(mContext, ServiceMainActivity.class);
                    context.startActivity(intent9);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 根据经纬度计算两点之间的球面距离（千米）
     *
     * @param start
     * @param end
     * @return
     */
    public double getDistance(LatLng start, LatLng end) {
        // 0.017453292519943295 is π/180, converting degrees to radians.
        double lon1 = 0.017453292519943295D * start.longitude;
        double lon2 = 0.017453292519943295D * end.longitude;
        double lat1 = 0.017453292519943295D * start.latitude;
        double lat2 = 0.017453292519943295D * end.latitude;
        double radius = 6371.0D;
        // Spherical law of cosines on a 6371 km sphere: two equator points 1° of longitude apart
        // give acos(cos 0.01745) = 0.01745 rad, about 111.2 km.
        return Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * radius;
    }


    /*
     * GPS获取的经纬度，转为高德地图显示的经纬度
     */
    public LatLng fromGpsToAmap(double latitude, double Longitude) {
        LatLng lng = new LatLng(latitude, Longitude);
        // LatLng takes latitude first; the conversion itself is done by
        // CoordinateUtil.transformFromWGSToGCJ.
        return CoordinateUtil.transformFromWGSToGCJ(lng);
    }


}
