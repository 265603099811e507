/*
 * Groups the request's status, the number of the last page and this page's offers. DetailBean
 * carries only the int status, which defaults to 0 when absent.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

import java.util.List;

/**
 * PARTINDEX 的整个回答：需求的状态 (detail.status 1 = 已签约)、报价的页数和本页的报价。
 */
public class SerDetailInfo {

    private DetailBean detail;
    private int last_page;
    private List<SerDetailBean> data;

    public DetailBean getDetail() {
        return detail;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<SerDetailBean> getData() {
        return data;
    }

    public static class DetailBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
