/*
 * Carries a list of GoodBean items in goods_infos, in addition to whatever BaseBean holds.
 */
package com.lanrania.market.bean;

import java.util.List;

public class SearchGoodBean extends BaseBean {

	private List<GoodBean> goods_infos;

	public List<GoodBean> getGoods_infos() {
		return goods_infos;
	}

	public void setGoods_infos(List<GoodBean> goods_infos) {
		this.goods_infos = goods_infos;
	}

}
