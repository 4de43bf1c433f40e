/*
 * Holds one record with an amount, a take type, a bank text, top and bottom texts, a time, a cash
 * type and a log id, all kept as Strings.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;

public class ProfitRecordBean implements Serializable {

	/**
	 * Public string constants; no method in this class uses them, so any comparison with take_type
	 * happens in callers.
	 */
	public final static String TYPE_ALIPAY = "alipay";
	public final static String TYPE_CARD = "card";

	/**
	 * Unlike the other amount beans, cash is kept as a String and formatted on read with
	 * CommonUtils.formatPriceString, so whatever text was set, including null, is handed to that
	 * formatter unchanged.
	 */
	private String cash;
	private String take_type;
	private String open_bank;
	private String top_txt;
	private String bottom_txt;
	private String add_time;
	private String cash_type;
	private String log_id;

	public String getCash() {
		return CommonUtils.formatPriceString(cash);
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getTake_type() {
		return take_type;
	}

	public void setTake_type(String take_type) {
		this.take_type = take_type;
	}

	public String getOpen_bank() {
		return open_bank;
	}

	public void setOpen_bank(String open_bank) {
		this.open_bank = open_bank;
	}

	public String getTop_txt() {
		return top_txt;
	}

	public void setTop_txt(String top_txt) {
		this.top_txt = top_txt;
	}

	public String getBottom_txt() {
		return bottom_txt;
	}

	public void setBottom_txt(String bottom_txt) {
		this.bottom_txt = bottom_txt;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCash_type() {
		return cash_type;
	}

	public void setCash_type(String cash_type) {
		this.cash_type = cash_type;
	}

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

}
