/*
 * Builds request envelopes and sends them with OkHttpUtils. getRequestBean fills a RequestBean
 * from the device, the stored user id, and the caller's token and parameters. doRequestByPost
 * sends that bean to HttpConfig.NEW_SERVLET_URL, doRequestByGet fetches a given URL, and
 * doUploadFileRequest posts a multipart file. Each sender checks connectivity first; when offline
 * it only shows a toast and never invokes the callback.
 */
package com.prisatec.gpt.request;

import android.widget.Toast;

import com.google.gson.Gson;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.utils.DeviceAppUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

public class RequestUtil {
	/**
	 * token goes into tokenCode unchanged; tokenKey is not set here, and Gson leaves null fields
	 * out by default.
	 */
	public static RequestBean getRequestBean(String token, Object paramBody) {
		RequestBean requestBean = new RequestBean();
		requestBean.setSrcSubSystNo("");
		requestBean.setSrcTermNo(DeviceAppUtil.getWifiMacAddress(Client.getApp()));
		requestBean.setDeviceType("3");
		requestBean.setUserId(SpUtils.getUserId());
		requestBean.setTokenCode(token);
		requestBean.setVersion("1.0.0");

		// paramBody becomes a JSON string here, then is serialized again as part of the whole bean
		// in doRequestByPost.
		requestBean.setParamBody(new Gson().toJson(paramBody));
		return requestBean;
	}
	
	public static void doRequestByPost(RequestBean param, Callback callback) {
		String requestJson = new Gson().toJson(param);

		Loger.d("doRequestByPost==>URL:" + HttpConfig.NEW_SERVLET_URL);
		Loger.d("doRequestByPost==>RequestBean:" + requestJson);

		// Timeouts are in milliseconds: 10 s to connect and 20 s to read or write.
		if (DeviceAppUtil.isNetworkConnected(Client.getApp()))
			OkHttpUtils.post().url(HttpConfig.NEW_SERVLET_URL).addParams("app_msg", requestJson).build().connTimeOut(10000)
					.readTimeOut(20000).writeTimeOut(20000).execute(callback);
		else
			Toast.makeText(Client.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
	}

	public static void doRequestByGet(String url, Callback callback) {

		Loger.d("doRequestByPost==>URL:" + HttpConfig.NEW_SERVLET_URL);

		if (DeviceAppUtil.isNetworkConnected(Client.getApp()))
			OkHttpUtils.get().url(url).build().connTimeOut(10000)
					.readTimeOut(20000).writeTimeOut(20000).execute(callback);
		else
			Toast.makeText(Client.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
	}
	
	public static void doUploadFileRequest(FileUploadBean fileUploadBean, Callback callback) {
		String fileUploadBeanStr = new Gson().toJson(fileUploadBean);
		
		Loger.d("doUploadFileRequest==>URL:" + HttpConfig.IMAGE_PATH + "/tokenupfile");
		Loger.d("doUploadFileRequest==>FileUploadBean:" + fileUploadBeanStr);

		// The file goes in the part fileRes, with fileResName as its file name and again as a
		// plain field.
		if (DeviceAppUtil.isNetworkConnected(Client.getApp()))
			OkHttpUtils.post().addFile("fileRes", fileUploadBean.getFileResName(), fileUploadBean.getFile()).
					url(HttpConfig.IMAGE_PATH + "/tokenupfile").
					addParams("headicon", fileUploadBean.getHeadicon()).
					addParams("type", fileUploadBean.getType()).
					addParams("fileResName", fileUploadBean.getFileResName()).
					build().connTimeOut(10000).
					readTimeOut(20000).writeTimeOut(20000).execute(callback);
		else
			Toast.makeText(Client.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
	}
}
