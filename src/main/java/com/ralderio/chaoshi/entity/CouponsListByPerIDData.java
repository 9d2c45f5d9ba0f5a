package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * Holds one page of coupons. CouponsPageData carries the Datas list, typed as
 * CouponsListData.Coupons, beside DataCount, PageSize and PageIndex and the response's
 * CommandName, ErrorCode and ErrorMessage. Every field, outer and inner, has a plain setter and
 * getter with no checks.
 */
public class CouponsListByPerIDData{
		/**
		 * Null until setCouponsPageData is called, since the field has no initializer.
		 */
		private CouponsPageData CouponsPageData;
		public void setCouponsPageData(CouponsPageData couponsPageData)
		{
			this.CouponsPageData = couponsPageData;
		}
		public CouponsPageData getCouponsPageData()
		{
			return this.CouponsPageData;
		}
		/**
		 * A non-static inner class, so a new one needs an outer instance, as in outer.new
		 * CouponsPageData().
		 */
		public class CouponsPageData
		{
				/**
				 * Reuses the Parcelable Coupons type, so entries on this page can be parcelled
				 * like those of CouponsListData.
				 */
				private List<CouponsListData.Coupons> Datas;
				private int DataCount;
				private int PageSize;
				private int PageIndex;
				private String CommandName;
				private int ErrorCode;
				private String ErrorMessage;
				/**
				 * Stores the caller's list without copying it.
				 */
				public void setDatas(List<CouponsListData.Coupons> Datas)
				{
					this.Datas = Datas;
				}
				public List<CouponsListData.Coupons> getDatas()
				{
					return this.Datas;
				}
				public void setDataCount(int DataCount)
				{
					this.DataCount = DataCount;
				}
				public int getDataCount()
				{
					return this.DataCount;
				}
				public void setPageSize(int PageSize)
				{
					this.PageSize = PageSize;
				}
				public int getPageSize()
				{
					return this.PageSize;
				}
				public void setPageIndex(int PageIndex)
				{
					this.PageIndex = PageIndex;
				}
				public int getPageIndex()
				{
					return this.PageIndex;
				}
				public void setCommandName(String CommandName)
				{
					this.CommandName = CommandName;
				}
				public String getCommandName()
				{
					return this.CommandName;
				}
				public void setErrorCode(int ErrorCode)
				{
					this.ErrorCode = ErrorCode;
				}
				public int getErrorCode()
				{
					return this.ErrorCode;
				}
				public void setErrorMessage(String ErrorMessage)
				{
					this.ErrorMessage = ErrorMessage;
				}
				public String getErrorMessage()
				{
					return this.ErrorMessage;
				}
		}
}
