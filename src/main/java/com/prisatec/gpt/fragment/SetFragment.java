/*
 * A settings fragment whose getContent returns null, so it supplies no layout of its own; its
 * initView and initEvent are empty.
 */
package com.prisatec.gpt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisatec.gpt.base.SubBaseFragment;

/**
 * 设置界面
 */
public class SetFragment extends SubBaseFragment{
	
	@Override
	protected View getContent(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

}
