/*
 * Posts the car-list request through BaseDataPresenter.post and routes the parsed
 * CarControlCarListBean itself: null to onError, code 200 to onSuccess, any other code to
 * onFailure.
 */
package com.dalnoren.daishu.presenter;

import android.content.Context;

import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.listener.CarControlCarListListener;
import com.dalnoren.daishu.model.CarControlCarListModel;

import java.util.HashMap;

/**
 * Loads the member's cars into a CarControlCarListBean, with BaseDataPresenter's rule.
 */
public class CarControlCarListPrenter extends BaseDataPresenter implements CarControlCarListModel {

    public CarControlCarListPrenter(Context context) {
        super(context);
    }

    @Override
    public void loadData(String url, HashMap<String, String> params, String loadingText, final CarControlCarListListener listener) {
        post(url, params, loadingText, CarControlCarListBean.class, new Reply<CarControlCarListBean>() {
            @Override
            public void done(CarControlCarListBean bean) {
                // null covers both a failed request and an unreadable body; deliver can't be
                // reused because it takes only a BaseDataBean.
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
