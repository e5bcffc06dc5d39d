/*
 * A serializable student profile that serves as both request and reply. CourseManage.studentLogin
 * fills only name and pwd and sends it under token 1001, putStudentInfo sends a whole profile
 * under 1004, and DataUtil places a Student reply in DataMore.student. Every field stays null or 0
 * until it is set.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.Date;

public class Student implements Serializable
{
	/**
	 * stuId and sid are separate keys, an int and a String; no code here derives one from the
	 * other.
	 */
	public int stuId;
	public int spe_id;
	public String sid;
	public int pip_id;
	public String pipename;
	public String name;
	public String sex;
	/**
	 * The log serializer in DataUtil skips fields by the exact name pwd, so renaming this field
	 * would put the password into request and reply logs.
	 */
	public String pwd;
	public String eduBack;
	public String graduateschool;
	public String marjo;
	public String city;
	public String unit;
	public String phone;
	/**
	 * spe_id, pip_id and pra_id are int links kept beside the text fields; pipename is stored on
	 * its own and is not looked up from pip_id here.
	 */
	public int pra_id;
	public String address;
	public String nation;
	public String snative;
	public String email;
	public String headicon;
	public String post1;
	public String post2;
	/**
	 * Unlike the other fields, resourceUrl is private and can be reached only through
	 * getResourceUrl and setResourceUrl.
	 */
	private String resourceUrl;
	public String trainlist;
	public String teachlist;
	public String cityopinion;
	public String teachsubject;
	/**
	 * borndate and graduatetime are mutable java.util.Date objects, and the getters return the
	 * same object, so a caller that changes one changes this Student.
	 */
	public Date borndate;
	public Date graduatetime;
	
	/**
	 * Both are typed Object, so any value fits and readers must cast; Java serialization of a
	 * Student succeeds only if they are null or hold Serializable values, otherwise writing it
	 * throws NotSerializableException.
	 */
	public Object iteratorSpeakscore;
	public Object iteratorStudentresult;

	public Date getBorndate()
	{
		return borndate;
	}

	public void setBorndate(Date borndate)
	{
		this.borndate = borndate;
	}

	public Date getGraduatetime()
	{
		return graduatetime;
	}

	public void setGraduatetime(Date graduatetime)
	{
		this.graduatetime = graduatetime;
	}

	public Object getIteratorSpeakscore()
	{
		return iteratorSpeakscore;
	}

	public void setIteratorSpeakscore(Object iteratorSpeakscore)
	{
		this.iteratorSpeakscore = iteratorSpeakscore;
	}

	public Object getIteratorStudentresult()
	{
		return iteratorStudentresult;
	}

	public void setIteratorStudentresult(Object iteratorStudentresult)
	{
		this.iteratorStudentresult = iteratorStudentresult;
	}

	public String getSid()
	{
		return sid;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * During login the user name goes into this field; studentLogin sets no separate account
	 * field.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getEduBack()
	{
		return eduBack;
	}

	public void setEduBack(String eduBack)
	{
		this.eduBack = eduBack;
	}

	public String getMarjo()
	{
		return marjo;
	}

	public void setMarjo(String marjo)
	{
		this.marjo = marjo;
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

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getPipename()
	{
		return pipename;
	}

	public void setPipename(String pipename)
	{
		this.pipename = pipename;
	}

	public String getNation()
	{
		return nation;
	}

	public void setNation(String nation)
	{
		this.nation = nation;
	}

	public String getSnative()
	{
		return snative;
	}

	public void setSnative(String snative)
	{
		this.snative = snative;
	}

	public String getGraduateschool()
	{
		return graduateschool;
	}

	public void setGraduateschool(String graduateschool)
	{
		this.graduateschool = graduateschool;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getTrainlist()
	{
		return trainlist;
	}

	public void setTrainlist(String trainlist)
	{
		this.trainlist = trainlist;
	}

	public String getTeachsubject()
	{
		return teachsubject;
	}

	public void setTeachsubject(String teachsubject)
	{
		this.teachsubject = teachsubject;
	}

	public String getTeachlist()
	{
		return teachlist;
	}

	public void setTeachlist(String teachlist)
	{
		this.teachlist = teachlist;
	}

	public String getCityopinion()
	{
		return cityopinion;
	}

	public void setCityopinion(String cityopinion)
	{
		this.cityopinion = cityopinion;
	}

	/**
	 * Returns 0 when no id was set, since stuId is a primitive int.
	 */
	public int getStuId()
	{
		return stuId;
	}

	public void setStuId(int stuId)
	{
		this.stuId = stuId;
	}

	public int getSpe_id()
	{
		return spe_id;
	}

	public void setSpe_id(int spe_id)
	{
		this.spe_id = spe_id;
	}

	public int getPip_id()
	{
		return pip_id;
	}

	public void setPip_id(int pip_id)
	{
		this.pip_id = pip_id;
	}

	public int getPra_id()
	{
		return pra_id;
	}

	public void setPra_id(int pra_id)
	{
		this.pra_id = pra_id;
	}

	public String getHeadicon()
	{
		return headicon;
	}

	public void setHeadicon(String headicon)
	{
		this.headicon = headicon;
	}

	public String getPwd()
	{
		return pwd;
	}

	public void setPwd(String pwd)
	{
		this.pwd = pwd;
	}

	public String getResourceUrl()
	{
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl)
	{
		this.resourceUrl = resourceUrl;
	}

}
