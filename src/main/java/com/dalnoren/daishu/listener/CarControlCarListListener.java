/*
 * Callbacks for a car list request: success or failure with the bean, or error without data.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.CarControlCarListBean;

public interface CarControlCarListListener {
    void onSuccess(CarControlCarListBean dataBean);
    void onFailure(CarControlCarListBean dataBean);

    void onError();
}
