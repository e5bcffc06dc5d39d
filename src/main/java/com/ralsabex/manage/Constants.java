package com.ralsabex.manage;

public class Constants
{
	/**
	 * All values are Strings, so XMPP_PORT must be parsed before it can be used as a number.
	 * API_KEY, XMPP_USERNAME and XMPP_PASSWORD are keys, like DEVICE_ID below: the messaging
	 * account is kept under them in the SHARED_PREFERENCE_NAME settings, not in the code.
	 */
	public static final String API_KEY = "API_KEY";
	public static final String SHARED_PREFERENCE_NAME = "yiyoeducation";
	public static final String XMPP_HOST = "192.168.1.106";
	public static final String XMPP_PORT = "5222";
	public static final String XMPP_USERNAME = "XMPP_USERNAME";
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
	/**
	 * Each of these constants has its own name as its value, so it can serve as a key without a
	 * clash as long as the names stay unique.
	 */
	public static final String DEVICE_ID = "DEVICE_ID";
	public static final String PACKET_ID = "PACKET_ID";
	public static final String VERSION = "VERSION1.0";

	public static final String ACTION_SHOW_NOTIFICATION = "SHOW_NOTIFICATION";
	public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
	public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_FROM = "NOTIFICATION_FROM";

	/**
	 * Shared static holder that is null until something assigns it. Every reader must handle null.
	 */
	public static XmppManager xmppManager = null;

}
