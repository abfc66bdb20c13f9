/*
 * Carries eight String fields of a delivery row and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two lists must stay in
 * lockstep, because a Parcel holds no field names and any reordering would land values in the
 * wrong fields.
 */
package com.telnovan.logisticsdriver.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WuliuDeliveryBean implements Parcelable {
    /* 수송종료일 */
    private String ENDDATE;
    /* 수송일 */
    private String BEGDATE;
    /* 차량번호 */
    private String CARNO;
    /* 기사명 */
    private String DRINAME;
    /* 물류상태(SD1~SD5)(RE) */
    private String LTS_STATUS;
    /* 출고번호 */
    private String DELIVERY;
    /* 배송물류출고번호 */
    private String MBLNR;
    /* 순번 */
    private String ROWNUM_;

    /**
     * Leaves all eight fields null; a Parcel round trip of such an object yields another all-null
     * object.
     */
    public WuliuDeliveryBean(){

    }

    public WuliuDeliveryBean(String ENDDATE, String BEGDATE, String CARNO, String DRINAME, String LTS_STATUS, String DELIVERY, String MBLNR, String ROWNUM_) {
        this.ENDDATE = ENDDATE;
        this.BEGDATE = BEGDATE;
        this.CARNO = CARNO;
        this.DRINAME = DRINAME;
        this.LTS_STATUS = LTS_STATUS;
        this.DELIVERY = DELIVERY;
        this.MBLNR = MBLNR;
        this.ROWNUM_ = ROWNUM_;
    }

    /**
     * Reads in the exact order writeToParcel writes; a null String written there comes back as
     * null. Adding a field means adding it at the same position in both methods.
     */
    protected WuliuDeliveryBean(Parcel in) {
        ENDDATE = in.readString();
        BEGDATE = in.readString();
        CARNO = in.readString();
        DRINAME = in.readString();
        LTS_STATUS = in.readString();
        DELIVERY = in.readString();
        MBLNR = in.readString();
        ROWNUM_ = in.readString();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild objects; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<WuliuDeliveryBean> CREATOR = new Creator<WuliuDeliveryBean>() {
        @Override
        public WuliuDeliveryBean createFromParcel(Parcel in) {
            return new WuliuDeliveryBean(in);
        }

        @Override
        public WuliuDeliveryBean[] newArray(int size) {
            return new WuliuDeliveryBean[size];
        }
    };

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    public String getBEGDATE() {
        return BEGDATE;
    }

    public void setBEGDATE(String BEGDATE) {
        this.BEGDATE = BEGDATE;
    }

    public String getCARNO() {
        return CARNO;
    }

    public void setCARNO(String CARNO) {
        this.CARNO = CARNO;
    }

    public String getDRINAME() {
        return DRINAME;
    }

    public void setDRINAME(String DRINAME) {
        this.DRINAME = DRINAME;
    }

    public String getLTS_STATUS() {
        return LTS_STATUS;
    }

    public void setLTS_STATUS(String LTS_STATUS) {
        this.LTS_STATUS = LTS_STATUS;
    }

    public String getDELIVERY() {
        return DELIVERY;
    }

    public void setDELIVERY(String DELIVERY) {
        this.DELIVERY = DELIVERY;
    }

    public String getMBLNR() {
        return MBLNR;
    }

    public void setMBLNR(String MBLNR) {
        this.MBLNR = MBLNR;
    }

    public String getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(String ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

    /**
     * The flags argument is ignored, since all fields are Strings with no nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ENDDATE);
        dest.writeString(BEGDATE);
        dest.writeString(CARNO);
        dest.writeString(DRINAME);
        dest.writeString(LTS_STATUS);
        dest.writeString(DELIVERY);
        dest.writeString(MBLNR);
        dest.writeString(ROWNUM_);
    }

    /**
     * Zero reports that no file descriptors are in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
