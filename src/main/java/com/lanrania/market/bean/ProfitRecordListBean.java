/*
 * Carries a list of ProfitRecordBean items in addition to whatever BaseBean holds.
 */
package com.lanrania.market.bean;

import java.util.List;

public class ProfitRecordListBean extends BaseBean {

	private List<ProfitRecordBean> list;

	public List<ProfitRecordBean> getList() {
		return list;
	}

	public void setList(List<ProfitRecordBean> list) {
		this.list = list;
	}

}
