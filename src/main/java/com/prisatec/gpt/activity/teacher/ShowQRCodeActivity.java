/*
 * Lets a teacher run check-in for the current lesson. While the check-in time has not passed it
 * shows a QR code encoding the selected batch and the lesson id, otherwise a static image. While
 * the activity is in the foreground, a Handler loop requests the check-in counts, writes them into
 * a summary line and three buttons, and repeats every 5 seconds until the check-in time passes.
 * The buttons open the signed or late timeline, or the absence list, each with the matching sign
 * status.
 */
package com.prisatec.gpt.activity.teacher;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.SignStatus;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.ScanQRStuNum;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.MyCheckUtil;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt.utils.Utils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ShowQRCodeActivity extends SubBaseActivity {

    private ImageView img;
    private TextView tv_1;
    private TextView tv_2;
    private Button btn_sign;
    private Button btn_late;
    private Button btn_absence;
    private LinearLayout ll_tip;
    private TextView tv_left;
    /**
     * Drives the refresh loop; it is posted in onResume and cleared in onPause, so polling happens
     * only while the screen is in the foreground.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_show_qrcode);
    }

    @Override
    protected void initContent() {
        TextView tv_top=(TextView)findViewById(R.id.tv_top);
        tv_top.setText("签到统计");
        ll_tip=(LinearLayout)findViewById(R.id.ll_tip);
        tv_left = (TextView) ll_tip.findViewById(R.id.tv_left);
        tv_left.setText("此考勤课未设置考勤分值，学员无法签到成功!\n请到管理平台进行设定");
        tv_1=(TextView)findViewById(R.id.tv_1);
        tv_2=(TextView)findViewById(R.id.tv_2);
        img=(ImageView)findViewById(R.id.imageView1);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_late = (Button) findViewById(R.id.btn_late);
        btn_absence = (Button) findViewById(R.id.btn_absence);
    }

    @Override
    protected void initEvent() {
        // An empty lesson number shows the tip that no check-in score is set, which means students
        // cannot check in successfully.
        if(TextUtils.isEmpty(lesson.getLessonnum())){
            ll_tip.setVisibility(View.VISIBLE);
        }else{
            ll_tip.setVisibility(View.GONE);
        }
        // isPastTimeCheck decides both whether a QR code is generated here and whether
        // updateThread keeps rescheduling itself.
        if(!MyCheckUtil.isPastTimeCheck(lesson)){
            tv_1.setVisibility(View.VISIBLE);
            String batchNo = String.valueOf(SpUtils.getSelectedBatch());
            int lessonID=lesson.getId();
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("batchNo", batchNo);
            map.put("lessonID",lessonID);
            // The QR payload is this map as JSON; batch 3 and lesson 12, for example, give batchNo
            // as the string "3" and lessonID as the number 12, with key order following HashMap
            // iteration.
            String msg= new Gson().toJson(map);
            img.setImageBitmap(Utils.createQRImage(msg,this));
        }else{
            img.setImageResource(R.drawable.bg_sigin);
            tv_1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// Posting runs the first count request immediately each time the screen resumes.
    	mHandler.post(updateThread);
    }

    @Override
    protected void onPause() {
        super.onPause();
    	mHandler.removeCallbacks(updateThread);
    }
    // Refreshes the check-in counts every 5 seconds until the check-in time has passed.
    private Runnable updateThread =new Runnable(){

		@Override
		public void run() {
			loadScanQRStuNum();
			// Removing queued runs before reposting keeps a single chain; once the check-in time
			// has passed, this load is the last one until the next onResume.
			mHandler.removeCallbacks(updateThread);
			if(!MyCheckUtil.isPastTimeCheck(lesson)){
				mHandler.postDelayed(updateThread, 5000);
			}
		}};

    public void loadScanQRStuNum(){

        HashMap<String, String> paramBean = new HashMap<String, String>();
        paramBean.put("lessonId", String.valueOf(lesson.getId()));
        paramBean.put("batchNo", String.valueOf(SpUtils.getSelectedBatch()));
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_COURSE_CHECKIN.getCode(), paramBean);

        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>"+ Token.FIND_COURSE_CHECKIN.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ScanQRStuNum>>() {}.getType());
                // A FAIL response code is thrown as a GptException, so the error callback shows a
                // toast instead of updating the counts.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载签到统计失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The toast uses the application context rather than this activity.
                MTost.show(Client.getApp(), "加载签到人数失败");
            }


            @Override
            public void onResponse(ResponseBean response) {
            	ScanQRStuNum scanQRStuNum = (ScanQRStuNum) response.getResult();
               // A null result leaves the previous counts on screen.
               if(scanQRStuNum!=null) {
                   loadScanQRStuNumSucceed(scanQRStuNum);
                }
              
            }
        });
    }
    public void loadScanQRStuNumSucceed(ScanQRStuNum scanQRStuNum){
    	// The checked-in count appears in both the summary and the sign button; totals of 40 with
    	// 30 signed, 4 late and 6 absent put 30, 4 and 6 on the three buttons.
    	String totalCour="总人数："+scanQRStuNum.getTotalCount()+"人，已签到人数："+scanQRStuNum.getCheckinCount()+"人";
    	tv_2.setText(totalCour);
    	
    	String textSing="签 到\n（"+scanQRStuNum.getCheckinCount()+"）";
    	String textLate="迟 到\n（"+scanQRStuNum.getLateCount()+"）";
    	String textAbsence="未 到\n（"+scanQRStuNum.getNoCheckinCount()+"）";
    	btn_sign.setText(textSing);
    	btn_late.setText(textLate);
    	btn_absence.setText(textAbsence);
    }
	/**
	 * The clicked view's id chooses the target screen and the signStatus extra, with
	 * TimelineActivity serving both the signed and the late lists.
	 */
	public void onClick(View v){

		Intent intent=new Intent();
        if(v.getId()==R.id.btn_sign){
            intent.setClass(getApplication(),TimelineActivity.class);
            intent.putExtra("signStatus",SignStatus.SIGNED.getCode());
        }else if(v.getId()==R.id.btn_late){
            intent.setClass(getApplication(),TimelineActivity.class);
            intent.putExtra("signStatus",SignStatus.LATE.getCode());
        }else if(v.getId()==R.id.btn_absence){
            intent.setClass(getApplication(),AbsenceActivity.class);
            intent.putExtra("signStatus",SignStatus.ABSENCE.getCode());
        }
        startActivity(intent);

    }

}
