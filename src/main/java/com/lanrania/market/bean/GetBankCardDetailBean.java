/*
 * Groups three BankCardBean records, named card, alipay and alipay_icon. Each one is set
 * separately and stays null when absent, so callers must check each one before reading its fields.
 */
package com.lanrania.market.bean;

public class GetBankCardDetailBean extends BaseBean {
    private BankCardBean card;
    private BankCardBean alipay;
 private BankCardBean alipay_icon;

    public BankCardBean getAlipay_icon() {
        return alipay_icon;
    }

    public void setAlipay_icon(BankCardBean alipay_icon) {
        this.alipay_icon = alipay_icon;
    }

    public BankCardBean getCard() {
        return card;
    }

    public void setCard(BankCardBean card) {
        this.card = card;
    }

    public BankCardBean getAlipay() {
        return alipay;
    }

    public void setAlipay(BankCardBean alipay) {
        this.alipay = alipay;
    }
}
