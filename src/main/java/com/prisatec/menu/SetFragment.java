package com.prisatec.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisatec.gpt.activity.ChangePwdActivity;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.UseClient;
import com.prisatec.utils.view.SlipButton;

public class SetFragment extends Fragment {
	/** 文本：左侧菜单 */
	private TextView showLeft;
	/** 文本：标题 */
	private TextView tv_top;
	/** 文本：右侧文本 */
	private TextView showRight;
	
	/** RL：检测更新 */
	private RelativeLayout update;
	/** RL：修改密码 */
	private RelativeLayout changepwd;
	/** RL：版权 */
	private RelativeLayout copyright;
	/** RL：伊优介绍 */
	private RelativeLayout yiyo_intro;
	/** RL：反馈 */
	private RelativeLayout feedback;
	/** 文本：版本 */
	private TextView tv_versionName;
	/** 自定义按钮：接收通知 */
	private SlipButton slipbtn_child;
	/** 自定义按钮：自动登录 */
	private SlipButton slipbtn_login;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set, null);
		
		showLeft = (TextView) view.findViewById(R.id.showLeft);
		tv_top = (TextView) view.findViewById(R.id.tv_top);
		showRight = (TextView) view.findViewById(R.id.showRight);
		// The title text comes from a string resource of the gpt package rather than this app's R.
		tv_top.setText(com.prisatec.gpt.R.string.set);
		
		update = (RelativeLayout)view.findViewById(com.prisatec.gpt.R.id.update);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).istip = true;
				// The host's istip flag is set first, so it already holds when the UseClient task
				// starts with that same activity.
				new UseClient().execute((MainActivity) getActivity());
			}
		});
		changepwd = (RelativeLayout)view.findViewById(com.prisatec.gpt.R.id.changepwd);
		changepwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ChangePwdActivity.class);
				// The password screen receives userType as the string "1", not as an int.
				it.putExtra("userType", "1");
				startActivity(it);
			}
		});
		
		
		tv_versionName = (TextView)view.findViewById(com.prisatec.gpt.R.id.tv_versionName);
		// Shows an empty string when the version can't be read.
		tv_versionName.setText(getAppVersionName(getActivity()));
		
		slipbtn_child = (SlipButton)view.findViewById(com.prisatec.gpt.R.id.slipbtn_child);
		 // 获取当前的状态
		 boolean isReceiveNoticeFromChild = SpUtils.getIsReceiveNotice();
		 // The switch starts from the saved preference, and the listener below writes each toggle
		 // back at once.
		 slipbtn_child.setChecked(isReceiveNoticeFromChild);
		 slipbtn_child.SetOnChangedListener(new SlipButton.OnChangedListener() {
		    @Override
		    public void OnChanged(boolean CheckState) {
		
		        // 保存开关状态
		        SpUtils.saveIsReceivedNotice(CheckState);
		
		    }
		 });
		 
		slipbtn_login = (SlipButton)view.findViewById(com.prisatec.gpt.R.id.slipbtn_login);
		 // 获取当前的状态
		 boolean isAutoLogin = (Boolean)SpUtils.getData("autoLogin", Boolean.class);
		 slipbtn_login.setChecked(isAutoLogin);
		 slipbtn_login.SetOnChangedListener(new SlipButton.OnChangedListener() {
		    @Override
		    public void OnChanged(boolean CheckState) {
		
		        // 保存开关状态
		        SpUtils.saveData("autoLogin", CheckState);
		
		    }
		 });
		
		copyright = (RelativeLayout)view.findViewById(R.id.copyright);
		copyright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
				.setTitle("版权声明")
				.setMessage("全科师资 for Android V1.0" +
						"\nCopyright2014-2024 示例单位 版权所有" +
						"\n此版本适用于Android操作系统系列手机及平板，对于在其他操作系统平台使用本软件出现的任何问题，示例单位不承担任何责任。" +
						"\n本软件的著作权归示例单位所有。" +
						"\n未经本软件著作权所有者许可，任何单位或个人不得以任何方式对本软件所提供的所有程序作全部和局部复制、引用和传播。" +
						"\n本软件的最终解析权归本软件著作权所有者所有。" +
						"\n客服电话：000-00000000")
				.setOnKeyListener(new DialogInterface.OnKeyListener() { // 按任意键关闭
		            @Override
		            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		                dialog.dismiss(); // 直接取消弹出
		                // Returning true consumes the key, so the key event is not handled any
		                // further after the dialog closes.
		                return true;
		            }
		        }).show();
			}
		});
		
		yiyo_intro = (RelativeLayout)view.findViewById(com.prisatec.gpt.R.id.yiyo_intro);
		yiyo_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), IntroActivity.class));
			}
		});
		
		feedback = (RelativeLayout)view.findViewById(com.prisatec.gpt.R.id.feedback);
		// The feedback row is hidden and its click handler does nothing.
		feedback.setVisibility(View.GONE);
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The title-bar listeners are set here, after onCreateView has already found the views.
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showMenu();
			}
		});
		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The right title button is hidden and its click handler is empty.
		showRight.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up this app's own package info and returns its versionName. The result is "" when the
	 * name is null or empty or the lookup throws; a thrown exception is logged.
	 */
	public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
