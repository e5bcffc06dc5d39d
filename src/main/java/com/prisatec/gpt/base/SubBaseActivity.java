/*
 * Base activity for lesson screens. On create it restores a saved parameter map into the app-wide
 * holder, registers a local push-message receiver and runs the subclass hooks setContent,
 * initContent and initEvent in that order. The right-hand title view turns the lesson's evaluation
 * on and off. For practice and satisfaction lessons it acts as a single toggle button. For other
 * lesson types it opens a popup that holds the toggle and a statistics entry. A successful start
 * or stop request updates the lesson's open state, stores the lesson under "lesson", refreshes the
 * label and calls an empty statistics hook.
 */
package com.prisatec.gpt.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralsabex.hostms.Lesson;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.activity.teacher.HistogramActivity;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.enums.RemarkState;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.PushNotice;
import com.prisatec.gpt.response.bean.RemarkStandard;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.Utils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 子类基本activity，承载fragment
 * 
 */
public abstract class SubBaseActivity extends BaseActivity {

	/**
	 * 设置加载内容后，一些初始化操作以及控件绑定
	 */
	protected abstract void initContent();

	/**
	 * 事件的处理
	 */
	protected abstract void initEvent();

	/**
	 * 设置当前加载的内容
	 */
	protected abstract void setContent();

	/**
	 * SubBaseFragment filters on this same action and reads the same extra keys, so renaming any
	 * of these constants changes both receivers.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Static, so it is shared by every instance: it is set true in onResume and false in onPause
	 * of whichever subclass instance is running.
	 */
	public static boolean isForeground = false;
	private MessageReceiver mMessageReceiver;
	/**
	 * The popup, its list and its adapter are created anew on each showPopupWindow call and stay
	 * null until the popup has been shown once.
	 */
	private PopupWindow popupWindow;
	private ListView listView;
	private ArrayAdapter<String> adapter;

	/**
	 * Bound by initShowRight; the start/finish success callbacks write to it for practice and
	 * satisfaction lessons, so initShowRight must run before those requests.
	 */
	protected TextView showRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so each activity instance holds exactly
		// one receiver for its whole life.
		registerMessageReceiver(); // used for receive msg
		if (savedInstanceState != null) {
			// Reads back the map stored under "mParameter" so a recreated activity sees the same
			// parameters; when the key is absent, null is passed to setmParameter.
			@SuppressWarnings("unchecked")
			Map<String, Object> mParameter = (Map<String, Object>) savedInstanceState.get("mParameter");
			Client.getApp().setmParameter(mParameter);

		} else {
			Log.e("BaseActivity", "savedInstanceState == null");
		}
		// The order matters: setContent loads the layout, initContent binds controls from it, and
		// initEvent attaches listeners to those controls.
		setContent();
		initContent();
		initEvent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		// The action-bar home button behaves like the back key; every other item is passed to the
		// superclass, which decides the return value.
		case android.R.id.home:
			onBackPressed();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;

	}

	/**
	 * Requires the layout to contain R.id.showRight and the inherited lesson to be set, because
	 * its type and open state choose the label and icon.
	 */
	public void initShowRight() {
		showRight = (TextView) findViewById(R.id.showRight);
		showRight.setVisibility(View.VISIBLE);
		// Converts the lesson's numeric open state into a RemarkState, whose description becomes
		// the visible label.
		RemarkState remarkState = RemarkState.valueOf(lesson.getOpen());

		// Practice and satisfaction lessons show the state text on a transparent selector; other
		// types show no text, only the overflow-menu icon.
		if (lesson.getLessontype() == LessonType.PRACTICE.getCode() || lesson.getLessontype() == LessonType.SATISFACTION.getCode()) {
			showRight.setText(remarkState.getDesc());
			showRight.setBackgroundResource(R.drawable.selector_bg_alpha);
		} else {
			showRight.setText("");
			showRight.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
		}
		showRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-checked at each click from the lesson's current open state: the FINISH code
				// starts evaluation, and any other code stops it.
				if (lesson.getLessontype() == LessonType.PRACTICE.getCode() || lesson.getLessontype() == LessonType.SATISFACTION.getCode()) {
					if (lesson.getOpen() == RemarkState.FINISH.getCode()) {
						startRemark();
					} else {
						finishRemark();
					}
				} else {
					showPopupWindow(showRight);
				}

			}
		});
	}

	/**
	 * Row labels for the popup: index 0 is the toggle label and index 1 is the statistics entry.
	 */
	private String titles[] = null;

	/**
	 * 显示popupwindow
	 */
	public void showPopupWindow(View parent) {
		// A new list layout and adapter are inflated on every call, so the popup always shows the
		// current state label.
		FrameLayout layout_list = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.listview, null);
		listView = (ListView) layout_list.findViewById(R.id.list);
		RemarkState remarkState = RemarkState.valueOf(lesson.getOpen());
		titles = new String[] { remarkState.getDesc(), "评教统计" };
		adapter = new ArrayAdapter<String>(context, R.layout.item_text, R.id.tv_title, titles);
		listView.setAdapter(adapter);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(layout_list, 300, 300);

		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 点击空白处Popupwindow收回
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// Example: on a 1080-pixel-wide display, 1080/2 − 300/2 = 390. showAsDropDown treats this
		// value as an offset from the anchor's left edge.
		int xpos = -1;
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 设置屏幕的X轴居中
		xpos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// 表示适用于xoff,yoff
		popupWindow.showAsDropDown(parent, xpos, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 follows the same start/stop rule as the button; row 1 opens the histogram
				// screen. The popup closes after a click on any row.
				if (position == 0) {
					if (lesson.getOpen() == RemarkState.FINISH.getCode()) {
						startRemark();
					} else {
						finishRemark();
					}
				} else if (position == 1) {
					startActivity(new Intent(context, HistogramActivity.class));
				}
				popupWindow.dismiss();

			}
		});

	}

	/**
	 * 开启评价
	 */
	public void startRemark() {
		// The server receives the lesson id as a string under "lessonId"; the token code selects
		// which operation the request performs.
		HashMap<String, String> paramBean = new HashMap<>();
		paramBean.put("lessonId", String.valueOf(lesson.getId()));
		RequestBean requestBean = RequestUtil.getRequestBean(Token.START_TEACHERING_SCORE.getCode(), paramBean);
		RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

			@Override
			public ResponseBean parseNetworkResponse(Response response) throws Exception {
				String josn = response.body().string();
				Loger.d("Response==>" + Token.START_TEACHERING_SCORE.getDesc() + ":" + josn);
				ResponseBean bean = new Gson().fromJson(josn, new TypeToken<ResponseBean<ArrayList<RemarkStandard>>>() {
				}.getType());
				// A response code equal to the FAIL description is turned into a GptException. Any
				// exception thrown in this method reaches onError instead of onResponse.
				if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
					throw new GptException(bean.getRespCode(), "启动评价失败");
				}
				return bean;
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				MTost.show(context, "启动评价失败");
			}

			@Override
			public void onResponse(ResponseBean response) {
				// The local open state changes only after the server reports success, and the
				// updated lesson is put back under "lesson" for other screens.
				lesson.setOpen(RemarkState.START.getCode());
				Client.getApp().addObject("lesson", lesson);
				RemarkState remarkState = RemarkState.valueOf(lesson.getOpen());
				if (lesson.getLessontype() == LessonType.PRACTICE.getCode() || lesson.getLessontype() == LessonType.SATISFACTION.getCode()) {
					showRight.setText(remarkState.getDesc());
				} else {
					titles = new String[] { remarkState.getDesc(), "评教统计" };
					adapter.notifyDataSetChanged();
				}
				MTost.show(context, "评价已开启");
				// Runs after the label has been updated and the toast shown; the method is empty
				// here so subclasses can override it.
				startLoadStatisticData();
			}

			@Override
			public void onBefore(Request request) {
				// A progress dialog covers the request from onBefore until onAfter.
				showDialog();
			}

			@Override
			public void onAfter() {
				dismissDialog();
			}

		});

	}

	/**
	 * 停止评价
	 */
	public void finishRemark() {
		HashMap<String, String> paramBean = new HashMap<>();
		paramBean.put("lessonId", String.valueOf(lesson.getId()));
		RequestBean requestBean = RequestUtil.getRequestBean(Token.END_TEACHERING_SCORE.getCode(), paramBean);
		RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

			@Override
			public ResponseBean parseNetworkResponse(Response response) throws Exception {
				String josn = response.body().string();
				Loger.d("Response==>" + Token.END_TEACHERING_SCORE.getDesc() + ":" + josn);
				ResponseBean bean = new Gson().fromJson(josn, new TypeToken<ResponseBean<ArrayList<RemarkStandard>>>() {
				}.getType());
				if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
					throw new GptException(bean.getRespCode(), "停止评价失败");
				}
				return bean;
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				MTost.show(context, "停止评价失败");
			}

			@Override
			public void onResponse(ResponseBean response) {
				// Mirrors startRemark: the FINISH state is stored only after success, and
				// stopLoadStatisticData runs last.
				lesson.setOpen(RemarkState.FINISH.getCode());
				Client.getApp().addObject("lesson", lesson);
				RemarkState remarkState = RemarkState.valueOf(lesson.getOpen());
				if (lesson.getLessontype() == LessonType.PRACTICE.getCode() || lesson.getLessontype() == LessonType.SATISFACTION.getCode()) {
					showRight.setText(remarkState.getDesc());
				} else {
					titles = new String[] { remarkState.getDesc(), "评教统计" };
					adapter.notifyDataSetChanged();
				}
				MTost.show(context, "评价已停止");
				stopLoadStatisticData();
			}

			@Override
			public void onBefore(Request request) {
				showDialog();
			}

			@Override
			public void onAfter() {
				dismissDialog();
			}

		});

	}

	/**
	 * Empty hook, called after a successful start; override it to react when evaluation opens.
	 */
	public void startLoadStatisticData() {

	}

	/**
	 * Empty hook, called after a successful stop.
	 */
	public void stopLoadStatisticData() {

	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		// Each push-SDK resume is matched by the pause call in onPause, and isForeground follows
		// the same pair.
		JPushInterface.onResume(this);
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Registered through LocalBroadcastManager, so it receives only broadcasts sent within this
	 * app's process; it hands the message text to processMsg and discards the returned notice.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				processMsg(messge);
			}
		}
	}

	/**
	 * Updates the stored lesson's open state from a JSON push. Returns null on malformed JSON, a
	 * missing message or a non-numeric lessonId. Returns the notice even when no stored lesson
	 * matches its id.
	 */
	public PushNotice processMsg(String messge) {
		Loger.i(getClass().getSimpleName() + "=====" + messge);
		PushNotice pushNotice = null;
		try {
			pushNotice = new Gson().fromJson(messge, PushNotice.class);
			// The lessonId string must parse as an int, for example "12" looks up stored lesson
			// 12. A null message or a missing msg part raises NullPointerException, which is
			// caught below.
			Lesson mLesson = Utils.getLesson(Integer.parseInt(pushNotice.getMsg().getLessonId()));
			if (mLesson != null) {
				// Only the stored copy returned by Utils.getLesson receives the pushed status, and
				// it is saved back through Utils.saveLessons.
				mLesson.setOpen(pushNotice.getMsg().getStatus());
				Utils.saveLessons(mLesson);
			}

		} catch (JsonSyntaxException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		return pushNotice;
	}
}
