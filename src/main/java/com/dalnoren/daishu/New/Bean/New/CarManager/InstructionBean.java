/*
 * Read-only holder for a title and its link, both kept as text without checks.
 */
package com.dalnoren.daishu.New.Bean.New.CarManager;

/**
 * 使用说明 (INDEXGETS 的一项)：标题和详情页链接。
 */
public class InstructionBean {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
