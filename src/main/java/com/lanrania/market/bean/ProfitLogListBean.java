/*
 * Same shape as ProfitChartListBean but for log entries: one ProfitStatisticsBean summary and a
 * list of ProfitLogbean items, both stored and returned as given.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitLogListBean implements Serializable {

	private ProfitStatisticsBean myProfitStatistics;
	private List<ProfitLogbean> list;

	public List<ProfitLogbean> getList() {
		return list;
	}

	public void setList(List<ProfitLogbean> list) {
		this.list = list;
	}

	public ProfitStatisticsBean getMyProfitStatistics() {
		return myProfitStatistics;
	}

	public void setMyProfitStatistics(ProfitStatisticsBean myProfitStatistics) {
		this.myProfitStatistics = myProfitStatistics;
	}

}
