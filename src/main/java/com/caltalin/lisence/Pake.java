/*
 * Plain holder for one installed app's display label, icon and package name; only the name has a
 * getter, so the other two fields are read directly from within the package.
 */
package com.caltalin.lisence;

import android.graphics.drawable.Drawable;

/**
 * 已安装的应用：名称、图标和包名。
 */
public class Pake {

	String lable;
	Drawable icon;
	String name;

	public void setLable(String lable) {
		this.lable = lable;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
