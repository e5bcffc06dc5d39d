/*
 * Contract for a component that can be shown and hidden.
 */
package com.norvivik.view;

/**
 * <p>抽象了View的显示和隐藏<br>
 */
public interface ViewBaseAction {
	public void show();

	public void hide();
}
