package com.dalnoren.daishu.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client; successful fixes go to the {@link AMapLocationChanged} listener.
 */
public class LocationUtil implements AMapLocationListener {

    public interface AMapLocationChanged {
        void aMapLocation(AMapLocation aMapLocation);
    }

    private final Activity mActivity;
    private AMapLocationClient mClient;
    private AMapLocationChanged mChanged;
    private AMapLocationListener mListener;
    private boolean mOnce;

    public LocationUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Starts locating.
     *
     * @param onceLocation one fix, then the client stops; otherwise a fix every interval ms
     * @param interval     ms between fixes
     * @param mockEnable   whether mock locations are accepted
     * @param listener     also told of every result, errors included (may be null)
     */
    public LocationUtil initLocationAndStart(boolean onceLocation, int interval, boolean mockEnable,
                                             AMapLocationListener listener) {
        // Any earlier client is stopped first, so only one runs per instance.
        stop();
        mOnce = onceLocation;
        mListener = listener;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(onceLocation);
        option.setMockEnable(mockEnable);
        option.setInterval(interval);
        // Built on the application context so the client holds no Activity.
        mClient = new AMapLocationClient(mActivity.getApplicationContext());
        mClient.setLocationOption(option);
        mClient.setLocationListener(this);
        mClient.startLocation();
        return this;
    }

    public void setAMapLocationChanged(AMapLocationChanged changed) {
        this.mChanged = changed;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mListener != null) {
            // Told before any filtering, so it also gets null and failed results.
            mListener.onLocationChanged(location);
        }
        if (location == null) {
            return;
        }
        // Only error code 0 is a fix; failures are logged and never reach mChanged.
        if (location.getErrorCode() != 0) {
            MyLog.e("location error " + location.getErrorCode() + ": " + location.getErrorInfo());
        } else if (mChanged != null) {
            mChanged.aMapLocation(location);
        }
        // In one-shot mode the first result ends the client, even a failed one.
        if (mOnce) {
            stop();
        }
    }

    private void stop() {
        if (mClient != null) {
            mClient.stopLocation();
            mClient.onDestroy();
            // Nulled so a second stop does nothing.
            mClient = null;
        }
    }
}
