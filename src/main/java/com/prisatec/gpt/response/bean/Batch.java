/*
 * Plain holder for one batch record. It has two long dates, a state int, a total and student data
 * typed loosely as Object, and it adds no logic beyond accessors and a toString that lists every
 * field.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;
import java.util.Arrays;

public class Batch implements Serializable {
	
	private long enddate;
	private Object iteratorStudent;
	private int pipId;
	private String pipe;
	private String pipedesc;
	private String pipename;
	private String pipereporttime;
	private String piperes;
	private int pipestate;
	private long startdate;
	private Object[] student;
	private int tolnum;
	
	public long getEnddate() {
		return enddate;
	}
	public void setEnddate(long enddate) {
		this.enddate = enddate;
	}
	/**
	 * Typed as Object, so a JSON mapper such as Gson fills it with generic maps, lists or
	 * primitives rather than a student class.
	 */
	public Object getIteratorStudent() {
		return iteratorStudent;
	}
	public void setIteratorStudent(Object iteratorStudent) {
		this.iteratorStudent = iteratorStudent;
	}
	public String getPipe() {
		return pipe;
	}
	public void setPipe(String pipe) {
		this.pipe = pipe;
	}
	public String getPipedesc() {
		return pipedesc;
	}
	public void setPipedesc(String pipedesc) {
		this.pipedesc = pipedesc;
	}
	public String getPipename() {
		return pipename;
	}
	public void setPipename(String pipename) {
		this.pipename = pipename;
	}
	public String getPipereporttime() {
		return pipereporttime;
	}
	public void setPipereporttime(String pipereporttime) {
		this.pipereporttime = pipereporttime;
	}
	public String getPiperes() {
		return piperes;
	}
	public void setPiperes(String piperes) {
		this.piperes = piperes;
	}
	public int getPipestate() {
		return pipestate;
	}
	public void setPipestate(int pipestate) {
		this.pipestate = pipestate;
	}
	public int getPipId() {
		return pipId;
	}
	public void setPipId(int pipId) {
		this.pipId = pipId;
	}
	public long getStartdate() {
		return startdate;
	}
	public void setStartdate(long startdate) {
		this.startdate = startdate;
	}
	/**
	 * Each element is likewise an untyped Object; the array stays null until set.
	 */
	public Object[] getStudent() {
		return student;
	}
	public void setStudent(Object[] student) {
		this.student = student;
	}
	public int getTolnum() {
		return tolnum;
	}
	public void setTolnum(int tolnum) {
		this.tolnum = tolnum;
	}
	
	/**
	 * String fields are wrapped in single quotes and numbers are not. Arrays.toString prints a
	 * null student array as "null", and otherwise prints each element's own toString.
	 */
	@Override
	public String toString() {
		return "Batch{" +
	                "enddate=" + enddate +
	                ", iteratorStudent='" + iteratorStudent + '\'' +
	                ", pipId=" + pipId +
	                ", pipe='" + pipe + '\'' +
	                ", pipedesc='" + pipedesc + '\'' +
	                ", pipename='" + pipename + '\'' +
	                ", pipereporttime='" + pipereporttime + '\'' +
	                ", piperes='" + piperes + '\'' +
	                ", pipestate=" + pipestate +
	                ", startdate=" + startdate +
	                ", student=" + Arrays.toString(student) +
	                ", tolnum=" + tolnum +
	                '}';
	}
}
