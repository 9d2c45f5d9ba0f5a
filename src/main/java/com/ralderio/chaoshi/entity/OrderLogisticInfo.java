/*
 * Carries an order's shipping record as four strings, company, enquiry, bill number and remark,
 * each returned unchanged.
 */
package com.ralderio.chaoshi.entity;

public class OrderLogisticInfo {
    private String Company;
    private String Enquiry;
    private String BillNo;
    private String Remark;

    public String getCompany() {
        return Company;
    }

    public String getEnquiry() {
        return Enquiry;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getRemark() {
        return Remark;
    }
}
