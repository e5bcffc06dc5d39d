/*
 * Posts a license request as a URL-encoded form on a background thread, then hands the decoded
 * reply to the checker on the main thread. The reply body is decoded by BaseCheck, split on '&'
 * and passed to lisence as its arguments. An empty body, which comes from no network, a non-200
 * status or an exception, goes through the same decode.
 */
package com.caltalin.lisence;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Connection extends AsyncTask<Map<String, String>, Integer, String> {
	
	CheckI checkI;
	protected Activity context;
	String path;
	public Connection(CheckI checkI,Activity context,String path){
		this.checkI = checkI;
		this.context = context;
		this.path  =path;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// When decoding returns null, lisence gets a null array and reports FAIL.
		byte[] by = BaseCheck.decode(result);
		if(by!=null) {
			// Example: a decoded "life&200" splits into two fields, fewer than three, so lisence
			// reports FAIL.
			String[] value = new String(by).split("&");
			checkI.lisence(value);
		}
		else{
			checkI.lisence(null);
		}
	}


	/**
	 * 链接网络，以表单方式提交参数
	 * @param path 请求地址
	 * @param nameValues 请求参数
	 * @return 服务器返回的内容，失败时为空串
	 */
	public String upData(String path,List<NameValuePair> nameValues) { 
		String datas = "";
		try
		{
			// Without a connected network, no request is made and "" is returned.
			if (CheckUtil.checkItenet(context))// 判断是否有网络
			{
				HttpPost httppost = new HttpPost(path);
				httppost.setEntity(new UrlEncodedFormEntity(nameValues, "utf-8"));

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);

				// 返回200 了说明数据已经发送过去了 才执行以下操作
				int page = response.getStatusLine().getStatusCode();
				// Only the body of a 200 response is read; any other status leaves "".
				if (page == 200)
				{
					datas = EntityUtils.toString(response.getEntity(), "utf-8");
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 读取web服务器返回的数据
	 */
	@Override
	protected String doInBackground(Map<String, String>... params) {
		// Only the first map passed to execute is sent.
		List<NameValuePair> list = CheckUtil.getPair(params[0]);
		return upData(path, list);
	}
}
