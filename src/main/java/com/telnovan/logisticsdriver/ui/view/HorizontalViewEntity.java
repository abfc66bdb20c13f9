/*
 * Plain mutable record for one horizontal list item, where a resid of 0 and null imgurl and
 * localimg mean it has no image.
 */
package com.telnovan.logisticsdriver.ui.view;

/**
 * 横向listview控件实体类
 */
public class HorizontalViewEntity {
	public String jid = null; // JID
	public int resid = 0; // 本地导入的图片资源id
	public String imgurl = null;//web服务器上的图片地址
	public String localimg = null;//图片的本地预览路径

	public String name = null;
	public String createtime = null;
	public String address = null;

	public String clicktime = null;// 点击事件的时间

}
