/*
 * Read-only notice record filled from a reply; the id is a long, and sendTime is kept as the
 * server's text rather than parsed into a date.
 */
package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A notice, listed in LotMessage.messageList and shown by NoticeFragment and
 * NoticeDetailActivity. content is HTML.
 */
public class Message implements Serializable
{
	private long id;
	private String title;
	private String content;
	private String sender;
	private String sendTime;

	public long getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public String getSender()
	{
		return sender;
	}

	public String getSendTime()
	{
		return sendTime;
	}
}
