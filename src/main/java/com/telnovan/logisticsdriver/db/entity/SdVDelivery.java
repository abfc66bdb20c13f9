/*
 * Stores one delivery line as five Strings linked to a shipment by mblnr, extending BaseEntity,
 * with no logic beyond the accessors.
 */
package com.telnovan.logisticsdriver.db.entity;

import com.quaritia.support.database.BaseEntity;

public final class SdVDelivery extends BaseEntity {
	// 출고번호 
	private String delivery;
	// 물류출고번호 (DELI_GR_NO)
	private String mblnr;
	// 거래선명
    private String kunnername;
    // 거래선
    private String kunner;
    // 배송상태 (SD5면 step2, SD6면 step3)
	private String ltsstatus;

	/**
	 * Leaves all five fields null for filling through the setters.
	 */
	public SdVDelivery(){

	}

    /**
     * Argument order is delivery, mblnr, kunnername, kunner, ltsstatus; the name comes before the
     * code, and since all five are Strings a swapped pair compiles unnoticed.
     */
    public SdVDelivery(String delivery, String mblnr, String kunnername, String kunner, String ltsstatus) {
        this.delivery = delivery;
        this.mblnr = mblnr;
        this.kunnername = kunnername;
        this.kunner = kunner;
        this.ltsstatus = ltsstatus;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getMblnr() {
        return mblnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public String getKunnername() {
        return kunnername;
    }

    public void setKunnername(String kunnername) {
        this.kunnername = kunnername;
    }

    public String getKunner() {
        return kunner;
    }

    public void setKunner(String kunner) {
        this.kunner = kunner;
    }

    public String getLtsstatus() {
        return ltsstatus;
    }

    /**
     * Any status text is accepted; no transition or allowed-value check is made here.
     */
    public void setLtsstatus(String ltsstatus) {
        this.ltsstatus = ltsstatus;
    }
}
