package com.dalnoren.daishu.Interface;

/**
 * Callback for order clicks: one method takes an order string, the other takes the row's status,
 * payment, order id and id.
 */
public interface OrderDetailListener {
    void clickOrderdetail(String txtOrder);

    void click(String status, String payment, String orderId, String id);
}
