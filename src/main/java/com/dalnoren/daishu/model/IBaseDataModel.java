/*
 * Contract for plain requests and for uploading the file at filePath under the fileTag field. Both
 * take string parameters and report to an IBaseDataListener.
 */
package com.dalnoren.daishu.model;

import com.dalnoren.daishu.listener.IBaseDataListener;

import java.util.HashMap;

public interface IBaseDataModel {
    void loadData(String url, HashMap<String, String> params, String loadingText, final IBaseDataListener listener);
    void uploadFiles(String url, HashMap<String, String> params,String fileTag, String filePath, final IBaseDataListener listener);
}
