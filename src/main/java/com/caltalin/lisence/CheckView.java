/*
 * A WebView subclass whose overrides all call straight through to WebView, so it behaves exactly
 * like its parent and only gives the type its own name.
 */
package com.caltalin.lisence;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CheckView extends WebView {

	/**
	 * Only the single-argument constructor exists, so the view can be created in code but not
	 * inflated from an XML layout.
	 */
	public CheckView(Context context) {
		super(context);
	}
	
	@Override
	public boolean canGoBack() {
		return super.canGoBack();
	}
	
	@Override
	public void clearHistory() {
		super.clearHistory();
	}
	
	@Override
	public void clearView() {
		super.clearView();
	}		
	
	@Override
	public int getProgress() {
		return super.getProgress();
	}
	
	@Override
	public WebSettings getSettings() {
		return super.getSettings();
	}
	
	@Override
	public void goBack() {
		super.goBack();
	}		
			
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
	}
}
