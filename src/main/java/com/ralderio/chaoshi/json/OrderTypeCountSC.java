/*
 * Holds four order counts as plain ints. Each reads 0 until its setter is called, so a count that
 * was never set looks the same as a real count of zero.
 */
package com.ralderio.chaoshi.json;

public class OrderTypeCountSC{
	private int WaitPayCount;
	private int WaitShipCount;
	private int WaitReceiveCount;
	private int WaitCreditCount;
	public int getWaitPayCount() {
		return WaitPayCount;
	}
	public void setWaitPayCount(int waitPayCount) {
		WaitPayCount = waitPayCount;
	}
	public int getWaitShipCount() {
		return WaitShipCount;
	}
	public void setWaitShipCount(int waitShipCount) {
		WaitShipCount = waitShipCount;
	}
	public int getWaitReceiveCount() {
		return WaitReceiveCount;
	}
	public void setWaitReceiveCount(int waitReceiveCount) {
		WaitReceiveCount = waitReceiveCount;
	}
	public int getWaitCreditCount() {
		return WaitCreditCount;
	}
	public void setWaitCreditCount(int waitCreditCount) {
		WaitCreditCount = waitCreditCount;
	}
	

}
