/*
 * Holds one withdrawal account exactly as the server sends it; it has no setters, so values come
 * only from deserialization.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 提现账户（支付宝或银行卡）。支付宝用 account 和 alipay_icon；银行卡用 bank_name、
 * end_txt（尾号说明）和 audit_status（"10" 审核中，"20" 审核通过，其它为未通过）。
 */
public class AccountInfoBean implements Serializable {
    private String account;
    private String alipay_icon;
    private String bank_name;
    private String end_txt;
    /**
     * Kept as the raw server string; nothing here parses or checks it, so it is null when the
     * field is absent.
     */
    private String audit_status;

    public String getAccount() {
        return account;
    }

    public String getAlipay_icon() {
        return alipay_icon;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getEnd_txt() {
        return end_txt;
    }

    public String getAudit_status() {
        return audit_status;
    }
}
