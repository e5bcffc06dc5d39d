/*
 * Lists launchable apps on the device whose package names contain com.prisatec, leaving out this
 * app, and starts one when its row is tapped. initEvent queries launcher activities, filters them
 * through getMApps into mApps, and then attaches the adapter. The adapter reads mApps for the
 * count, icons and labels. startApp uses the same indices, so rows and launches match only while
 * mApps is unchanged. Nothing in the shown code reloads the list after initEvent.
 */
package com.prisatec.gpt.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.SubBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends SubBaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * loadApps replaces this list rather than filling it. The adapter and startApp both index into
     * whichever list is current.
     */
    private List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
    private AppsAdapter appsAdapter;

    @Override
    protected View getContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    protected void initView() {
        listView = (ListView) mFragmentLayout.findViewById(R.id.list);
        TextView emptyView = (TextView) mFragmentLayout.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initEvent() {
        mFragmentLayout.findViewById(R.id.showLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the showLeft id to the host listener held by the base fragment.
                mListener.onFragmentInteraction(R.id.showLeft);
            }
        });
        ((TextView) mFragmentLayout.findViewById(R.id.tv_top)).setText("我的应用");

        // mApps must be loaded before the adapter is set, because the adapter reads mApps directly
        // and no change notification follows.
        loadApps();
        appsAdapter = new AppsAdapter();
        listView.setAdapter(appsAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startApp(position);
    }

    /**
     * Matches every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, which are the
     * launcher entries, with no extra query flags.
     */
    private void loadApps() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = context.getPackageManager().queryIntentActivities(intent, 0);
        mApps = getMApps(info);
    }

    /**
     * This keeps launcher activities of packages whose name contains "com.prisatec" anywhere, not just
     * as a prefix. This app's own package is left out. The result follows the installed-package
     * order. A package with several launcher activities adds one row for each.
     */
    public List<ResolveInfo> getMApps(List<ResolveInfo> info){
        List<ResolveInfo> apps = new ArrayList<>();
        // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept. Such a
        // package is kept only if it still has a launcher activity in info.
        List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        for(PackageInfo pkg:pkgs){
            //只显示com.yiyo下的其他应用, 不含本应用
            if(pkg.packageName.contains("com.prisatec")){
                for(ResolveInfo app:info) {
                    if (!pkg.packageName.equals(Client.getApp().getPackageName())) {
                        if (pkg.packageName.equals(app.activityInfo.packageName)) {
                            apps.add(app);
                        }
                    }
                }
            }
        }
        return apps;
    }

    /**
     * position indexes mApps directly, just as the adapter builds row i from mApps.get(i).
     */
    public void startApp(int position) {
        ResolveInfo app = mApps.get(position);
        String pkg = app.activityInfo.packageName;
        String cls = app.activityInfo.name;
        Intent intent = new Intent();
        // NEW_TASK starts the target in its own task instead of on this app's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Naming the exact component means no intent resolution or chooser takes place.
        ComponentName name = new ComponentName(pkg, cls);
        intent.setComponent(name);
        startActivity(intent);
    }

    class AppsAdapter extends BaseAdapter {
        public class ViewHolder {
            ImageView icon;
            TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout and stores its two child views in a ViewHolder tag. A
            // recycled row reuses the tag, and only its icon and text are replaced.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_apps, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResolveInfo info = mApps.get(position);
            // The icon and label are loaded from the package manager on every bind, with nothing
            // cached between calls.
            holder.icon.setImageDrawable(
                    info.activityInfo.loadIcon(context.getPackageManager()));
            holder.name.setText(
                    info.activityInfo.loadLabel(context.getPackageManager()).toString().trim());
            return convertView;
        }

        @Override
        public final int getCount() {
            return mApps.size();
        }

        @Override
        public final Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is only the position, so ids are not stable if the list changes.
            return position;
        }
    }
}
