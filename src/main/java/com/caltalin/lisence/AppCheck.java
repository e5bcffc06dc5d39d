/*
 * Decides whether an app may run under a monthly or a lifetime license, and reports the result
 * through the hosting Activity. That Activity must implement CheckUtil.Check, because every result
 * is delivered by casting check to that interface. The local identity is the WiFi MAC plus the
 * package name. checkMouth and checkLife compare it with the encoded MMSI and LIMIT preferences.
 * When those are missing or expired, they post to path through Connection, and the reply comes
 * back later into lisence. lisence stores the new identity and limit before reporting, so the next
 * check can pass without the network.
 */
package com.caltalin.lisence;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * APK的使用许可验证，分为按月收费和永久收费<br>
 * @messageCode  200表示校验通过
 * @timeCode 格式 2012-12-30 表示有效期至该日
 */
public class AppCheck implements CheckI {

	/**
	 * Result codes handed to pass or noPass; OVER means the identity matched but the date limit
	 * has passed.
	 */
	public static final String SUCCEED = "200";
	public static final String FAIL = "400";
	public static final String OVER = "100";
	
	/**
	 * Mode tags expected as the first '&'-separated field of the decoded server reply, before the
	 * status and a third value.
	 */
	public static final String MONTH = "month";
	public static final String LIFE = "life";
	public static final String LOST = "lost";
	public static final String LOGOUT = "logout";
	public String path ;
	/**
	 * Local license identity, built as macAddress followed by packageName; subclass constructors
	 * rebuild it with more parts, so comparisons use whatever the last constructor set.
	 */
	String mac;
	Activity check;
	String macAddress;
	String packageName;
	
	public AppCheck(){}

	/**
	 * Device and package are read once here; if getMac returns null, string concatenation makes
	 * the identity begin with the text "null".
	 */
	public AppCheck(Activity check,String url){
		this.path = url;
		this.check = check;
		macAddress = CheckUtil.getMac(check);
		packageName = CheckUtil.getPackage(check);
		mac = macAddress + packageName;
	}
	
	/**
	 * <strong>按月收费检测</strong><br>
	 * 收费成功后许可保存在名为 lisence 的 SharedPreferences 中，内容经过编码处理。<br>
	 * 本地没有许可或已过期时联网验证。
	 */
	public void checkMouth(){
		// 先从指定目录获取本地缓存
		String mmsi = CheckUtil.sharedGet(check, "MMSI");
		String time = CheckUtil.sharedGet(check, "LIMIT");
		// An empty stored identity, or a limit that checkLimit rejects (an empty or unparsable
		// time also counts), sends the request to the server, and the old time goes along with it.
		if("".equals(mmsi)||(! CheckUtil.checkLimit(check, time))) {
			// 本地没有读取到或者过期，则联网再次验证
			remoteCheck(macAddress, packageName, time);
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
		// Lifetime licenses carry no limit, so this request leaves out the "time" field.
		if("".equals(mmsi)) {
			// 本地没有读取到，则联网再次验证，永久的不用设置期限
			Map<String, String> map = new HashMap<String, String>();
			map.put("mac", macAddress);
			map.put("package", packageName);
			
			new Connection(this, check,path).execute(map);
		}
		else {
			// A stored identity from another device or package fails at once, without contacting
			// the server.
			if(mmsi.equals(mac)) {
				((CheckUtil.Check) check).pass(SUCCEED);				
			}
			else {
				((CheckUtil.Check) check).noPass(FAIL);
			}
		}
	}
	
	public void checkLost() {
		
	}

	public void checkLogOut(){
		
	}
	
	/**
	 * 计费回调中进行判断
	 */
	public void lisence(String ...args) {
 		// Reply layout: args[0] is the mode, args[1] the status and args[2] the limit or payload;
 		// fewer than three fields, or the null sent when the reply could not be decoded, is
 		// reported as FAIL.
 		if(args==null || args.length< 3) {
 			((CheckUtil.Check) check).noPass(FAIL);
 			return ;
 	    }
 	    if(MONTH.equals(args[0])) {
 	    	if(SUCCEED.equals(args[1])) {
 	    		// Stored before localCheck so the next checkMouth finds them; localCheck still
 	    		// tests the returned limit, so a success reply with a past date reports OVER.
 	    		CheckUtil.sharedPut(check, "MMSI", mac);
 	    		CheckUtil.sharedPut(check, "LIMIT", args[2]);
 	    		localCheck(mac, args[2]);
 	    	}
 	    	else{
 	    	   ((CheckUtil.Check) check).noPass(FAIL);
 	  		}
 	    }
 	   else if(LIFE.equals(args[0])) {
	    if(SUCCEED.equals(args[1])) {
	    	// Lifetime success stores only the identity; LIMIT is left untouched.
	    	CheckUtil.sharedPut(check, "MMSI", mac);
	    	((CheckUtil.Check) check).pass(SUCCEED);
    	}
    	else{
    		((CheckUtil.Check) check).noPass(FAIL);
    	}
	  }
 	   else if(LOST.equals(args[0])) {
 		   // For lost and logout replies, the third field is passed on as the pass code instead of
 		   // SUCCEED.
 		   if(SUCCEED.equals(args[1])) {
 			   ((CheckUtil.Check) check).pass(args[2]);
 		   	}
 		   else{
 	    		((CheckUtil.Check) check).noPass(FAIL);
 	    	}     	
 	    }
 	   else if(LOGOUT.equals(args[0])) {
		   if(SUCCEED.equals(args[1])) {
			   ((CheckUtil.Check) check).pass(args[2]);
		   	}
		   else{
	    		((CheckUtil.Check) check).noPass(FAIL);
	    	}     	
	    }
	}
	
		
	/**
	 * 免流量检测
	 * 
	 */
	protected void localCheck(String mmsi,String time) {
	    // A mismatched identity takes priority and gives FAIL; otherwise an expired or unparsable
	    // limit gives OVER. checkLimit is evaluated again in each branch, and every call also runs
	    // synTime.
	    if(mmsi.equals(mac)&&CheckUtil.checkLimit(check, time)) {
	    	((CheckUtil.Check) check).pass(SUCCEED);
	    }
	    else if(!mmsi.equals(mac)){
	    	((CheckUtil.Check) check).noPass(FAIL);
	    }
	    else if(!CheckUtil.checkLimit(check, time)) {
	    	((CheckUtil.Check) check).noPass(OVER);
	    }
		
	}
	
	/**
	 * <p>联网验证许可<br>
	 */
	private void remoteCheck(String macAddress,String packageName,String time) {
		// Raw values only; Connection turns this map into form fields.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac", macAddress);
		map.put("package", packageName);
		map.put("time", time);

		new Connection(this, check,path).execute(map);
	}	
}
