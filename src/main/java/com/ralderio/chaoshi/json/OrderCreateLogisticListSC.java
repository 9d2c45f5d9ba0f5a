/*
 * Holds the result of the merchant delivery query: a list of pick-up addresses and a list of
 * delivery types. Each delivery type has an ID, a name, a list of logistics companies and a
 * selected flag. The class only stores and returns the references it is given, and nothing here
 * fills or checks the lists.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.AddressPickUp;
import com.ralderio.chaoshi.entity.Logistic;

import java.util.List;

public class OrderCreateLogisticListSC {
	private List<AddressPickUp> AllPickUpAddressList;

	public List<AddressPickUp> getAllPickUpAddressList() {
		return AllPickUpAddressList;
	}
	public void setAllPickUpAddressList(List<AddressPickUp> allPickUpAddressList) {
		AllPickUpAddressList = allPickUpAddressList;
	}

	private List<DeliveryList> MerchantDeliveryList;
	
	/**
	 * This is a non-static inner class, so each instance needs an enclosing
	 * OrderCreateLogisticListSC.
	 */
	public class DeliveryList{
		private int LTypeID;//物流方式ID
		private String LTypeName;//物流方式名称
		private List<Logistic> DeliveryList;//物流公司列表
		/**
		 * Starts false for each new instance and changes only through setSelected.
		 */
		private boolean selected=false;
		
		public int getLTypeID() {
			return LTypeID;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		public void setLTypeID(int lTypeID) {
			LTypeID = lTypeID;
		}
		public String getLTypeName() {
			return LTypeName;
		}
		public void setLTypeName(String lTypeName) {
			LTypeName = lTypeName;
		}
		public List<Logistic> getDeliveryList() {
			return DeliveryList;
		}
		public void setDeliveryList(List<Logistic> deliveryList) {
			DeliveryList = deliveryList;
		}
		
	}

	public List<DeliveryList> getMerchantDeliveryList() {
		return MerchantDeliveryList;
	}

	public void setMerchantDeliveryList(List<DeliveryList> merchantDeliveryList) {
		MerchantDeliveryList = merchantDeliveryList;
	}




}
