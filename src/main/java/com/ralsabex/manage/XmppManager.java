package com.ralsabex.manage;

/**
 * The push connection to the XMPP server named in Constants. Constants.xmppManager holds the
 * shared one; nothing in this client opens it.
 */
public class XmppManager
{
}
