/*
 * Holds one contact's details as plain mutable fields, with no validation. The address is kept in
 * two independent forms, a single string and a structured Address, and setting one never changes
 * the other.
 */
package com.belsara.domain;

/**
 * 联系人信息
 */
public class Person {
	private String id;//联系人id
	private String name;//姓名
	private String mobilePhone;//手机号码
	private String homePhone;//家庭电话
	private String email;//email地址
	private String address;//地址
	private Address otherAddress;//地址信息：省、市、街道、邮编

	public Person() {
	}

	/**
	 * Only name and mobile phone are set; id, home phone, email and both addresses stay null.
	 */
	public Person(String name, String mobilePhone) {
		this.name = name;
		this.mobilePhone = mobilePhone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Address getOtherAddress() {
		return otherAddress;
	}

	public void setOtherAddress(Address otherAddress) {
		this.otherAddress = otherAddress;
	}
}
