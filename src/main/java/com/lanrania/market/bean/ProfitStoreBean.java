/*
 * Groups a list of MyStoreBean items with one ProfitStatisticsBean summary and a month string; all
 * three are stored and returned unchanged.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitStoreBean implements Serializable{
	
	private List<MyStoreBean> myStore;
	private ProfitStatisticsBean myProfitStatistics;
	
	/**
	 * month is free text; no format is parsed or checked here.
	 */
	private String month;

	public List<MyStoreBean> getMyStore() {
		return myStore;
	}

	public void setMyStore(List<MyStoreBean> myStore) {
		this.myStore = myStore;
	}

	public ProfitStatisticsBean getMyProfitStatistics() {
		return myProfitStatistics;
	}

	public void setMyProfitStatistics(ProfitStatisticsBean myProfitStatistics) {
		this.myProfitStatistics = myProfitStatistics;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	
}
