/*
 * Holds a SKU id, quantity and purchase-source id for adding to the cart; only SkuId can be read
 * back through a getter.
 */
package com.ralderio.chaoshi.json;

public class AddShoppingCarSC {
	private int SkuId;
	private int Quantity;
	private int PurchaseSourceId;

	public int getSkuId() {
		return SkuId;
	}

	public void setSkuId(int skuId) {
		this.SkuId = skuId;
	}

	public void setQuantity(int quantity) {
		this.Quantity = quantity;
	}

	public void setPurchaseSourceId(int purchaseSourceId) {
		this.PurchaseSourceId = purchaseSourceId;
	}

}
