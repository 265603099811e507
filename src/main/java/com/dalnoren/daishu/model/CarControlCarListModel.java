/*
 * Contract for loading a car list from a URL with string parameters and optional loading text,
 * with results sent to the listener.
 */
package com.dalnoren.daishu.model;

import com.dalnoren.daishu.listener.CarControlCarListListener;

import java.util.HashMap;

public interface CarControlCarListModel {
    void loadData(String url, HashMap<String, String> params, String loadingText, final CarControlCarListListener listener);
}
