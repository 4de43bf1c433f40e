/*
 * Pairs one ProfitStatisticsBean summary with a list of ProfitChartBean entries; both are stored
 * and returned as given, and either may be null.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitChartListBean implements Serializable{

	private ProfitStatisticsBean myProfitStatistics;
	private List<ProfitChartBean> list;

	public List<ProfitChartBean> getList() {
		return list;
	}

	public void setList(List<ProfitChartBean> list) {
		this.list = list;
	}

	public ProfitStatisticsBean getMyProfitStatistics() {
		return myProfitStatistics;
	}

	public void setMyProfitStatistics(ProfitStatisticsBean myProfitStatistics) {
		this.myProfitStatistics = myProfitStatistics;
	}

}
