package com.renrovel.ebixhubadmin;

/**
 * One client's environment from the lookup response. JsonParser fills the field by its name, so
 * it matches the response's element name.
 */
public class EnvironmentBean {

	private String	SSOURL;

	public String getSSOURL() {
		return SSOURL;
	}
}
