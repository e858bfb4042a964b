/*
 * A mutable holder of strings with no parsing or checks. Every field is null until its setter is
 * called, and any getter can return null. The birth date is kept as three separate strings, and
 * the validity as a single string. Getters and setters simply read and write the matching field.
 */
package com.example.yirius_peopleverify.viewmodel;

/**
 * The printed fields of an ID card as strings, plus the request ID of the recognition.
 */
public class IDCardViewData {
    /**
     * The printed name, stored as given.
     */
    private String strName;
    private String strSex;
    private String strNation;
    /**
     * Together with strMonth and strDay, the birth date; the three parts are never joined or
     * checked against each other.
     */
    private String strYear;
    private String strMonth;
    private String strDay;
    private String strAddress;
    /**
     * The ID number as text, so leading zeros and letters survive.
     */
    private String strID;
    private String strAuthority;
    /**
     * The validity period as one unsplit string.
     */
    private String strValidity;
    /**
     * Belongs to the recognition request, not to the card.
     */
    private String requestID;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrNation() {
        return strNation;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    public String getStrYear() {
        return strYear;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    public void setStrAuthority(String strAuthority) {
        this.strAuthority = strAuthority;
    }

    public String getStrValidity() {
        return strValidity;
    }

    public void setStrValidity(String strValidity) {
        this.strValidity = strValidity;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
