/*
 * Gson model of a delivery-detail response whose subDeliveryList holds one SubDelivery per
 * delivery item, with camelCase fields mapped by @SerializedName from snake_case JSON keys. The
 * list is initialised empty, so a response lacking that key still yields an empty list. SubMcmCd
 * is a separate typeval/typedes pair and is not used by subDeliveryList.
 */
package com.telnovan.logisticsdriver.ui.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceOutputData {
	/**
	 * 交货单明细集合
	 */
	@Expose
	@SerializedName("subDeliveryList")
	public ArrayList<SubDelivery> subDeliveryList = new ArrayList<SubDelivery>();

	/**
	 * Serializable so item records can be written with Java serialization; all fields are Strings.
	 */
	public static class SubDelivery implements Serializable {

		@Expose
		@SerializedName("id")
		public String id;
		@Expose
		@SerializedName("out_type")
		public String outType;
		@Expose
		@SerializedName("mblnr")
		public String mblnr;//Shipment 编号
		@Expose
		@SerializedName("seq")
		public String seq;//交货单明细
		@Expose
		@SerializedName("delivery")
		public String delivery;//物流单号
		@Expose
		@SerializedName("delivery_item")
		public String deliveryItem;//交货单明细号
		@Expose
		@SerializedName("shipto")
		public String shipto;
		@Expose
		@SerializedName("shiptonm")
		public String shiptonm;
		@Expose
		@SerializedName("matnr")
		public String matnr;//物料代码
		/**
		 * rcvQty and odqty arrive as Strings, so any quantity comparison or arithmetic must parse
		 * them first.
		 */
		@Expose
		@SerializedName("rcv_qty")
		public String rcvQty;//实收数量
		@Expose
		@SerializedName("dnStatus")
		public String dnStatus;
		@Expose
		@SerializedName("shiptosign1_dat")
		public String shiptosign1Dat;//签字1
		@Expose
		@SerializedName("shiptosign2_dat")
		public String shiptosign2Dat;//签字2
		@Expose
		@SerializedName("odqty")
		public String odqty;//订单数量
		@Expose
		@SerializedName("descr")
		public String descr;//物料描述
	}

	/**
	 * Only a value/description pair; nothing in this class refers to it.
	 */
	public static class SubMcmCd implements Serializable {
		@Expose
		@SerializedName("typeval")
		public String typeval;

		@Expose
		@SerializedName("typedes")
		public String typedes;

	}
}
