/*
 * Contract for loading track data from a URL and parameters, with results reported through
 * CarTrackListener.
 */
package com.dalnoren.daishu.model;

import com.dalnoren.daishu.listener.CarTrackListener;

import java.util.HashMap;

public interface CarTrackModel {
    void loadData(String url, HashMap<String, String> params, String loadingText, final CarTrackListener listener);
}
