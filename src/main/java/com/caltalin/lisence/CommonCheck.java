/*
 * Extends the app license check with a serial number, which becomes part of the local identity and
 * is sent as the "serial" form field in every request. checkMouth and checkLife follow the
 * parent's flow but build their own request maps. checkLogOut clears the stored identity and then
 * asks the server, and checkLost falls back to logout only when there is no serial. getApp is a
 * separate helper that lists installed packages sharing a fixed sharedUserId.
 */
package com.caltalin.lisence;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * 带序列号的许可验证，序列号参与本地许可标识的生成并随请求发送。
 */
public class CommonCheck extends AppCheck{
	String number ;
	
	public CommonCheck(){}
	
	public CommonCheck(Activity check,String url,String num){
		super(check, url);
		this.number = num;
		// Replaces the identity set by the parent constructor; with a null num the identity ends
		// in "null".
		mac = macAddress + packageName + number;
	}

	/**
	 * <strong>按月收费检测</strong><br>
	 * 本地没有许可或已过期时联网验证，否则本地验证。
	 */
	public void checkMouth(){
		// 先从指定目录获取本地缓存
		String mmsi = CheckUtil.sharedGet(check, "MMSI");
		String time = CheckUtil.sharedGet(check, "LIMIT");
		if("".equals(mmsi)||(! CheckUtil.checkLimit(check, time))) {
			// 本地没有读取到或者过期，则联网再次验证
			Map<String, String> map = new HashMap<String, String>();
			map.put("serial", number);
			map.put("mac", macAddress);
			map.put("package", packageName);
			map.put("time", time);
			new Connection(this, check,path).execute(map);
		}
		else{
			// 更新时间后验证
			localCheck(mmsi, time);	
		}
	}

	/**
	 * <strong>永久收费检测</strong><br>
	 * 本地没有许可时联网验证，否则与本地保存的许可比对。
	 */
	public void checkLife(){
		// 先从指定目录获取本地缓存
		String mmsi = CheckUtil.sharedGet(check, "MMSI");
		if("".equals(mmsi)) {
			// 本地没有读取到，则联网再次验证，永久的不用设置期限
			Map<String, String> map = new HashMap<String, String>();
			map.put("serial", number);
			map.put("mac", macAddress);
			map.put("package", packageName);
			
			new Connection(this, check,path).execute(map);
		}
		else {
			if(mmsi.equals(mac)) {
				((CheckUtil.Check) check).pass(SUCCEED);				
			}
			else {
				((CheckUtil.Check) check).noPass(FAIL);
			}
		}
	}

	/**
	 * 没有序列号时按注销处理
	 */
	public void checkLost() {
		// When a serial is present, nothing is sent and no callback is made.
		if(number==null || "".equals(number)) {
			checkLogOut();
		}
	}

	 /**
     * 仅返回 sharedUserId 为 com.cn.yiyo.pake 的已安装应用。
     */
	public List<Pake> getApp(Context context){
		List<Pake> pakes = new ArrayList<Pake>();
		PackageManager pm = context.getPackageManager();
		//Return a List of all packages that are installed on the device.
		List<PackageInfo> pkgs = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES); 
		for(PackageInfo pkg : pkgs) {
			String sharedUserId = pkg.sharedUserId;
			String packageName = pkg.packageName;
			// Only packages with the fixed shared user id are kept; their label, icon and package
			// name are copied into a Pake.
			if(sharedUserId != null && "com.cn.yiyo.pake".equals(sharedUserId)) {
				String label = pm.getApplicationLabel(pkg.applicationInfo).toString();
				Drawable icon = pkg.applicationInfo.loadIcon(pm);
				Pake pake = new Pake();
				pake.setLable(label);
				pake.setIcon(icon);
				pake.setName(packageName);
				pakes.add(pake);
			}
		}
		return pakes;
	}
	
	public void checkLogOut(){
		// The stored identity is cleared first, so a later checkLife goes to the server even if
		// this logout request fails.
		CheckUtil.sharedPut(check, "MMSI", "");
			Map<String, String> map = new HashMap<String, String>();
		map.put("serial", number);
		map.put("mac", macAddress);
		map.put("package", packageName);
	
		new Connection(this, check,path).execute(map);
	}
	
}
