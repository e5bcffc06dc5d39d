/*
 * Application object that holds process-wide state: a parameter map shared by the base activity
 * and fragment, and the CourseManage instance that runs server requests. Each request method wraps
 * the caller's RequestFinishListener in a Handle, logs the result code and passes the DataMore and
 * code through unchanged. On startup it sets the servlet path, reloads the resource URL if it is
 * missing and registers a JPush tag. Tag and alias calls go through a Handler, and a timeout
 * result (6002) queues the same call again after sixty seconds while the device is connected.
 */
package com.prisatec.gpt.base;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsabex.hostms.Commentscore;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.manage.CourseManage;
import com.ralsabex.manage.DataMore;
import com.ralsabex.manage.DataUtil;
import com.ralsabex.manage.Handle;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.jpush.ExampleUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SpUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Client extends Application {
	private Map<String, Object> mParameter = new HashMap<String, Object>();
	/**
	 * Set in init, so getApp returns null until the application has been created.
	 */
	private static Client globalContext = null;
	private CourseManage tm;

	public static Client getApp() {
		return globalContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();

	}

	

	public void init() {
		globalContext = this;
		
		// The null check keeps a second init call from creating another manager or resetting the
		// path.
		if (tm == null) {
			Log.e("Client","tm == null create");
			tm = CourseManage.create();
			DataUtil.PATH = HttpConfig.SERVLET_URL;
		}
		// The resource server is null in a fresh process; it is then reloaded from the "image_url"
		// preference that sign-in saved.
		if (HttpConfig.IMAGE_PATH==null){
			String resUrl= (String)SpUtils.getData("image_url",String.class);
			HttpConfig.reSetUrl(resUrl);
		}
		initJPush("teacheringScore");

	}

	public void initJPush(String tag){
		JPushInterface.setDebugMode(HttpConfig.debug); 	//设置开启日志,发布时请关闭日志
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(tag);
		// Tags are set through the handler, not directly; for example initJPush("teacheringScore")
		// queues MSG_SET_TAGS with a one-element set, and handleMessage then calls setAliasAndTags
		// with it.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		JPushInterface.init(this);     		// 初始化 JPush
	}

	public Map<String, Object> getmParameter() {
		return mParameter;
	}

	/**
	 * Replaces the whole map, so a map obtained earlier from getmParameter no longer sees later
	 * additions.
	 */
	public void setmParameter(Map<String, Object> mParameter) {
		this.mParameter = mParameter;
	}

	
public void addObject(String  key, Object object){
		mParameter.put(key, object);
	}
public void removeObject(String  key){
	mParameter.remove(key);
}
public Object getObject(String  key){
	// Returns null for a missing key; callers cast the result to the type they stored under that
	// key.
	return mParameter.get(key);
}
	// ------------------------------接口请求接口请求接口请求请求---------------------------------
	public void getLessons(final RequestFinishListener listener,Pipe pipe) {
		Log.i("培训课程表 ","批次 "+pipe.getPipe());
		tm.getLessonList(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "培训课程表------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},pipe);
	}
	public void piTeachers(final RequestFinishListener listener, Pipe pipe) {
		tm.getPipeTeacher(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "同批教师------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},pipe);
	}public void piStudent(final RequestFinishListener listener, Pipe pipe) {
		tm.getPipeStudent(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "同批学员------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},pipe);
	}
	
	public void comment(final RequestFinishListener listener, Commentscore commentscore) {
		tm.putCommentscore(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "学员课堂/实习 评价------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},commentscore);
	}public void putStudent(final RequestFinishListener listener, Student student) {
		tm.putStudentInfo(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "学生信息上传------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},student);
	}public void putTeacher(final RequestFinishListener listener, Teacher teacher) {
		tm.putTeacherInfo(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "教师信息上传------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},teacher);
	}
	public void getMessageLot(final RequestFinishListener listener) {
		tm.getMessage(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "获取公告消息------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		});
	}
	public void getComment(final RequestFinishListener listener, Commentscore commentscore) {
		tm.getCommentscore(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "学生获取我的评价------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},commentscore);
	}
	public void putClassResHead(final RequestFinishListener listener, Resourse resourse) {
		tm.upHeadIcon(new Handle() {

			@Override
			public void show(DataMore d, int code) {
				Log.d("log", "头像上传结果------  code  "+code);
				listener.onRequestFinish(d,code);
			}
		},resourse);
	}
	/****************JPush Data****************/
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;



	/**
	 * Alias results: on a 6002 timeout the alias is queued again as MSG_SET_ALIAS after 1000 * 60
	 * = 60 000 ms; with no network it is only logged and not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Loger.i(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Loger.i(logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Loger.i("No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Loger.e(logs);
			}

		}
	};

	/**
	 * Same handling as the alias callback, but a timeout requeues the tag set as MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Loger.i(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Loger.i(logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Loger.i("No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Loger.e(logs);
			}

		}
	};

	/**
	 * Created with no looper argument when the application object is built, so messages run on the
	 * thread that constructed it.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Loger.d("Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Loger.d("Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Loger.i("Unhandled msg - " + msg.what);
			}
		}
	};

}
