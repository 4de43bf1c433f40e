/*
 * Adds to BaseBean a list of TagListBean sections, held as given and null until set.
 */
package com.lanrania.market.bean;

import java.util.List;

public class TagListBaseBean extends BaseBean {
    private List<TagListBean> tags_list;

    public List<TagListBean> getTags_list() {
        return tags_list;
    }

    public void setTags_list(List<TagListBean> tags_list) {
        this.tags_list = tags_list;
    }
}
