// Stand-in for GalleryFinal's EasyPermissions: checks runtime permissions and asks for missing ones through the
// platform's dialog (from PhotoRequestActivity), reporting to the fragment's PermissionCallbacks.
package cn.finalteam.galleryfinal.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.finalteam.galleryfinal.PhotoRequestActivity;

import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(List<String> perms);

        void onPermissionsDenied(List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The rationale is shown as a toast when the platform says the user should be told why. */
    public static <F extends Fragment & PermissionCallbacks> void requestPermissions(F fragment, String rationale,
            int requestCode, String... perms) {
        PhotoRequestActivity.askPermissions(fragment.getActivity(), fragment, rationale, requestCode, perms);
    }
}
