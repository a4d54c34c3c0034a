package com.jalretix.ui2.voicephonebook;

/**
 * Plain holder for one contact match. Only name and address have getters, so the list and the
 * returned result read just those.
 */
public class PoiItem {

	private Long id;
	private String name;//姓名
	private String phone;//电话
	private String address;//地址
	private String tag;
	private int type = 0;

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
