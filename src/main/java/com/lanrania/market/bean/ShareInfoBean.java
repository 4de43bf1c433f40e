/*
 * Adds one nested ShareBean, held in shareInfo, on top of whatever BaseBean provides; it stays
 * null until set.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class ShareInfoBean extends BaseBean implements Serializable {

    private ShareBean shareInfo;

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
