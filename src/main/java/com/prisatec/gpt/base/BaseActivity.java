/*
 * Base activity that restores the shared parameter map from saved state, then reads its teacher,
 * student and lesson entries into fields for subclasses. The map lives in the Client application
 * object and is written into the bundle in onSaveInstanceState, so a recreated activity gets back
 * what was stored before. It also owns one reusable, non-cancelable progress dialog that is
 * dismissed in onDestroy, plus helpers to start activities by class and to set the page title.
 */
package com.prisatec.gpt.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.prisatec.gpt.R;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
	protected Dialog dialog;
	protected Context context;
	protected Teacher teacher;
	protected Student student;
	protected Lesson lesson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getDecorView().setFitsSystemWindows(true);
		context=this;
		// On recreation the saved map replaces the application's map before the fields are read,
		// so the fields see the restored objects.
		if(savedInstanceState!=null){
			Map<String,Object> mParameter = (Map<String, Object>) savedInstanceState.get("mParameter");
			Client.getApp().setmParameter(mParameter);
		}else{
			Log.e("BaseActivity","savedInstanceState == null");
		}
		// Each cast gives null when its key was never added to the map.
		teacher=(Teacher) Client.getApp().getObject("teacher");
		student=(Student) Client.getApp().getObject("student");
		lesson=(Lesson) Client.getApp().getObject("lesson");
	}
	
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 outState.putSerializable("mParameter", (HashMap<String, Object>)Client.getApp().getmParameter());
		 Log.e("BaseActivity","onSaveInstanceState");
	 }
	 
	 @Override
	 protected void onDestroy() {
		 // Dismissing before super.onDestroy keeps the dialog from outliving the activity's
		 // window.
		 dismissDialog();
		 super.onDestroy();
	 }

	 protected void showDialog(){
			if(!this.isFinishing()){  //Activity 正在结束时不再显示 dialog
				// The dialog is built on the first call and reused on later ones.
				if (dialog == null) {	
					dialog = new Dialog(this,R.style.theme_dialog_alert);	
					dialog.setContentView(R.layout.dialog_custom_progress);
					dialog.setCancelable(false);
				}
				dialog.show();	
			}
		}
		
		protected void dismissDialog(){
			if (dialog != null)dialog.dismiss();
		}
	
	protected void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}
	protected void startActivity(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
	/**
	 * Takes a View so a layout can bind this method through an onClick attribute.
	 */
	public void onBackPressed(View v) {
		this.onBackPressed();
	}
	/**
	 * Requires the current layout to contain a TextView with id tv_top.
	 */
	public void setMyTitle(String title){
		((TextView)findViewById(R.id.tv_top)).setText(title);
	}
}
