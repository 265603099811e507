// Stand-in for AMap's geocode query (com.amap.api.services.geocoder.GeocodeQuery).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    /**
     * City is ignored; AMap narrows the search to it.
     */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
