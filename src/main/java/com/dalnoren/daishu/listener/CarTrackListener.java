/*
 * Callbacks for a track request: success or failure with the bean, or error without data.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.CarTrackBean;

public interface CarTrackListener {
    void onSuccess(CarTrackBean dataBean);
    void onFailure(CarTrackBean dataBean);
    void onError();
}
