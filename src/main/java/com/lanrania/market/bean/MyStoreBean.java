/*
 * Holds one store's data as plain fields with getters and setters. Most getters return the stored
 * value unchanged. The four profit getters instead turn a stored float into a display string
 * through CommonUtils, and isStoreNormal turns the status string into a boolean. Nothing is filled
 * in or checked here, so a String or object field stays null and a float stays 0 until a setter or
 * a deserializer sets it, and no call order is required. Other beans in this package hold it in
 * lists, among them PreShareBean, ProfitStatisticsBean and ProfitStoreBean.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;

public class MyStoreBean implements Serializable {

	/**
	 * profit_title and profit_title_end are plain text with no logic attached; nothing in this
	 * class joins them with the profit amounts, so any combining is done by the caller.
	 */
	private String profit_title;
	private String profit_title_end;
	private String store_name;
	private String auth_title;
	private String auth_content;
	private String expire_time;
	private String auth_sign_image;
	private String m_user_name;
	private String start_time;
	private String wechat_id;
	private String wechat_logo;
	private String wechat_txt;
	/**
	 * Kept as a String code rather than a boolean; isStoreNormal is the only method here that
	 * reads it, and only the exact text "1" counts as normal.
	 */
	private String store_status;

	/**
	 * These five title strings are label text returned as set; they are not formatted and are not
	 * tied to the float profit fields.
	 */
	private String store_today_profit_title;
	private String store_total_profit_title;
	private String store_total_friends_title;
	private String store_new_friends_title;
	private String store_yesterday_profit_title;

	/**
	 * The two UserInfoBean references sit beside the separate strings m_uid, h_uid and
	 * m_user_name; nothing here keeps an object and its id or name in step, so setting one leaves
	 * the others unchanged.
	 */
	private UserInfoBean m_user;
	private UserInfoBean h_user;
	/**
	 * The three profit amounts are stored as float but read back only as formatted Strings; there
	 * is no getter for the raw number, so code that needs to compute with an amount must keep its
	 * own copy of what it set.
	 */
	private float today_profit;
	private float total_profit;
	private float yesterday_profit;
	/**
	 * Counts such as this one, f_uid_count, f_count and the today and month friend numbers are
	 * held as Strings, so they are never parsed or range-checked here and may be null or
	 * non-numeric.
	 */
	private String super_friends_num;
	private String hongren_name;
	private String store_head_image;
	private String user_avatar;
	private String user_name;
	/**
	 * id, m_uid and h_uid are plain strings; no format or uniqueness is enforced by this class.
	 */
	private String id;
	private String m_uid;
	private String h_uid;
	private String f_uid_count;
	private String f_count;
	private String add_time;
	private String hongren_avatar;
	private String my_avatar;
	private String today_super_friends_num;
	private String month_super_friends_num;

	private String auth_code;
	private String content;
	private String remark;
	private String title;
	/**
	 * profit is a fourth float amount and is read back through the same formatter as the three
	 * above.
	 */
	private float profit;

	/**
	 * Calls equals on the constant so a null status gives false instead of throwing; "1" gives
	 * true, while "0", "", " 1" or any other text gives false because the match is exact.
	 */
	public boolean isStoreNormal() {
		return "1".equals(getStore_status());
	}

	public String getStore_yesterday_profit_title() {
		return store_yesterday_profit_title;
	}

	public void setStore_yesterday_profit_title(String store_yesterday_profit_title) {
		this.store_yesterday_profit_title = store_yesterday_profit_title;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStore_status() {
		return store_status;
	}

	public void setStore_status(String store_status) {
		this.store_status = store_status;
	}

	public String getF_count() {
		return f_count;
	}

	public void setF_count(String f_count) {
		this.f_count = f_count;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHongren_name() {
		return hongren_name;
	}

	public void setHongren_name(String hongren_name) {
		this.hongren_name = hongren_name;
	}

	public String getStore_head_image() {
		return store_head_image;
	}

	public void setStore_head_image(String store_head_image) {
		this.store_head_image = store_head_image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Declared between methods, but these are ordinary instance fields like those at the top;
	 * their position has no effect.
	 */
	private String right_tags_1;
	private String right_tags_2;

	public String getRight_tags_1() {
		return right_tags_1;
	}

	public void setRight_tags_1(String right_tags_1) {
		this.right_tags_1 = right_tags_1;
	}

	public String getRight_tags_2() {
		return right_tags_2;
	}

	public void setRight_tags_2(String right_tags_2) {
		this.right_tags_2 = right_tags_2;
	}

	public String getProfit_title() {
		return profit_title;
	}

	public void setProfit_title(String profit_title) {
		this.profit_title = profit_title;
	}

	public String getProfit_title_end() {
		return profit_title_end;
	}

	public void setProfit_title_end(String profit_title_end) {
		this.profit_title_end = profit_title_end;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public UserInfoBean getM_user() {
		return m_user;
	}

	public void setM_user(UserInfoBean m_user) {
		this.m_user = m_user;
	}

	public UserInfoBean getH_user() {
		return h_user;
	}

	public void setH_user(UserInfoBean h_user) {
		this.h_user = h_user;
	}

	public String getSuper_friends_num() {
		return super_friends_num;
	}

	public void setSuper_friends_num(String super_friends_num) {
		this.super_friends_num = super_friends_num;
	}

	/**
	 * Returns CommonUtils.formatPriceFloat of the stored float, so the getter's type (String)
	 * differs from the setter's (float); an instance never given a value passes 0.0f to the
	 * formatter.
	 */
	public String getToday_profit() {
		return CommonUtils.formatPriceFloat(today_profit);
	}

	public void setToday_profit(float today_profit) {
		this.today_profit = today_profit;
	}

	/**
	 * Same float-to-String formatting as getToday_profit, applied to the total amount.
	 */
	public String getTotal_profit() {
		return CommonUtils.formatPriceFloat(total_profit);
	}

	public void setTotal_profit(float total_profit) {
		this.total_profit = total_profit;
	}

	/**
	 * Same formatting again, for yesterday's amount.
	 */
	public String getYesterday_profit() {
		return CommonUtils.formatPriceFloat(yesterday_profit);
	}

	public void setYesterday_profit(float yesterday_profit) {
		this.yesterday_profit = yesterday_profit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getM_uid() {
		return m_uid;
	}

	public void setM_uid(String m_uid) {
		this.m_uid = m_uid;
	}

	public String getH_uid() {
		return h_uid;
	}

	public void setH_uid(String h_uid) {
		this.h_uid = h_uid;
	}

	public String getF_uid_count() {
		return f_uid_count;
	}

	public void setF_uid_count(String f_uid_count) {
		this.f_uid_count = f_uid_count;
	}

	/**
	 * add_time is a String here, while ProfitLogbean keeps its add_time as a long; no conversion
	 * happens between the two.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getHongren_avatar() {
		return hongren_avatar;
	}

	public void setHongren_avatar(String hongren_avatar) {
		this.hongren_avatar = hongren_avatar;
	}

	public String getMy_avatar() {
		return my_avatar;
	}

	public void setMy_avatar(String my_avatar) {
		this.my_avatar = my_avatar;
	}

	/**
	 * Formats the standalone profit field the same way as the other three amounts.
	 */
	public String getProfit() {
		return CommonUtils.formatPriceFloat(profit);
	}

	public void setProfit(float profit) {
		this.profit = profit;
	}

	public String getToday_super_friends_num() {
		return today_super_friends_num;
	}

	public void setToday_super_friends_num(String today_super_friends_num) {
		this.today_super_friends_num = today_super_friends_num;
	}

	public String getMonth_super_friends_num() {
		return month_super_friends_num;
	}

	public void setMonth_super_friends_num(String month_super_friends_num) {
		this.month_super_friends_num = month_super_friends_num;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAuth_title() {
		return auth_title;
	}

	public void setAuth_title(String auth_title) {
		this.auth_title = auth_title;
	}

	public String getAuth_content() {
		return auth_content;
	}

	public void setAuth_content(String auth_content) {
		this.auth_content = auth_content;
	}

	/**
	 * expire_time, like start_time, is an unparsed string; nothing here compares it with the
	 * current time.
	 */
	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getAuth_sign_image() {
		return auth_sign_image;
	}

	public void setAuth_sign_image(String auth_sign_image) {
		this.auth_sign_image = auth_sign_image;
	}

	public String getM_user_name() {
		return m_user_name;
	}

	public void setM_user_name(String m_user_name) {
		this.m_user_name = m_user_name;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	/**
	 * The three wechat fields are separate strings and are not checked against each other.
	 */
	public String getWechat_id() {
		return wechat_id;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}

	public String getWechat_logo() {
		return wechat_logo;
	}

	public void setWechat_logo(String wechat_logo) {
		this.wechat_logo = wechat_logo;
	}

	public String getWechat_txt() {
		return wechat_txt;
	}

	public void setWechat_txt(String wechat_txt) {
		this.wechat_txt = wechat_txt;
	}

	public String getStore_today_profit_title() {
		return store_today_profit_title;
	}

	public void setStore_today_profit_title(String store_today_profit_title) {
		this.store_today_profit_title = store_today_profit_title;
	}

	public String getStore_total_profit_title() {
		return store_total_profit_title;
	}

	public void setStore_total_profit_title(String store_total_profit_title) {
		this.store_total_profit_title = store_total_profit_title;
	}

	public String getStore_total_friends_title() {
		return store_total_friends_title;
	}

	public void setStore_total_friends_title(String store_total_friends_title) {
		this.store_total_friends_title = store_total_friends_title;
	}

	public String getStore_new_friends_title() {
		return store_new_friends_title;
	}

	public void setStore_new_friends_title(String store_new_friends_title) {
		this.store_new_friends_title = store_new_friends_title;
	}
}
