/*
 * Groups the data for a share step: a list of price options, a list of MyStoreBean stores and a
 * text string, on top of whatever BaseBean carries. Both lists are returned as the same references
 * that were set and stay null if never set.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class PreShareBean extends BaseBean implements Serializable {

	private List<PreSharePriceBean> price_list;
	private List<MyStoreBean> store_list;
	
	private String share_store_txt;

	public List<PreSharePriceBean> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(List<PreSharePriceBean> price_list) {
		this.price_list = price_list;
	}

	public List<MyStoreBean> getStore_list() {
		return store_list;
	}

	public void setStore_list(List<MyStoreBean> store_list) {
		this.store_list = store_list;
	}

	public String getShare_store_txt() {
		return share_store_txt;
	}

	public void setShare_store_txt(String share_store_txt) {
		this.share_store_txt = share_store_txt;
	}

	
}
