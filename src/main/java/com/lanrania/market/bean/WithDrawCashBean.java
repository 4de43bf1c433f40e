/*
 * Read-only snapshot of the withdraw page with no setters, filled from outside and never changed
 * here. Because it is Serializable, the two AccountInfoBean fields must be serializable too. The
 * two booleans are looked up under either the snake_case or the camelCase key through
 * SerializedName alternates; every other field uses its own name as the key. remaining is the only
 * number; the other amounts, ratios and the multiple stay strings.
 */
package com.lanrania.market.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提现页数据：已绑定的账户、可提现金额与规则、各处提示文字。
 * 金额类字段保持服务器给出的文字，由 WithDrawCashActivity 自己解析。
 */
public class WithDrawCashBean implements Serializable {
    /**
     * Both bound accounts share AccountInfoBean; an account the response omits stays null.
     */
    private AccountInfoBean alipay;
    private AccountInfoBean card;
    /**
     * 当前是否在可提现时间内。
     */
    @SerializedName(value = "in_time", alternate = {"inTime"})
    private boolean inTime;
    private String small_tips;
    private String small_tips_button;
    private String can_take_profit;
    private String tax_ratio;
    private String take_cash_multiple;
    /**
     * 是否显示账户余额 remaining。
     */
    @SerializedName(value = "show_remaining", alternate = {"showRemaining"})
    private boolean showRemaining;
    /**
     * Defaults to 0.0 when absent, unlike the string amounts, which default to null.
     */
    private double remaining;
    private String tax_ratio_txt;
    private String input_tip;
    private String multiple_error_tip;
    private String rule_tips;
    private String can_take_cash_time;
    /**
     * 默认提现账户："alipay" 或 "card"。
     */
    private String default_type;

    public AccountInfoBean getAlipay() {
        return alipay;
    }

    public AccountInfoBean getCard() {
        return card;
    }

    public boolean isInTime() {
        return inTime;
    }

    public String getSmall_tips() {
        return small_tips;
    }

    public String getSmall_tips_button() {
        return small_tips_button;
    }

    public String getCan_take_profit() {
        return can_take_profit;
    }

    public String getTax_ratio() {
        return tax_ratio;
    }

    public String getTake_cash_multiple() {
        return take_cash_multiple;
    }

    public boolean isShowRemaining() {
        return showRemaining;
    }

    public double getRemaining() {
        return remaining;
    }

    public String getTax_ratio_txt() {
        return tax_ratio_txt;
    }

    public String getInput_tip() {
        return input_tip;
    }

    public String getMultiple_error_tip() {
        return multiple_error_tip;
    }

    public String getRule_tips() {
        return rule_tips;
    }

    public String getCan_take_cash_time() {
        return can_take_cash_time;
    }

    /**
     * Returns the raw string; nothing here checks it against the two documented values.
     */
    public String getDefault_type() {
        return default_type;
    }
}
