package com.renrovel.ebixhubadmin;

/**
 * The status and client code of a lookup response.
 */
public class ClientBean {

	private String	status;
	private String	code;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
