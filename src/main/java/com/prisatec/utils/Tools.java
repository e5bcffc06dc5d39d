/*
 * Static Android helpers for network status, date formatting in fixed patterns and in the GMT+8
 * zone, rounding, filtering lessons by weekday, summing comma-separated scores, and marking text
 * between @ signs in red HTML. The methods share no state. The only static fields are an app
 * directory path on external storage and a preferences name.
 */
package com.prisatec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.ralsabex.hostms.Lesson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Tools {
	/**
	 * The path is built once, at class load, from the external storage directory.
	 */
	public static final String APPDATA_DIR=Environment.getExternalStorageDirectory()+"/qkpx_t";
	public final static String preferencesName = "qkpx";
	/**
	 * 判断网络是否连接
	 * **/

	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// reports isAvailable().
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public static String getFormateDate(long time) {
		SimpleDateFormat sdf= new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		String datetime=sdf.format(date);
		return datetime;
	}
	
	public static String getFormateDate2(long time) {
		SimpleDateFormat sdf= new SimpleDateFormat();
		sdf.applyPattern("yyyy年MM月dd日");
		Date date = new Date(time);
		String datetime=sdf.format(date);
		return datetime;
	}
	
	
	/**
	 * @Description 格式化日期字符串
	 * @return String
	 * **/
	public static String getFormatDateString(Date mDate) {
		String str;
		// A null date returns the placeholder "--" instead of throwing.
		if (mDate == null) {
			str = "--";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
					Locale.CHINA);
			str = sdf.format(mDate);

		}
		return str;
	}

	/**
	 * 获取GMT+8时间
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @param hours
	 *            时（24时）
	 * @param min
	 *            分
	 * **/
	public static long getTimeMillis(int year, int month, int day, int hours,
			int min) {
		Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar months are zero-based, so month 0 means January.
		mCalendar.set(year, month, day, hours, min, 0);
		return mCalendar.getTimeInMillis();
	}

	/**
	 * 获取当前时间是本周的第几天
	 * **/
	public static int getCurrentDay() {
		int currentDay = 0;
		Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		int currentWeekday = mCalendar.get(Calendar.DAY_OF_WEEK);
		// 周日为第一天
		currentDay = currentWeekday - 2;
		// Any moment before the fixed cutoff instant also yields day 0.
		if (currentDay < 0 || System.currentTimeMillis() < getTimeMillis(2014, 10, 17, 0, 0)) {
			currentDay = 0;
		}
		return currentDay;
	}

	/**
	 * 提取到小数点后一位
	 * **/

	public static float getFormatFloat(float value) {
		float f = value;
		BigDecimal b = new BigDecimal(f);
		// BigDecimal takes the float's exact binary value, which is then rounded half-up to one
		// decimal; for example, 3.14f becomes 3.1.
		f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		return f;
	}

	/**
	 * 获取指定日子的课程列表
	 */
	public static List<Lesson> getLessons(List<Lesson> DataAll,int Day){
		List<Lesson> nDatas=new ArrayList<Lesson>();
		for(Lesson d:DataAll){
			if(d.getLessondate()!=null){
				// Date.getDay() numbers weekdays from 0 for Sunday to 6 for Saturday. Lessons with
				// a null date are skipped.
				int lessonday=d.getLessondate().getDay();
				if(lessonday==Day){
	            	nDatas.add(d);
	            }
			}
		}
		return nDatas;
	}
	
	/**
	 * 字符串转换为数组
	 * */
	public static int[] getScores(String[] array)
	{
		int scores[] = new int[array.length];
		for(int i = 0; i<array.length;i++)
		{
			// A non-numeric entry throws NumberFormatException, which callers such as getScore
			// catch.
			scores[i] = Integer.parseInt(array[i]);
		}
		return scores;
	}
	
	/**
	 * 计算总分
	 * */
	public static int getScore(String scorestr)
	{
		int[] scores=null; 
		try {
			 // A null string, an empty string or any non-numeric entry lands in the catch, leaving
			 // scores null, so the total is 0. For example, "3,4,5" gives 12.
			 scores=getScores(scorestr.split(","));
		} catch (Exception e) {
			Log.i("getScore", "speakscore.getScore() " + scorestr);
		}
		
		int score = 0;
		if(scores!=null){
			for(int i : scores)
			{
				score += i;
			}
		}
		return score;
	}
	
	public static String getFormatText(String text){
		//首尾两个@之间的文字标红
		if(text.contains("@")&&text.indexOf("@")!=text.lastIndexOf("@")){
            String att=text.substring(text.indexOf("@")+1,text.lastIndexOf("@"));
            if(att!=null){
            	String str1=text.substring(0,text.indexOf("@"));
            	String str2="<font color='red'>"+att+"</font>";
            	String str3=text.substring(text.lastIndexOf("@")+1);
            	text=str1+str2+str3;
            }
        }
		return text;
	}
}
