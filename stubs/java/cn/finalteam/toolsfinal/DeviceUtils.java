// Stand-in for toolsfinal's DeviceUtils: screen metrics of a context.
package cn.finalteam.toolsfinal;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /** Width and height of the screen in pixels (plus density). */
    public static DisplayMetrics getScreenPix(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
