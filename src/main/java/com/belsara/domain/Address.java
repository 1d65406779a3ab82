/*
 * Holds the four parts of a postal address as plain strings, with an empty constructor and one
 * that sets all parts; nothing is validated, so any part may be null.
 */
package com.belsara.domain;

/**
 * 联系人的地址信息
 */
public class Address {
	private String city;//市或县
	private String province;//省
	private String street;//街区
	private String postCode;//邮政编码

	public Address() {
	}

	/**
	 * The parameter order is city, province, street, postCode; since all are Strings, swapped
	 * arguments still compile.
	 */
	public Address(String city, String province, String street, String postCode) {
		this.city = city;
		this.province = province;
		this.street = street;
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
}
