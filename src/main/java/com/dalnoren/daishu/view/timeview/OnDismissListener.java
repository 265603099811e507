/*
 * Callback that receives an untyped object when something is dismissed.
 */
package com.dalnoren.daishu.view.timeview;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
