/*
 * Groups SdVDelivery entries under one mblnr; unlike its sibling entities it does not extend
 * BaseEntity, and both fields stay null until set.
 */
package com.telnovan.logisticsdriver.db.entity;

import java.util.List;

public class SdLtsSubMblnr{

    private String mblnr;
    private List<SdVDelivery> subDeli;

    public SdLtsSubMblnr() {
    }

    public List<SdVDelivery> getSubDeli() {
        return subDeli;
    }

    public void setSubDeli(List<SdVDelivery> subDeli) {
        this.subDeli = subDeli;
    }

    public String getMblnr() {
        return mblnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }
}
