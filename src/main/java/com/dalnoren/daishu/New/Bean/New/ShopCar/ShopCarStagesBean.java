package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 一辆车的一个分期方案 (PAYMENTS 的一项)。
 */
public class ShopCarStagesBean {

    private String name;
    private String description;
    /**
     * Amounts and counts such as num and retainage_num are all strings, so convert them before
     * computing a plan's total.
     */
    private String down_payments;
    private String num;
    private String retainage_num;
    private String month_payments;
    private String retainage;
    private String retainage_payments;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_payments() {
        return down_payments;
    }

    public String getNum() {
        return num;
    }

    public String getRetainage_num() {
        return retainage_num;
    }

    public String getMonth_payments() {
        return month_payments;
    }

    public String getRetainage() {
        return retainage;
    }

    public String getRetainage_payments() {
        return retainage_payments;
    }
}
