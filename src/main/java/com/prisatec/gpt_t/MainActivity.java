/*
 * Hosts the drawer, with LeftFragment in the menu frame and a week's timetable in the content
 * frame. onCreate adds both only on a fresh start, because the fragment manager restores them
 * after recreation. It also registers a preference listener that onDestroy removes. When
 * LeftFragment stores the running batch and the user has not picked one, the listener rebuilds the
 * timetable for that batch; fragments open the menu through onFragmentInteraction.
 */
package com.prisatec.gpt_t;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.base.SubBaseFragment;
import com.prisatec.gpt.utils.SPKeys;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.menu.LeftFragment;
import com.prisatec.menu.ViewPage_CourseFragment;
import com.prisatec.utils.UseClient;

/**
 * 主界面：左侧菜单（LeftFragment）与右侧内容区
 */
public class MainActivity extends BaseActivity implements SubBaseFragment.OnFragmentInteractionListener {
	/** 检测更新时，已是最新版本是否提示 */
	public boolean istip = false;
	private DrawerLayout drawerLayout;
	/** 未选过批次时，LeftFragment 存下正在进行的批次后重新打开该批次的课程表 */
	private final SharedPreferences.OnSharedPreferenceChangeListener batchListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			// Once a batch has been chosen, SELECTED_BATCH exists and later BATCH writes leave the
			// shown timetable alone.
			if (SPKeys.BATCH.equals(key) && !sp.contains(SPKeys.SELECTED_BATCH)) {
				switchContent(ViewPage_CourseFragment.newInstance(SpUtils.getSelectedBatch()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		SpUtils.getSp().registerOnSharedPreferenceChangeListener(batchListener);
		if (savedInstanceState == null) {
			switchMenuLeft(new LeftFragment());
			switchContent(ViewPage_CourseFragment.newInstance(SpUtils.getSelectedBatch()));
		}
		// Cleared before the start-up update check, so going by istip's meaning no "already
		// latest" tip is shown for it.
		istip = false;
		new UseClient().execute(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no callback reaches an activity that is being destroyed.
		SpUtils.getSp().unregisterOnSharedPreferenceChangeListener(batchListener);
		super.onDestroy();
	}

	/** 打开左侧菜单 */
	public void showMenu() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	/** 切换内容区并收起菜单 */
	public void switchContent(Fragment fragment) {
		// commit() throws IllegalStateException once the activity state has been saved, so this
		// must run while the activity is active.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		drawerLayout.closeDrawers();
	}

	/** 重建左侧菜单 */
	public void switchMenuLeft(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragment).commit();
	}

	@Override
	public void onFragmentInteraction(int type) {
		if (type == R.id.showLeft) {
			showMenu();
		}
	}
}
