/*
 * Read-only holder for one tag group: five strings with getters and no setters, so values only
 * arrive through deserialization. It is Serializable because VideoDetailBean.ResBean, itself
 * Serializable, keeps one in tag_info.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 商品标签（分组）信息：标签 id、名称、描述，所属红人 uid，以及分页用的最后一个商品 id。
 */
public class TagBean implements Serializable {
    private String tag_id;
    private String tag_name;
    private String tag_desc;
    private String h_uid;
    private String last_id;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public String getH_uid() {
        return h_uid;
    }

    public String getLast_id() {
        return last_id;
    }
}
