/*
 * Static entry points that build the checker for a billing mode and endpoint, then start its
 * check; results arrive later through the Activity's CheckUtil.Check callbacks. Operator variants
 * use OperatorCheck and append an "/operate?action=" path to the base url. Serial variants use
 * CommonCheck with "/ebody?action=", and the deprecated ones pass the url unchanged. A single
 * static PakeMore is kept for the page made by getEbody, and back depends on it.
 */
package com.caltalin.lisence;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

public class DoCheck {

	/**
	 * Mode values accepted by check; LOGOUT and LOST are not handled there.
	 */
	public static final int LIFE = 0x10; //永久
	public static final int MONTH = 0x11; //按月

	public static final int LOGOUT = 0x12;//注销计费点
	public static final int LOST = 0x13;//丢失计费点
	
	
	static PakeMore pake;
	/**
	 * Layout resource ids recorded by setLayout, taken in the order main, view, error.
	 */
	static int main;
	static int view;
	static int error;
	
	/**
	 * 客户服务中心的启动入口
	 * @param context 指定页面的上下文
	 * @param path 后台服务接口地址
	 * @param view 显示页面的 WebView
	 * @param errorView 出错时显示的界面
	 */
	public static View getEbody(Context context, String path, WebView view, View errorView){
		pake = new PakeMore(path, view, errorView);
		return pake.getPake(context);
	}
	
	/**
	 * 资源ID的指定
	 * @param ids [main,view, error]
	 */
	public static void setLayout(int[] ids) {
		
		// ids needs at least three entries, otherwise this throws ArrayIndexOutOfBoundsException.
		main = ids[0];
		view = ids[1];
		error = ids[2];	
	}
	/**
	 * WEB界面返回事件的处理
	 * @param keyCode 原始的 keyCode
	 * @param event 原始的按键事件
	 */
	public static boolean back(int keyCode, KeyEvent event) {
		
		// getEbody must run first; until then pake is null.
		return pake.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 获取已经安装的应用
	 * @param context 上下文
	 */
	public static List<Pake> getApp(Context context){
		// A bare CommonCheck is enough, because its getApp needs no Activity or url.
		return new CommonCheck().getApp(context);
	}
		
	/**
	 * 按月验证运营商许可
	 */
	public static void checkEbodyCTBytime(Activity context,String url ,String number) {
		// Sends serial, the subscriber/SIM identity as "mac", package and time, unless a valid
		// unexpired identity is already stored.
		new OperatorCheck(context,url + "/operate?action=ebodyregist",number).checkMouth();
	}

	/**
	 * 注销运营商许可
	 */
	public static void logOutEbodyCT(Activity context,String url ,String number) {
		new OperatorCheck(context,url + "/operate?action=ebodychange",number).checkLogOut();
	}

	/**
	 * 运营商许可丢失处理
	 */
	public static void lostEbodyCT(Activity context,String url ,String number) {
		new OperatorCheck(context,url + "/operate?action=lisencelost",number).checkLost();
		
	}

	/**
	 * 按月验证带序列号的许可
	 */
	@Deprecated
	public static void checkEbodyBytime(Activity context,String url,String number) {
		
		check(new CommonCheck(context,url,number),MONTH);
	}
	
	/**
	 * 永久验证运营商许可
	 */
	@Deprecated
	public static void checkEbodyCT(Activity context,String url,String number) {
		check(new OperatorCheck(context,url,number),LIFE);
	}
	
	/**
	 * 永久验证APK的收费许可
	 */
	@Deprecated
	public static void checkApp (Activity context,String url) {
		check(new AppCheck(context,url),LIFE);
	}
	
	/**
	 * 按月验证APK的收费许可
	 */
	@Deprecated
	public static void checkAppByTime (Activity context,String url) {
		check(new AppCheck(context,url),MONTH);
	}
	
	/**
	 * 按收费模式执行验证
	 * @param mode 收费模式,永久|按月
	 */
	public static void check(CheckI check,int mode) {
		
		// Any other mode, including LOGOUT and LOST, does nothing.
		if(mode==MONTH) {
			check.checkMouth();
		}
		else if(mode==LIFE) {
			check.checkLife();
		}		
	}
	
	public static void checkEbody(Activity context,String url ,String number) {
		// Serial registration is checked as a lifetime license, while operator registration is
		// checked monthly.
		new CommonCheck(context,url+"/ebody?action=ebodyregist",number).checkLife();
	}

	public static void logOutEbody(Activity context,String url ,String number) {
		new CommonCheck(context,url+"/ebody?action=ebodychange",number).checkLogOut();
	}

	public static void lostEbody(Activity context,String url ,String number) {
		new CommonCheck(context,url+"/ebody?action=lisencelost",number).checkLost();
	}

}
