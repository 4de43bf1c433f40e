/*
 * Describes one price option by id, name and a text, with two float amounts that are read back as
 * Strings.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;

public class PreSharePriceBean implements Serializable {

	private String price_id;
	private String price_name;
	private String rec_text;
	private float final_price;
	private float earn_money;
	
	public String getPrice_id() {
		return price_id;
	}
	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}
	public String getPrice_name() {
		return price_name;
	}
	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}
	public String getRec_text() {
		return rec_text;
	}
	public void setRec_text(String rec_text) {
		this.rec_text = rec_text;
	}
	/**
	 * Both amount getters use CommonUtils.formatFloatTrimZero rather than the formatPriceFloat
	 * used by MyStoreBean, so the same number can show differently here; an unset amount passes
	 * 0.0f.
	 */
	public String getFinal_price() {
		return CommonUtils.formatFloatTrimZero(final_price);
	}
	public void setFinal_price(float final_price) {
		this.final_price = final_price;
	}
	public String getEarn_money() {
		return CommonUtils.formatFloatTrimZero(earn_money);
	}
	public void setEarn_money(float earn_money) {
		this.earn_money = earn_money;
	}
	
	

}
