/*
 * Fragment counterpart of the base activity. In onCreate it takes its host activity as context,
 * restores the application's shared parameter map from saved state and reads teacher, student and
 * lesson from it. It saves the map in onSaveInstanceState, shows one reusable, non-cancelable
 * progress dialog unless the host is finishing, and starts activities by class.
 */
package com.prisatec.gpt.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.prisatec.gpt.R;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
	
	protected Dialog dialog;
	protected Context context;
	protected Teacher teacher;
	protected Student student;
	protected Lesson lesson;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is the host activity, so the fragment must be attached when onCreate runs.
		context=getActivity();
		if(savedInstanceState!=null){
			Map<String,Object> mParameter = (Map<String, Object>) savedInstanceState.get("mParameter");
			Client.getApp().setmParameter(mParameter);
		}else{
			Log.e("BaseActivity","savedInstanceState == null");
		}
		teacher=(Teacher) Client.getApp().getObject("teacher");
		student=(Student) Client.getApp().getObject("student");
		lesson=(Lesson) Client.getApp().getObject("lesson");
	}
	
	protected void showDialog(){
		// getActivity() returns null once the fragment is detached, so this needs an attached
		// fragment.
		if(!this.getActivity().isFinishing()){  //Activity 正在结束时不再显示 dialog
			if (dialog == null) {	
				dialog = new Dialog(context,R.style.theme_dialog_alert);	
				dialog.setContentView(R.layout.dialog_custom_progress);
				dialog.setCancelable(false);
			}
			dialog.show();	
		}
	}
	
	protected void dismissDialog(){
		if (dialog != null)
			dialog.dismiss();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mParameter", (HashMap<String, Object>)Client.getApp().getmParameter());
		Log.e("BaseFragment","onSaveInstanceState");
	}
	
	protected void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}
	protected void startActivity(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent();
		// The component is set from the application context, and the fragment's startActivity then
		// launches it through the host.
		intent.setClass(Client.getApp().getApplicationContext(), clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
}
