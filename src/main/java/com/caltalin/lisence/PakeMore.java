/*
 * Shows a service page in a WebView supplied by the caller and switches between that view and an
 * error view. getPage picks which of the two is visible and returns it, the WebViewClient switches
 * to the error view if loading fails, and onKeyDown lets the back key step back through the
 * WebView's history.
 */
package com.caltalin.lisence;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 客户服务中心页面：在给定的 WebView 中打开服务页面，打不开时显示出错界面。
 */
public class PakeMore {

	String path;
	WebView view;
	View errorView;

	public PakeMore(String path, WebView view, View errorView) {
		this.path = path;
		this.view = view;
		this.errorView = errorView;
	}

	/**
	 * 没有网络时直接显示出错界面，否则加载页面。
	 * @return 当前显示的界面
	 */
	public View getPake(Context context) {
		if (!CheckUtil.checkItenet(context)) {
			showError();
			return errorView;
		}
		view.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl so that an error in this same load already reaches
		// showError.
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				showError();
			}
		});
		// Hides an error view that an earlier failed call left visible, so a retry that succeeds
		// shows only the page.
		errorView.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		view.loadUrl(path);
		return view;
	}

	private void showError() {
		view.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回键在页面内后退；页面不能后退时交还调用方处理。
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
			view.goBack();
			return true;
		}
		return false;
	}
}
