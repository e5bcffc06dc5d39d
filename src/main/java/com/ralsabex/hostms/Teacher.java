/*
 * Carries a teacher's profile: id, name, roles text, two post fields, phone and head icon path,
 * plus the password used for logging in and, on replies, the teacher's evaluation list. teaId and
 * commentscoreList have no setters, so they are filled only when a reply is parsed; every other
 * field can be set for a request.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.List;

/**
 * Request object for teacherLogin, token 2001, where only name and pwd are set, for
 * getCommentscores, token 3005, and for putTeacherInfo, token 2004. The newer protocol's person
 * info reply is parsed into this class too. When it comes back as a reply, DataUtil stores it as
 * DataMore.teacher and copies its commentscoreList.
 */
public class Teacher implements Serializable
{
	private int teaId;
	private String name;
	/**
	 * DataUtil's logging Gson skips any field named exactly "pwd".
	 */
	private String pwd;
	/**
	 * The teacher's roles as text, e.g. containing "管理员" or "试讲打分教师"; CheckUtil.hasPermission
	 * searches it.
	 */
	private String tsid;
	private String post1;
	private String post2;
	private String phone;
	/**
	 * Path on the resource server, appended to HttpConfig.IMAGE_PATH.
	 */
	private String headicon;
	/**
	 * Stays null when the reply carries no evaluation list.
	 */
	private List<Commentscore> commentscoreList;

	public int getTeaId()
	{
		return teaId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * pwd has no getter, so once set it leaves the object only when the object is serialized.
	 */
	public void setPwd(String pwd)
	{
		this.pwd = pwd;
	}

	public String getTsid()
	{
		return tsid;
	}

	public void setTsid(String tsid)
	{
		this.tsid = tsid;
	}

	public String getPost1()
	{
		return post1;
	}

	public void setPost1(String post1)
	{
		this.post1 = post1;
	}

	public String getPost2()
	{
		return post2;
	}

	public void setPost2(String post2)
	{
		this.post2 = post2;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getHeadicon()
	{
		return headicon;
	}

	public void setHeadicon(String headicon)
	{
		this.headicon = headicon;
	}

	public List<Commentscore> getCommentscoreList()
	{
		return commentscoreList;
	}
}
