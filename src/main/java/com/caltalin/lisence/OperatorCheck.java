/*
 * Serial-numbered license check that identifies the device by subscriber id and SIM serial instead
 * of the WiFi MAC. After the parent constructor, it replaces both the value sent as "mac" and the
 * local identity.
 */
package com.caltalin.lisence;

import android.app.Activity;

public class OperatorCheck extends CommonCheck {

	public OperatorCheck(Activity check,String url,String number){
		super(check, url,number);
		macAddress = CheckUtil.getUid(check);
		mac = macAddress + packageName + number;
	}	
}
