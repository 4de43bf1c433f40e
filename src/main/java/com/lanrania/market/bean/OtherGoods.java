/*
 * Read-only pair of title and body; the content is kept as raw HTML text and is not parsed here.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 商品详情里的"说明"页：标题和 HTML 内容。GoodBean 是 Serializable，所以它也必须是。
 */
public class OtherGoods implements Serializable {
    private String other_title;
    private String other_content;

    public String getOther_title() {
        return other_title;
    }

    public String getOther_content() {
        return other_content;
    }
}
