/*
 * Summarises profit figures: counts and an id as Strings, amounts as numbers, and a set of title
 * and tip texts. Each amount getter returns a String built by CommonUtils, using formatPriceDouble
 * for the double fields and formatPriceFloat for the float fields, so the setter takes a number
 * while the getter gives text. It also holds a list of MyStoreBean and is itself held by the
 * chart, log and store list beans.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ProfitStatisticsBean implements Serializable{

	private String store_num;
	private String super_friends_num;
	/**
	 * total_profit and can_take_profit are doubles, while the other amounts are floats; a float
	 * keeps only about seven significant digits, so 123456.78 set as a float is held as
	 * 123456.78125, while a double keeps such larger sums closer to the value set.
	 */
	private double total_profit;
	private float today_profit;
	private float yesterday_profit;
	private float this_month_profit;
	/**
	 * search_args_huid is stored and returned unchanged; nothing in this class reads it.
	 */
	private String search_args_huid;
	private double can_take_profit;
	private float expected_profit;
	
	/**
	 * The title and tip strings are label text only, with no link enforced to the amounts they are
	 * shown beside.
	 */
	private String top_title;
	private String bottom_title_1;
	private String bottom_title_2;
	private String bottom_title_3;
	private String can_take_tip;
	private String expected_profit_tip;
	private String today_profit_tip;
	private String this_month_profit_tip;

	
	
	public String getSearch_args_huid() {
		return search_args_huid;
	}

	public void setSearch_args_huid(String search_args_huid) {
		this.search_args_huid = search_args_huid;
	}

	public String getStore_num() {
		return store_num;
	}

	public void setStore_num(String store_num) {
		this.store_num = store_num;
	}

	public String getSuper_friends_num() {
		return super_friends_num;
	}

	public void setSuper_friends_num(String super_friends_num) {
		this.super_friends_num = super_friends_num;
	}

	/**
	 * Declared between methods but an ordinary field; the list is returned as the same reference
	 * that was set.
	 */
	private List<MyStoreBean> store_list;

	public List<MyStoreBean> getStore_list() {
		return store_list;
	}

	public void setStore_list(List<MyStoreBean> store_list) {
		this.store_list = store_list;
	}

	/**
	 * Uses formatPriceDouble to match the double field; the float getters below use
	 * formatPriceFloat instead, and an unset value passes 0.0.
	 */
	public String getTotal_profit() {
		return CommonUtils.formatPriceDouble(total_profit);
	}

	public void setTotal_profit(double total_profit) {
		this.total_profit = total_profit;
	}

	public String getToday_profit() {
		return CommonUtils.formatPriceFloat(today_profit);
	}

	public void setToday_profit(float today_profit) {
		this.today_profit = today_profit;
	}

	public String getYesterday_profit() {
		return CommonUtils.formatPriceFloat(yesterday_profit);
	}

	public void setYesterday_profit(float yesterday_profit) {
		this.yesterday_profit = yesterday_profit;
	}

	public String getThis_month_profit() {
		return CommonUtils.formatPriceFloat(this_month_profit);
	}

	public void setThis_month_profit(float this_month_profit) {
		this.this_month_profit = this_month_profit;
	}

	/**
	 * can_take_profit is the second double amount and is formatted the same way as total_profit.
	 */
	public String getCan_take_profit() {
		return CommonUtils.formatPriceDouble(can_take_profit);
	}

	public void setCan_take_profit(double can_take_profit) {
		this.can_take_profit = can_take_profit;
	}

	public String getExpected_profit() {
		return CommonUtils.formatPriceFloat(expected_profit);
	}

	public void setExpected_profit(float expected_profit) {
		this.expected_profit = expected_profit;
	}

	public String getTop_title() {
		return top_title;
	}

	public void setTop_title(String top_title) {
		this.top_title = top_title;
	}

	public String getBottom_title_1() {
		return bottom_title_1;
	}

	public void setBottom_title_1(String bottom_title_1) {
		this.bottom_title_1 = bottom_title_1;
	}

	public String getBottom_title_2() {
		return bottom_title_2;
	}

	public void setBottom_title_2(String bottom_title_2) {
		this.bottom_title_2 = bottom_title_2;
	}

	public String getBottom_title_3() {
		return bottom_title_3;
	}

	public void setBottom_title_3(String bottom_title_3) {
		this.bottom_title_3 = bottom_title_3;
	}

	public String getCan_take_tip() {
		return can_take_tip;
	}

	public void setCan_take_tip(String can_take_tip) {
		this.can_take_tip = can_take_tip;
	}

	public String getExpected_profit_tip() {
		return expected_profit_tip;
	}

	public void setExpected_profit_tip(String expected_profit_tip) {
		this.expected_profit_tip = expected_profit_tip;
	}

	public String getToday_profit_tip() {
		return today_profit_tip;
	}

	public void setToday_profit_tip(String today_profit_tip) {
		this.today_profit_tip = today_profit_tip;
	}

	public String getThis_month_profit_tip() {
		return this_month_profit_tip;
	}

	public void setThis_month_profit_tip(String this_month_profit_tip) {
		this.this_month_profit_tip = this_month_profit_tip;
	}
	
}
