package com.jalretix.ui2.voicephonebook;

/**
 * Plain holder for one contact match. Only name and number have getters, so the list and the
 * returned result read just those.
 */
public class ContactItem {

	private Long photoId;
	private String name;//姓名
	private String sortKey;//排序键
	private String number;//电话
	private String tag;
	private int type = 0;

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
