/*
 * Carries one shipment header as twenty-seven String fields covering plant, vehicle, driver,
 * dates, distance, status and audit flags, with only a constructor pair and plain accessors. The
 * class is final and extends BaseEntity; instances are either built in one call through the full
 * constructor or started empty and filled by setters. No field is parsed or checked, so dates,
 * quantities and flags keep whatever text they were given, and null is stored as null.
 */
package com.telnovan.logisticsdriver.db.entity;

import com.quaritia.support.database.BaseEntity;

/**
 * Declared final, so the shipment fields cannot be extended by subclassing; SdLtsMblnrDelivery
 * repeats the same fields as a separate class rather than inheriting them.
 */
public final class SdLtsMblnr extends BaseEntity {
    /* 물류ID */
    private String ltsjid;
    /* 생산시설코드 (ret_plant) */
    private String plant;
    /* 출고번호 group by */
    private String mblnr;
    /* 출고유형 */
    private String mblnrtype;
    /* 차량업체코드 */
    private String carcocd;
    /* 차량업체명 */
    private String carconame;
    /* 차량번호 */
    private String carno;
    /* 차량유형 */
    private String cartype;
    /* 적재 PLT 수 */
    private String packqty;
    /* 기사명 */
    private String driname;
    /* 기사전화 */
    private String dritel;
    /* 기사 ID(사업자번호) */
    private String driid;
    /* 출하(출발) 예정일 */
    private String leadate;
    /* 수송시작일 */
    private String begdate;
    /* 수송종료일 */
    private String enddate;
    /* 거리 */
    private String distance;
    /* 물류상태 (SD1~5)(RE) */
    private String ltsstatus;
    /* 생성자 */
    private String craempid;
    /* 생성일 */
    private String cradate;
    /* 변경자 */
    private String modempid;
    /* 변경일 */
    private String moddate;
    /* 시스템 여부 */
    private String syschk;
    /* 사용 여부 */
    private String usechk;
    /* 삭제 여부 */
    private String delchk;
    /* SAP전송여부(SAP_CHK) */
    private String sapchk;
    /* 비고(SMEMO) */
    private String smemo;
    /* 대표 거래선 명 */
    private String kunnername;

    /**
     * Leaves all fields null for step-by-step filling through the setters.
     */
    public SdLtsMblnr(){

    }

    /**
     * Parameters follow the field declaration order, not the accessor order below: ltsstatus is
     * the seventeenth argument even though its getter sits second. With twenty-seven String
     * parameters the compiler cannot catch two swapped arguments, such as begdate and enddate, so
     * a call site must match this exact order.
     */
    public SdLtsMblnr(String ltsjid, String plant, String mblnr, String mblnrtype, String carcocd, String carconame, String carno, String cartype, String packqty, String driname, String dritel, String driid, String leadate, String begdate, String enddate, String distance, String ltsstatus, String craempid, String cradate, String modempid, String moddate, String syschk, String usechk, String delchk, String sapchk, String smemo, String kunnername) {
        this.ltsjid = ltsjid;
        this.plant = plant;
        this.mblnr = mblnr;
        this.mblnrtype = mblnrtype;
        this.carcocd = carcocd;
        this.carconame = carconame;
        this.carno = carno;
        this.cartype = cartype;
        this.packqty = packqty;
        this.driname = driname;
        this.dritel = dritel;
        this.driid = driid;
        this.leadate = leadate;
        this.begdate = begdate;
        this.enddate = enddate;
        this.distance = distance;
        this.ltsstatus = ltsstatus;
        this.craempid = craempid;
        this.cradate = cradate;
        this.modempid = modempid;
        this.moddate = moddate;
        this.syschk = syschk;
        this.usechk = usechk;
        this.delchk = delchk;
        this.sapchk = sapchk;
        this.smemo = smemo;
        this.kunnername = kunnername;
    }

    public String getLtsjid() {
        return ltsjid;
    }

    /**
     * Changing the identifier here affects only this object; no other field is adjusted with it.
     */
    public void setLtsjid(String ltsjid) {
        this.ltsjid = ltsjid;
    }

    /**
     * Status is held as free text; no set of allowed codes is enforced, so any transition between
     * values is up to the caller.
     */
    public String getLtsstatus() {
        return ltsstatus;
    }

    public void setLtsstatus(String ltsstatus) {
        this.ltsstatus = ltsstatus;
    }

    public String getPlant() {
        return plant;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public String getMblnr() {
        return mblnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public String getMblnrtype() {
        return mblnrtype;
    }

    public void setMblnrtype(String mblnrtype) {
        this.mblnrtype = mblnrtype;
    }

    public String getCarcocd() {
        return carcocd;
    }

    public void setCarcocd(String carcocd) {
        this.carcocd = carcocd;
    }

    public String getCarconame() {
        return carconame;
    }

    public void setCarconame(String carconame) {
        this.carconame = carconame;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    /**
     * The quantity is a String, so a value like "12" is kept as text and no arithmetic or sign
     * check happens here.
     */
    public String getPackqty() {
        return packqty;
    }

    public void setPackqty(String packqty) {
        this.packqty = packqty;
    }

    public String getDriname() {
        return driname;
    }

    public void setDriname(String driname) {
        this.driname = driname;
    }

    public String getDritel() {
        return dritel;
    }

    public void setDritel(String dritel) {
        this.dritel = dritel;
    }

    public String getDriid() {
        return driid;
    }

    public void setDriid(String driid) {
        this.driid = driid;
    }

    public String getLeadate() {
        return leadate;
    }

    public void setLeadate(String leadate) {
        this.leadate = leadate;
    }

    /**
     * Begin and end dates are unrelated Strings; nothing checks their format or that begdate comes
     * before enddate.
     */
    public String getBegdate() {
        return begdate;
    }

    public void setBegdate(String begdate) {
        this.begdate = begdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Distance is stored as text with no unit or number conversion in this class.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The audit fields craempid, cradate, modempid and moddate are never filled automatically
     * here; whoever creates or changes the record must set them.
     */
    public String getCraempid() {
        return craempid;
    }

    public void setCraempid(String craempid) {
        this.craempid = craempid;
    }

    public String getCradate() {
        return cradate;
    }

    public void setCradate(String cradate) {
        this.cradate = cradate;
    }

    public String getModempid() {
        return modempid;
    }

    public void setModempid(String modempid) {
        this.modempid = modempid;
    }

    public String getModdate() {
        return moddate;
    }

    public void setModdate(String moddate) {
        this.moddate = moddate;
    }

    /**
     * The four flag fields syschk, usechk, delchk and sapchk are plain Strings, so any value is
     * accepted and an unset flag reads as null rather than as a default.
     */
    public String getSyschk() {
        return syschk;
    }

    public void setSyschk(String syschk) {
        this.syschk = syschk;
    }

    public String getUsechk() {
        return usechk;
    }

    public void setUsechk(String usechk) {
        this.usechk = usechk;
    }

    public String getDelchk() {
        return delchk;
    }

    public void setDelchk(String delchk) {
        this.delchk = delchk;
    }

    public String getSapchk() {
        return sapchk;
    }

    public void setSapchk(String sapchk) {
        this.sapchk = sapchk;
    }

    public String getSmemo() {
        return smemo;
    }

    public void setSmemo(String smemo) {
        this.smemo = smemo;
    }

    public String getKunnername() {
        return kunnername;
    }

    public void setKunnername(String kunnername) {
        this.kunnername = kunnername;
    }
}
