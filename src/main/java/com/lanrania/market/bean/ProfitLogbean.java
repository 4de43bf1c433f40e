/*
 * Holds one profit log entry: two title texts, a cash type, a tid, a log id, a read flag, an
 * amount and a time.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;

public class ProfitLogbean implements Serializable{
	private String title;
	private String title_end;
	private String cash_type;
	private String tid;
	/**
	 * cash is stored as a float and can be read only as a String, through
	 * CommonUtils.formatFloatTrimZero; an unset value passes 0.0f.
	 */
	private float cash;
	/**
	 * add_time is a long here, unlike the String add_time of MyStoreBean and ProfitRecordBean;
	 * this class sets no unit for it.
	 */
	private long add_time;
	private String log_id;
	/**
	 * is_read is a String, not a boolean, and nothing here interprets its value.
	 */
	private String is_read;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_end() {
		return title_end;
	}

	public void setTitle_end(String title_end) {
		this.title_end = title_end;
	}

	public String getCash_type() {
		return cash_type;
	}

	public void setCash_type(String cash_type) {
		this.cash_type = cash_type;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCash() {
		return CommonUtils.formatFloatTrimZero(cash);
	}

	public void setCash(float cash) {
		this.cash = cash;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

}
