/*
 * Gson model of a delivery-list response: @SerializedName ties each field to its JSON key, and the
 * list starts empty so a response without subDeliveryList still leaves a usable empty list.
 * SubDelivery carries one delivery's header fields, with names mirroring the snake_case keys.
 */
package com.telnovan.logisticsdriver.ui.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceNumberListOutputData {
	/**
	 * 交货单明细集合
	 */
	@Expose
	@SerializedName("subDeliveryList")
	public ArrayList<SubDelivery> subDeliveryList = new ArrayList<SubDelivery>();

	/**
	 * Serializable so a record can be written with Java serialization; every field is a plain
	 * String, including the status and signature data.
	 */
	public static class SubDelivery implements Serializable {
		@Expose
		@SerializedName("id")
		public String id;
		@Expose
		@SerializedName("out_type")
		public String out_type;
		@Expose
		@SerializedName("mblnr")
		public String mblnr;// Shipment 编号
		@Expose
		@SerializedName("delivery")
		public String delivery;// 물류단번호
		@Expose
		@SerializedName("shipto")
		public String shipto;
		@Expose
		@SerializedName("shiptonm")
		public String shiptonm;
		@Expose
		@SerializedName("dnStatus")
		public String dnStatus;
		@Expose
		@SerializedName("shiptosign1_dat")
		public String shiptosign1_dat;// 签字1
		@Expose
		@SerializedName("shiptosign2_dat")
		public String shiptosign2_dat;// 签字2
	}

}
