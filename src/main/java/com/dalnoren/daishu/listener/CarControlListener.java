/*
 * Callbacks for a car control request: success or failure with the bean, or a bare error.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.CarControlBean;

public interface CarControlListener {
    void onSuccess(CarControlBean dataBean);
    void onFailure(CarControlBean dataBean);
    void onError();
}
