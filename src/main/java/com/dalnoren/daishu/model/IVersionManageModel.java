/*
 * Contract for checking for a new app version, optionally with loading text, answered through
 * IVersionUpdateListener.
 */
package com.dalnoren.daishu.model;

import com.dalnoren.daishu.listener.IVersionUpdateListener;

/**
 * 版本检测model
 */
public interface IVersionManageModel {
    void checkNewVersion(boolean isShowLoading, String text, final IVersionUpdateListener listener);
}
