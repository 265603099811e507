/*
 * Generic request callbacks: success or failure with a BaseDataBean, or error without data.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.BaseDataBean;

public interface IBaseDataListener {
    void onSuccess(BaseDataBean dataBean);
    void onFailure(BaseDataBean dataBean);

    void onError();
}
