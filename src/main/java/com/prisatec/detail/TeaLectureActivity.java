/*
 * Lets a user grade one student's trial lecture on thirteen fixed criteria, shows the running
 * total and posts the scores with a written remark. The StudentScore passed through getIntent
 * drives everything. Its stored score string fills the rows, and a nonzero total locks the form.
 * Tapping a row opens a NumberPickerDialog whose result comes back through numberChanged. That
 * call updates the shared childs list and makes the adapter recount the totals. Submitting joins
 * the row values into a comma list and posts it, and a successful reply sets the result and closes
 * the screen. A dim-screen wake lock is held only between onResume and onPause.
 */
package com.prisatec.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.evaluate.ChildInfo;
import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.config.IntentConfig;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.request.bean.RemarkBody;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.StudentScore;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt.utils.Utils;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;
import com.prisatec.utils.view.NumberPickerDialog;
import com.prisatec.utils.view.NumberPickerDialog.OnNumberChangedListener;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeaLectureActivity extends BaseActivity implements
		OnItemClickListener, OnNumberChangedListener {

	private EditText edit_remark;
	private MyAdapter adapter;
	private TextView tv_viewpage_top;
	private TextView tv_score;
	private TextView tv_average;
	private StudentScore studentScore;
	/**
	 * Parallel to scores: entry i of items is labelled by index i and capped by scores[i]. Both
	 * arrays hold 13 entries, and the caps add up to 100 (6+10+10+6+6+6+10+6+6+6+6+6+16), which is
	 * why the total reads "/100".
	 */
	private String[] items = { "教学准备充分", "教学内容分配合理，与教学对象匹配", "教学方法选择合适，并充分掌握", "授课技巧娴熟、气氛活跃",
			"合作能力", "参与", "准备情况", "出勤", "合作态度", "交流", "配合", "完成任务情况", "试讲演练表现" };
	private int[] scores = { 6, 10, 10, 6, 6, 6, 10, 6, 6, 6, 6, 6, 16 };
	/**
	 * Rebuilt by refreshData, edited by numberChanged, and read by both the adapter and
	 * upLoadScore, so every row value shown or sent comes from here.
	 */
	private List<ChildInfo> childs = new ArrayList<ChildInfo>();
	private WakeLock m_wklk;
	private String footdata = "";

	/**
	 * The StudentScore goes in as a Serializable extra under "stuScore", which onCreate reads back
	 * with the same key.
	 */
	public static Intent getIntent(Context context, StudentScore stuScore) {
		Intent intent = new Intent(context, TeaLectureActivity.class);
		intent.putExtra("stuScore", stuScore);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecture);

		tv_viewpage_top = (TextView) findViewById(R.id.tv_top);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_average = (TextView) findViewById(R.id.tv_average);
		tv_average.setVisibility(View.GONE);
		tv_score.setText("累计：" + 0 + "分");
		tv_average.setText("平均：" + 0 + "分");
		studentScore = (StudentScore) getIntent().getSerializableExtra(
				"stuScore");
		ListView listView = (ListView) findViewById(R.id.my_listView);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View head = mInflater.inflate(R.layout.headview_text, null);
		View foot = mInflater.inflate(R.layout.lecture_footview, null);
		edit_remark = (EditText) foot.findViewById(R.id.edit_remark);
		Button btn_submit = (Button) foot.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						edit_remark.getWindowToken(), 0);
				// Uploading is allowed only while the student has no stored score string;
				// otherwise the user is told the student was already scored.
				if (studentScore == null
						|| TextUtils.isEmpty(studentScore.getScoreStr()))
					upLoadScore();
				else
					Toast.makeText(context, "已经打过分", Toast.LENGTH_SHORT)
							.show();
			}
		});
		// A student who already has a positive total gets a read-only form: the remark is disabled
		// and the submit button is hidden.
		if (studentScore.getScoreTotal() > 0) {
			edit_remark.setEnabled(false);
			btn_submit.setVisibility(View.GONE);
		}
		// The header and footer are added as non-selectable, so item clicks land only on score
		// rows. The header still takes list position 0, which onItemClick has to subtract.
		listView.addHeaderView(head, null, false);
		listView.addFooterView(foot, footdata, false);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		String type = (String) SpUtils.getData("userType", String.class);
		// Only users whose stored type is "1" get the click listener; everyone else can view the
		// scores but not change them.
		if (type.equals("1"))
			listView.setOnItemClickListener(this);

		listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		listView.setVisibility(View.VISIBLE);
		refreshData();
		// 保持屏幕常亮
		m_wklk = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"MyTag");
	}

	@Override
	protected void onResume() {
		// Acquire here and release in onPause keep the lock balanced, so it is held only while the
		// screen is in front.
		m_wklk.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		m_wklk.release();
		super.onPause();
	}

	public void refreshData() {
		// Starts as all zeros, so a missing studentScore or a failed parse leaves every row at 0.
		int[] values = new int[items.length];
		footdata = "";
		if (studentScore != null) {
			footdata = studentScore.getRemark();
			try
			{
				// Asks for exactly items.length values so that values[i] lines up with items[i]
				// and scores[i] in the loop below.
				values = Utils.getValues(studentScore.getScoreStr(),items.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		childs.clear();
		for (int i = 0; i < items.length; i++) {
			ChildInfo info = new ChildInfo(items[i], scores[i], values[i]);
			childs.add(info);
		}
		tv_viewpage_top.setText(studentScore.getStudentName());
		edit_remark.setText(footdata);
		// Goes through the adapter's override, which also refreshes the total and average labels.
		adapter.notifyDataSetChanged();
	}

	public void upLoadScore() {
		RemarkBody remarkBody = new RemarkBody();
		// lesson and teacher are not declared in this class.
		remarkBody.setLessonId(String.valueOf(lesson.getId()));
		remarkBody.setStudentId(String.valueOf(studentScore.getStudentId()));
		remarkBody.setStudentname(studentScore.getStudentName());
		remarkBody.setTeacherName(teacher.getName());
		remarkBody.setTeacherId(String.valueOf(teacher.getTeaId()));
		String remark = edit_remark.getText().toString();
		// An empty remark stops the upload before any request is built.
		if (TextUtils.isEmpty(remark)) {
			MTost.show(context, "评语不能为空");
			return;
		}
		remarkBody.setRemark(remark);
		remarkBody.setScoreType("1");
		String lectureScore = "";
		// Each value gets a leading comma, and the first one is cut off afterwards. For example,
		// values 6, 8 and 10 build ",6,8,10", which becomes "6,8,10". childs always holds 13
		// entries here, so substring(1) has a comma to drop.
		for (ChildInfo info : childs) {
			lectureScore = lectureScore + "," + info.getValue();
		}
		lectureScore = lectureScore.substring(1);
		remarkBody.setScore(lectureScore);
		RequestBean requestBean = RequestUtil.getRequestBean(Token.ADD_TRY_SPEAK_SCORING.getCode(), remarkBody);
        RequestUtil.doRequestByPost(requestBean,new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
				Loger.d("Response==>"+Token.ADD_TRY_SPEAK_SCORING.getDesc()+":"+beanJson);
                Gson gson = new Gson();
				ResponseBean<ArrayList<StudentScore>> bean = gson.fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<StudentScore>>>(){}.getType());
                // Only a response code equal to the SUCCESS description counts as success. Any
                // other code becomes a GptException, which onError turns into a toast showing the
                // server's message.
                if(bean.getRespCode().equals(ResponseCode.SUCCESS.getDesc())) {
					return bean;
				}else {
					throw new GptException(bean.getRespCode(),bean.getErrorMsg());
				}
            }

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				if(e instanceof GptException){
					GptException gptException = (GptException) e;
					MTost.show(context, gptException.getErrorMsg());
				}else {
					// Network or parsing failures other than GptException show a generic
					// scoring-failed toast.
					Toast.makeText(context, "打分失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResponse(ResponseBean response) {
				// Reports RESULT_CODE_ACTIVITY to the caller before closing.
				setResult(IntentConfig.RESULT_CODE_ACTIVITY);
				Toast.makeText(context, "打分成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			// A progress dialog is shown while the request runs and dismissed in onAfter.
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

	public class MyAdapter extends BaseAdapter {
		Map<Integer, View> map = new HashMap<Integer, View>();
		LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return childs.size();
		}

		@Override
		public Object getItem(int position) {
			return childs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_explist_child2,
						null);
				holder = new ViewHolder();
				holder.tv_eval_item = (TextView) convertView
						.findViewById(R.id.tv_eval_item);
				holder.tv_eval_value = (TextView) convertView
						.findViewById(R.id.tv_eval_value);
				holder.rg_eval = (RadioGroup) convertView
						.findViewById(R.id.rg_eval);
				holder.btn_eval_item_1 = (RadioButton) convertView
						.findViewById(R.id.btn_eval_item_1);
				holder.btn_eval_item_2 = (RadioButton) convertView
						.findViewById(R.id.btn_eval_item_2);
				holder.btn_eval_item_3 = (RadioButton) convertView
						.findViewById(R.id.btn_eval_item_3);
				holder.btn_eval_item_4 = (RadioButton) convertView
						.findViewById(R.id.btn_eval_item_4);
				holder.btn_eval_item_5 = (RadioButton) convertView
						.findViewById(R.id.btn_eval_item_5);
				holder.rg_eval.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ChildInfo info = childs.get(position);
			// Rows are numbered from 1, and the label is rendered as HTML after
			// Tools.getFormatText formats the name.
			holder.tv_eval_item.setText(Html.fromHtml((position + 1) + "."
					+ Tools.getFormatText(info.getChildname())));
			holder.tv_eval_value.setText(info.getValue() + "/"
					+ info.getScore());

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			float sum = 0;
			int num = 0;
			for (int i = 0; i < childs.size(); i++) {
				ChildInfo info = childs.get(i);
				sum += info.getValue();
				if (info.getValue() > 0)
					num++;
			}

			tv_score.setText("累计：" + (int) sum + "/100");
			if (num > 0)
				tv_average.setText("平均：" + Tools.getFormatFloat((sum / num)));
			map.clear();
			super.notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tv_eval_item;
			TextView tv_eval_value;
			RadioGroup rg_eval;
			RadioButton btn_eval_item_1, btn_eval_item_2, btn_eval_item_3,
					btn_eval_item_4, btn_eval_item_5;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Removes the header row's offset, so list position 1 becomes childs index 0.
		position -= 1;
		ChildInfo info = childs.get(position);
		if (studentScore.getScoreTotal() == 0)// 尚未评分时才能修改分数
			new NumberPickerDialog(context, this, info.getValue(),
					info.getScore(), 0, position).show();

	}

	@Override
	public void numberChanged(int number, int position) {

		// Stores the picked number on the row, then the adapter call redraws the list and updates
		// the total and average.
		ChildInfo info = childs.get(position);
		info.setValue(number);
		adapter.notifyDataSetChanged();
	}
}
