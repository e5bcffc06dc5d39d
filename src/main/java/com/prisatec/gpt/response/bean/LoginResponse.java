/*
 * Holds the jpush_tag, resource_server and version strings of a login reply. It has no logic
 * beyond plain getters and setters.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

public class LoginResponse implements Serializable {
	private String jpush_tag;
	private String resource_server;
	private String version;
	
	public String getJpush_tag() {
		return jpush_tag;
	}
	public void setJpush_tag(String jpush_tag) {
		this.jpush_tag = jpush_tag;
	}
	public String getResource_server() {
		return resource_server;
	}
	public void setResource_server(String resource_server) {
		this.resource_server = resource_server;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
