/*
 * Holds two pay protocol strings, one labelled H5 and one labelled App, exposed through getters
 * only.
 */
package com.ralderio.chaoshi.entity;

public class OrderAllinpayPayInfoData {

    private String SubmitH5PayProtocolString;
    private String SubmitAppPayProtocolString;


    public String getSubmitH5PayProtocolString() {
        return SubmitH5PayProtocolString;
    }

    public String getSubmitAppPayProtocolString() {
        return SubmitAppPayProtocolString;
    }
}
