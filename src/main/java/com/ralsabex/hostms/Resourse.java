/*
 * Describes a stored file: the lesson or person it belongs to, its name, type, stored path and
 * url, with the local File kept only on the client. The setters cover what an upload request fills
 * in (name, headicon, type, file); id, lessonId, path and url arrive only from replies.
 */
package com.ralsabex.hostms;

import java.io.File;
import java.io.Serializable;

/**
 * Request object for upHeadIcon, token 4001. It is not sent as JSON: DataUtil.getParame turns it
 * into positional form fields and file is sent as the upload's file part. A reply of this type is
 * stored in DataMore.resourse, with url holding the path of the stored file.
 */
public class Resourse implements Serializable
{
	private int id;
	private String name;
	private int lessonId;
	private String path;
	/**
	 * The id of the teacher or student whose head icon this is.
	 */
	private int headicon;
	private int type;
	private String url;
	/**
	 * Transient: the local file travels as the form's file part, never inside the JSON.
	 */
	private transient File file;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getLessonId()
	{
		return lessonId;
	}

	public String getPath()
	{
		return path;
	}

	public int getHeadicon()
	{
		return headicon;
	}

	public void setHeadicon(int headicon)
	{
		this.headicon = headicon;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getUrl()
	{
		return url;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}
}
