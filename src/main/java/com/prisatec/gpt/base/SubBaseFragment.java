/*
 * Base fragment with the same push-message handling as SubBaseActivity. onCreateView builds the
 * view through getContent and then runs initView and initEvent. onAttach keeps the host activity
 * as the interaction listener when it implements the interface. A local broadcast receiver is
 * registered in onActivityCreated and removed in onDetach. Each parsed push notice updates the
 * stored lesson and then goes to the overridable processPushNotice hook.
 */
package com.prisatec.gpt.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsabex.hostms.Lesson;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prisatec.gpt.response.bean.PushNotice;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.Utils;

/**
 * 
 * fragment抽象基类，从BaseFragment继承，加入了一些自定义属性和均需要的方法，所有的子类Fragment都从此基类继承
 * 
 * 
 */
public abstract class SubBaseFragment extends BaseFragment {

	/**
	 * fragemt显示的view
	 */
	protected View mFragmentLayout;
	/**
	 * 回调接口
	 */
	protected OnFragmentInteractionListener mListener;

	/**
	 * Registered in onActivityCreated, replacing the one before, and unregistered in onDetach.
	 */
	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * 获取当前需要加载的fragment的view
	 */
	protected abstract View getContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 内容初始化
	 */
	protected abstract void initView();

	/**
	 * 事件监听的实现
	 */
	protected abstract void initEvent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mFragmentLayout is assigned before initView and initEvent run, so both hooks can find
		// their views in it.
		mFragmentLayout = getContent(inflater, container, savedInstanceState);
		// 控件的初始化
		initView();
		// 事件的设置
		initEvent();
		return mFragmentLayout;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A context that is not an Activity, or an activity that fails the cast, leaves mListener
		// null, so callers must check it before use.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			try {
				mListener = (OnFragmentInteractionListener) activity;
			} catch (ClassCastException e) {
				Loger.e(activity.toString() + " must implement OnFragmentInteractionListener");
			}
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration waits until the host activity exists, because registerMessageReceiver gets
		// the LocalBroadcastManager from getActivity().
		registerMessageReceiver(); // used for receive msg
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Runs after super.onDetach(); getActivity() must still return the host here for the
		// unregister call to reach the right manager.
		unregisterReceiver();
	}

	public void registerMessageReceiver() {
		// A view built again runs onActivityCreated again: the receiver registered before goes first.
		unregisterReceiver();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(SubBaseActivity.MESSAGE_RECEIVED_ACTION);
		// The anonymous receiver is the only registration this fragment holds; keeping it in the
		// field lets unregisterReceiver remove exactly this instance.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (SubBaseActivity.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(SubBaseActivity.KEY_MESSAGE);
					String extras = intent.getStringExtra(SubBaseActivity.KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					processMsg(messge);
				}
			}
		};
		localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
	}

	public void unregisterReceiver() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Same parsing as SubBaseActivity.processMsg. Malformed JSON, a missing message or a
	 * non-numeric lessonId returns early and skips processPushNotice. Otherwise the hook runs
	 * after the stored lesson is updated, even when no stored lesson matched.
	 */
	public void processMsg(String messge) {
		Loger.i(getClass().getSimpleName() + "=====" + messge);
		PushNotice pushNotice;
		try {
			pushNotice = new Gson().fromJson(messge, PushNotice.class);
			Lesson mLesson = Utils.getLesson(Integer.parseInt(pushNotice.getMsg().getLessonId()));
			if (mLesson != null) {
				mLesson.setOpen(pushNotice.getMsg().getStatus());
				Utils.saveLessons(mLesson);
			}
		} catch (JsonSyntaxException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			return;
		}
		// Reached only when parsing succeeds, so processPushNotice never receives null from this
		// path.
		processPushNotice(pushNotice);
	}

	/**
	 * Empty by default; override it to react to a push notice after the stored lesson has been
	 * updated.
	 */
	public void processPushNotice(PushNotice pushNotice) {

	}

	/**
	 * 回调接口
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Each implementing activity decides what the type codes mean.
		 */
		void onFragmentInteraction(int type);
	}
}
