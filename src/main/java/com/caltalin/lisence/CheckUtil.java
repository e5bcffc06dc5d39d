/*
 * Shared helpers for the license classes: an encoded private preference store, device identifiers,
 * a date-limit test and network state. Values go through BaseCheck.encode on write and
 * BaseCheck.decode on read, so every key must be written with sharedPut and read with sharedGet.
 */
package com.caltalin.lisence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckUtil {
	
	/**
	 * 
	 * 许可验证结果的回调
	 * 
	 */
	public interface Check {
		/**
		 * 应用付费许可完成，可以使用
		 * 
		 * @param code
		 *            {@link AppCheck#SUCCEED}
		 */
		public void pass(String code);

		/**
		 * 应用付费许可未完成，不可以使用
		 * 
		 * @param code
		 *            {@link AppCheck#FAIL}, {@link AppCheck#OVER}
		 */
		public void noPass(String code);
	}
	
	/**
	 * All license values live in the private preference file named "lisence".
	 */
	public static SharedPreferences shapre(Context context) {
		SharedPreferences shar = context.getSharedPreferences("lisence", Context.MODE_PRIVATE);
		return shar;
	}
	
	public static void sharedPut(Context context,String name,String value) {	
		SharedPreferences.Editor editor = shapre(context).edit();
		// getBytes uses the platform default charset, which matches the new String(...) used on
		// read.
		editor.putString(name, BaseCheck.encode(value.getBytes()));
		// commit writes synchronously, so a sharedGet right after it sees the new value.
		editor.commit();
	}
	
	public static String sharedGet(Context context,String name) {
		String value = shapre(context).getString(name, "");
		return new String(BaseCheck.decode(value));
	}
	
	/**
	 * Returns null when the WiFi service or its connection info is unavailable.
	 */
	public static String getMac(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifiMgr == null) ? null : wifiMgr.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
	
	/**
	 * True only when time parses as yyyy-MM-dd and midnight of that day in the local zone is later
	 * than now. An empty time compares 0 with now and gives false, and a parse error also leaves
	 * false. Example: a limit equal to today is already false after midnight.
	 */
	public static boolean checkLimit(Context context,String time) {
		boolean max = false;
		// Before comparing with the clock, switches automatic time on if it is off.
		synTime(context);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Long date = 0L;
			if(!"".equals(time)){
				date = format.parse(time).getTime();
			}
			max = date>System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return max;
	}
	
	public static void synTime(Context context) {
		int nAutoTimeStatus = Settings.System.getInt(context.getContentResolver(), 
				Settings.System.AUTO_TIME,0);
		// Writes only when the setting reads 0, which is also the default used when the setting is
		// absent.
		if(nAutoTimeStatus==0) {
			Settings.System.putInt(context.getContentResolver(), 
					Settings.System.AUTO_TIME,1);
		}
	}
	
	public static String getUid(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		// Identity for operator checks: subscriber id and SIM serial joined by '&'; a null from
		// either call appears as "null".
		String imsi = tm.getSubscriberId();
		String imei = tm.getSimSerialNumber();
		return imsi + "&" + imei;
	}
	
	public static String getPackage(Context context) {
		return context.getApplicationInfo().packageName;
	}
	
	public static List<NameValuePair> getPair(Map<String, String> map) {
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		// Field order follows the map's iteration order, so a HashMap gives no fixed order of form
		// fields.
		for(Iterator iter = map.entrySet().iterator();iter.hasNext();) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			nameValues.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));			
		}
		return nameValues;
	}
	
	public static boolean checkItenet(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				// 获取当前活动的网络信息
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// True only for an active network that reports itself connected; any exception
				// while querying is logged and treated as offline.
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.d("log", e.toString());
			return false;
		}
		return false;
	}
}
