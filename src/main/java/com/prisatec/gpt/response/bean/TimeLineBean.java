/*
 * Groups a course's sign-ins by time: stuCklist maps each time key to the students who signed
 * then. getStuName and getSignTime both index into the map's key iteration order, so one position
 * means the same entry only while the map is unchanged. A HashMap's order is neither sorted nor
 * insertion order.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeLineBean implements Serializable {
	
	//课程名
	private String courseName;
	//课程日期
	private String courseDate;
	//签到情况
	private Map<String, ArrayList<SignStu>> stuCklist = new HashMap<String, ArrayList<SignStu>>();
	
	
	public Map<String, ArrayList<SignStu>> getStuCklist() {
		return stuCklist;
	}

	public void setStuCklist(Map<String, ArrayList<SignStu>> stuCklist) {
		this.stuCklist = stuCklist;
	}

	public String getCourseName() {
		// A null is replaced and stored, so every later call returns the same empty string.
		if(courseName == null){
			courseName = "";
		}
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseDate() {
		if(courseDate == null){
			courseDate = "";
		}
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getStuName(int position){
		List<ArrayList<SignStu>> stuCheckList =new ArrayList<ArrayList<SignStu>>();
		Iterator it = stuCklist.keySet().iterator();  
		while (it.hasNext()) {
			String key = (String)it.next();  
			ArrayList<SignStu> stus = stuCklist.get(key);  
			stuCheckList.add(stus);
		}
		// position must be below the map's size, or List.get throws IndexOutOfBoundsException.
		ArrayList<SignStu> stus = stuCheckList.get(position);
		String stuNames = "";
		for(SignStu stu : stus){
			// Names are joined with a full-width comma and the trailing one is cut: students A and
			// B give "A，B", and an empty list gives "".
			stuNames += stu.getStudentName() + "，";
		}
		if(stuNames.contains("，")){
			stuNames = stuNames.substring(0, stuNames.lastIndexOf("，"));
		}
		return stuNames;
	}
	
	public String getSignTime(int position){
		List<String> checkTimeList =new ArrayList<String>();
		Iterator it = stuCklist.keySet().iterator();  
		while (it.hasNext()) {
			String key = (String)it.next();  
			checkTimeList.add(key);
		}
		String signTime="";
		if(checkTimeList.size()>position){
			signTime = checkTimeList.get(position);
			try{
				// Keeps the text after the first space, so key "d t" gives "t". A key with no
				// space throws here; the exception is caught and printed, and the whole key is
				// returned.
				signTime = signTime.split(" ")[1];
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return signTime;
	}
	
}
