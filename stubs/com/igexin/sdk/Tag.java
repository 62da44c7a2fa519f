/*
 * Stand-in for the GeTui push SDK's Tag (com.igexin.sdk): one tag a device subscribes to.
 */
package com.igexin.sdk;

public class Tag {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
