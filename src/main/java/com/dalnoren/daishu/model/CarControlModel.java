/*
 * Contract for a car control request from a URL and parameters, with results reported through
 * CarControlListener.
 */
package com.dalnoren.daishu.model;

import com.dalnoren.daishu.listener.CarControlListener;

import java.util.HashMap;

public interface CarControlModel {
    void loadData(String url, HashMap<String, String> params, String loadingText, final CarControlListener listener);
}
