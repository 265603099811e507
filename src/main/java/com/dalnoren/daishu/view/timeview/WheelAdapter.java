/*
 * Data source for a wheel: item count, item at an index, and the reverse lookup.
 */
package com.dalnoren.daishu.view.timeview;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
