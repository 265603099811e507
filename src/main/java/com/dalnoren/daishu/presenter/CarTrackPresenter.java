/*
 * Posts a trip query through BaseDataPresenter.post, which handles the loading dialog and parsing,
 * then routes the CarTrackBean: null to onError, code 200 to onSuccess, anything else to
 * onFailure.
 */
package com.dalnoren.daishu.presenter;

import android.content.Context;

import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.listener.CarTrackListener;
import com.dalnoren.daishu.model.CarTrackModel;

import java.util.HashMap;

/**
 * Loads a car's trips into a CarTrackBean, with BaseDataPresenter's rule.
 */
public class CarTrackPresenter extends BaseDataPresenter implements CarTrackModel {

    public CarTrackPresenter(Context context) {
        super(context);
    }

    @Override
    public void loadData(String url, HashMap<String, String> params, String loadingText, final CarTrackListener listener) {
        post(url, params, loadingText, CarTrackBean.class, new Reply<CarTrackBean>() {
            @Override
            public void done(CarTrackBean bean) {
                // A bean with, e.g., code 404 still reaches onFailure, so the listener can read
                // its fields.
                if (bean == null) {
                    listener.onError();
                } else if (bean.code == 200) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFailure(bean);
                }
            }
        });
    }
}
