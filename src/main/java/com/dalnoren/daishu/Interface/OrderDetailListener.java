package com.dalnoren.daishu.Interface;

/**
 * Callback for order clicks: one method takes an order string, the other takes the text, phone,
 * type and amount values.
 */
public interface OrderDetailListener {
    void clickOrderdetail(String txtOrder);

    void click(String text, String textPhone, String textType, String textMoney);
}
