/*
 * Single-method callback that WarnDialog invokes, when one is set, as its cancel button is tapped.
 */
package com.dalnoren.daishu.Interface;

public interface CancleListener {
    void cancle();
}
