/*
 * Holds one location record as twelve plain String fields tied to a shipment through ltsJid and
 * mblnr, with no behaviour beyond storage. It extends BaseEntity and is filled either through the
 * all-arguments constructor or field by field through the setters. Nothing validates, parses or
 * links the fields, so coordinates and times stay text exactly as supplied.
 */
package com.telnovan.logisticsdriver.db.entity;

import com.quaritia.support.database.BaseEntity;

public class LtsMblnrLoc extends BaseEntity {
    // 위치ID
    private String locJid;
    // 물류호조회ID
    private String ltsJid;
    // 물류출고번호
    private String mblnr;
    // 출고번호
    private String delivery;
    // 발송시간
    private String devitime;
    // 위치 타입 (S:검측 T:운송)
    private String locType;
    // 경도
    private String locLng;
    // 위도
    private String locLat;
    // 상세 주소 -시
    private String locCity;
    // 상세 주소 -구
    private String locProvince;
    /**
     * Kept separately from locCity and locProvince; no setter combines or updates the three
     * together, so changing one leaves the others as they were.
     */
    private String locAddress;
    private String smemo;

    /**
     * Leaves every field null; callers fill it through the setters, so any field never set reads
     * back as null.
     */
    public LtsMblnrLoc(){   }

    /**
     * Assigns the arguments in declaration order; because all twelve are String, passing locLat
     * before locLng or locCity after locProvince compiles silently and swaps the values.
     */
    public LtsMblnrLoc(String locJid, String ltsJid, String mblnr, String delivery, String devitime, String locType, String locLng, String locLat, String locCity, String locProvince, String locAddress, String smemo) {
        this.locJid = locJid;
        this.ltsJid = ltsJid;
        this.mblnr = mblnr;
        this.delivery = delivery;
        this.devitime = devitime;
        this.locType = locType;
        this.locLng = locLng;
        this.locLat = locLat;
        this.locCity = locCity;
        this.locProvince = locProvince;
        this.locAddress = locAddress;
        this.smemo = smemo;
    }

    public String getLocJid() {
        return locJid;
    }

    public void setLocJid(String locJid) {
        this.locJid = locJid;
    }

    public String getLtsJid() {
        return ltsJid;
    }

    public void setLtsJid(String ltsJid) {
        this.ltsJid = ltsJid;
    }

    public String getMblnr() {
        return mblnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDevitime() {
        return devitime;
    }

    public void setDevitime(String devitime) {
        this.devitime = devitime;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getLocLng() {
        return locLng;
    }

    /**
     * No range or format check is made here, so any text, including an empty string or a value
     * that is not a number, is kept as given.
     */
    public void setLocLng(String locLng) {
        this.locLng = locLng;
    }

    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocCity() {
        return locCity;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public String getSmemo() {
        return smemo;
    }

    public void setSmemo(String smemo) {
        this.smemo = smemo;
    }
}
