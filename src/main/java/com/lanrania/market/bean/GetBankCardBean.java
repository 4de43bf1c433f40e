/*
 * Wraps one GetBankCardDetailBean under the key data, which is null until it is set.
 */
package com.lanrania.market.bean;

public class GetBankCardBean extends BaseBean {
    private GetBankCardDetailBean data;

    public GetBankCardDetailBean getData() {
        return data;
    }

    public void setData(GetBankCardDetailBean data) {
        this.data = data;
    }
}
