// Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch). AMap's needs its servers;
// this one answers on the main thread from what it is given: a reverse lookup gives the place Android's
// Geocoder knows for the point, else the coordinates themselves as the address (code 1000); a lookup by
// name gives Android's Geocoder's answer, else no result (code 1800).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) { this.context = context; }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public void getFromLocationAsyn(RegeocodeQuery q) {
        final LatLonPoint p = q.point;
        String text = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
        // Android's Geocoder blocks the calling thread here; AMap looks up off that thread and
        // only the answer comes on the main thread.
        try {
            List<Address> found = Geocoder.isPresent() && context != null
                    ? new Geocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                text = found.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
            // no place known: the coordinates
        }
        final RegeocodeResult r = new RegeocodeResult(new RegeocodeAddress(text));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(r, 1000);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery q) {
        final List<GeocodeAddress> list = new ArrayList<>();
        try {
            List<Address> found = Geocoder.isPresent() && context != null
                    ? new Geocoder(context).getFromLocationName(q.locationName, 1) : null;
            if (found != null) {
                for (Address a : found) list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
            }
        } catch (Exception ignored) {
            // no answer
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(list), list.isEmpty() ? 1800 : 1000);
            }
        });
    }
}
