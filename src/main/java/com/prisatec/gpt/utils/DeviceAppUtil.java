package com.prisatec.gpt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prisatec.gpt.base.Client;

import java.util.List;

/**
 * 设备/应用信息工具类
 */
public class DeviceAppUtil {

    /**
     * 判断平板（仅记录日志，始终返回false）
     */
    public static boolean isTabletDevice() {
        TelephonyManager telephony = (TelephonyManager) Client.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephony.getPhoneType();
        // PHONE_TYPE_NONE means the device has no telephony radio, which is the only case logged
        // as a tablet.
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            Loger.d("Device is Tablet!");
        } else {
            Loger.d("Device is phone!");
        }
        return false;
    }

    /**
     * 获取MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // A null MAC from the Wi-Fi manager leads to the serial fallback below.
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            Loger.d("macAddress is " + macAddress);
        }
        // When no MAC is read, the hardware serial is returned instead, so the result is not
        // always a MAC. GINGERBREAD is the API level that added Build.SERIAL.
        if (macAddress == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            macAddress = Build.SERIAL;
            Loger.d("android.os.Build.SERIAL " + Build.SERIAL);
        }
        return macAddress;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes "", and an exception leaves "" as well, so this
            // method never returns null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionName;
    }

    /**
     * 得到软件版本号
     */
    public static int getAppVerCode(Context context) {
        // -1 stays as the result when the package lookup throws.
        int verCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            verCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return verCode;
    }

    /**
     * 检查是否有可用的网络
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With a null context or no active network, it logs and returns false; otherwise
            // isAvailable decides.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        Loger.d("没有网络===========");
        return false;
    }

    /**
     * 获取本地Wifi IP 地址
     */
    public static String getLocalIpAddress(Context context) {
        String ip;
        try {
            // 获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // 获取当前连接信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
        } catch (Exception ex) {
            // Any failure here, such as a null WifiManager, gives the loopback text.
            ip = "127.0.0.1";
            Loger.w(" 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage());
        }
        return ip;
    }

    /**
     * SD卡是否有效
     */
    public static boolean isSdCardAvailable() {
        String state = Environment.getExternalStorageState();
        Environment.getExternalStorageDirectory();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断相应的包名的App是否存在
     *
     * @param context
     * @param appPkgName ：应用程序的包名
     * @return true ：该应用程序存在，false：该应用程序不存在。
     */
    public static boolean isAppExist(Context context, String appPkgName) {
        boolean flag = false;
        PackageManager pkManager = context.getPackageManager();
        List<PackageInfo> pkgList = pkManager.getInstalledPackages(0);
        for (PackageInfo pI : pkgList) {
            // The match ignores case and stops at the first hit. The scan goes through the whole
            // list of installed packages, so its cost grows with how many there are.
            if (pI.packageName.equalsIgnoreCase(appPkgName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
