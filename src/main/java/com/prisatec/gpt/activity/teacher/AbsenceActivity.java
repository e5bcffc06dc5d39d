/*
 * Shows the absentees of the current lesson. The header is first filled from the inherited lesson,
 * then one check-in detail request filtered to the absence status replaces the course name and
 * date with the server's values and shows a student name, or a no-absentee message when the
 * returned list is empty.
 */
package com.prisatec.gpt.activity.teacher;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.SignStatus;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.TimeLineBean;
import com.prisatec.gpt.utils.DateUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class AbsenceActivity extends SubBaseActivity{

	private TextView tx_courseName;
	private TextView tx_time;
	private TextView tx_name;

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_absence);
	}

	@Override
	protected void initContent() {
		tx_courseName=(TextView)findViewById(R.id.tx_courseName);
		tx_time=(TextView)findViewById(R.id.tx_time);
		tx_name=(TextView)findViewById(R.id.tx_name);
	}

	@Override
	protected void initEvent() {
		
		TextView tv_top=(TextView)findViewById(R.id.tv_top);
		tv_top.setText("未到");
		tx_courseName.setText(lesson.getLessoncontent());
		// The lesson date is shown locally first, converted from its millisecond time, and is
		// overwritten only if the request returns students.
		tx_time.setText(DateUtil.getDateStrByTimeMillis(lesson.getLessondate().getTime()));
		loadSignStu();
	}

	public void loadSignStu() {
		Map<String, String> paramBody=new HashMap<String, String>();
		paramBody.put("lessonId",String.valueOf(lesson.getId()));
		paramBody.put("batchNo",String.valueOf(SpUtils.getSelectedBatch()));
		// checkinType limits the detail list to the absence status, while lessonId and batchNo
		// select the lesson and the batch currently chosen through SpUtils.
		paramBody.put("checkinType",String.valueOf(SignStatus.ABSENCE.getCode()) );
		RequestBean requestBean=RequestUtil.getRequestBean(Token.FIND_COURSE_CHECKIN_DETAIL.getCode(), paramBody);

		RequestUtil.doRequestByPost(requestBean,new Callback<ResponseBean>() {
			@Override
			public ResponseBean parseNetworkResponse(Response response) throws Exception {
				String beanJson = response.body().string();
				Loger.d("Response==>"+ Token.FIND_COURSE_CHECKIN_DETAIL.getDesc() + ":" + beanJson);
				ResponseBean bean=new Gson().fromJson(beanJson, new TypeToken<ResponseBean<TimeLineBean>>(){}.getType());
				// A response whose code equals the FAIL description is thrown as a GptException,
				// so it takes the error path instead of reaching onResponse.
				if(bean.getRespCode().equals(ResponseCode.FAIL.getDesc())){
					throw new GptException(bean.getRespCode(), "加载签到详情失败");
				}
				return bean;
			}

			@Override
			public void onError(Request request, Exception e) {
				// Failures are only logged, so the screen keeps the values set in initEvent and
				// the name field stays unchanged.
				e.printStackTrace();
			}

			@Override
			public void onResponse(ResponseBean response) {
				TimeLineBean bean = (TimeLineBean) response.getResult();
				// Only the first student's name is shown, through index 0; with three absentees,
				// for example, the other two are not displayed.
				if(bean.getStuCklist().size()>0){
					tx_courseName.setText(bean.getCourseName());
					tx_time.setText(bean.getCourseDate());
					tx_name.setText(bean.getStuName(0));
				}else{
					tx_name.setText("没有未到人员");
				}
			}
		});
	}

}
