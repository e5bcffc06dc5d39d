/*
 * Mutable envelope for one call on the older protocol: the constructor fixes the path, setters
 * fill in the call id and the request bytes, and the reply side carries info and the HTTP code.
 * tokenId and msg have setters only, so nothing in this class reads them back.
 */
package com.loopj.request;

/**
 * The older protocol's envelope. A request is the whole Token as JSON, URL-encoded in the form
 * field "key"; a reply body is a Token as JSON too.
 */
public class Token implements LOSerializer {

	/** Which call this is, as picked by CourseManage. */
	private int tokenId;
	/** The address the token is posted to. */
	private String path;
	/** The request object as JSON, in bytes. */
	private byte[] msg;
	/** The reply object as JSON, parsed into the request object's class. */
	private String info;
	/** The HTTP status the reply came with; only 200 counts as a reply. */
	private int code;

	public Token(String path) {
		this.path = path;
	}

	public void setTokenId(int tokenId) {
		this.tokenId = tokenId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMsg(byte[] msg) {
		this.msg = msg;
	}

	public String getInfo() {
		return info;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
