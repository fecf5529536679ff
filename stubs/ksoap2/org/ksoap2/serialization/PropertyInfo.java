package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's PropertyInfo, which no registry here serves: a named value of a SOAP
 * request, with only the members this app calls.
 */
public class PropertyInfo {

	public String	name;
	public Object	value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
