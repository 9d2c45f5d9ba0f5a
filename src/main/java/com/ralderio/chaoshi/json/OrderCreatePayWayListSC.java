/*
 * Holds the pay ways returned for a merchant, each with a numeric PayWay value, a name and a
 * selected flag. The accessors only store and return what is set.
 */
package com.ralderio.chaoshi.json;

import java.util.List;

public class OrderCreatePayWayListSC {
	private List<PayWay> MerchantPayWayList;

	public List<PayWay> getMerchantPayWayList() {
		return MerchantPayWayList;
	}

	public void setMerchantPayWayList(List<PayWay> merchantPayWayList) {
		MerchantPayWayList = merchantPayWayList;
	}

	public class PayWay{
		private int PayWay;
		private String PayWayName;
		/**
		 * Starts false for each new PayWay and is changed only by setSelected.
		 */
		private boolean selected=false;
		
		public int getPayWay() {
			return PayWay;
		}
		public void setPayWay(int payWay) {
			PayWay = payWay;
		}
		public String getPayWayName() {
			return PayWayName;
		}
		public void setPayWayName(String payWayName) {
			PayWayName = payWayName;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
	}
	

}
