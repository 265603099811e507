/*
 * Adds a version-data success overload, so implementers must provide both onSuccess methods.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.VersionUpdateDataBean;

public interface IVersionUpdateListener extends IBaseDataListener {
    void onSuccess(VersionUpdateDataBean dataBean);
}
