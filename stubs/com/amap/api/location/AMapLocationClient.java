// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). AMap's service needs
// the device and AMap's servers; this one reports what Android's LocationManager last knew (the most
// recent getLastKnownLocation over its providers), else error code 12 ("no location"), on the main
// thread, once or every interval of the option.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation l = locate();
            if (option.isOnceLocation()) started = false;
            else main.postDelayed(this, Math.max(1000, option.getInterval()));
            if (listener != null) listener.onLocationChanged(l);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) { option = o == null ? new AMapLocationClientOption() : o; }

    public void startLocation() {
        main.removeCallbacks(tick);
        started = true;
        main.post(tick);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String p : lm.getAllProviders()) {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
            // no permission or no such provider: no fix
        }
        if (best == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(12);
            none.setErrorInfo("无法获取位置");
            return none;
        }
        // AMap reports fixes inside China in GCJ-02, but this copies Android's WGS-84 fix as it
        // is. Any shift must go through CoordinateConverter.
        AMapLocation a = new AMapLocation(best);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    a.setCity(list.get(0).getLocality());
                    a.setAddress(list.get(0).getAddressLine(0));
                }
            } catch (Exception ignored) {
                // no address: the fix alone
            }
        }
        return a;
    }
}
