// Stand-in for GalleryFinal's picker screens: an invisible Activity that asks the platform for one photo
// (ACTION_PICK or the camera) or for runtime permissions, and reports the answer to the waiting callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.permission.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoRequestActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final int GALLERY = 0;
    static final int CAMERA = 1;
    private static final int PERMISSIONS = 2;

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final String EXTRA_RATIONALE = "rationale";
    private static final String EXTRA_PERMISSIONS = "permissions";

    /** The last asker's callbacks: an Intent cannot carry them. */
    private static GalleryFinal.OnHandlerResultCallback resultCallback;
    private static EasyPermissions.PermissionCallbacks permissionCallbacks;

    /** The camera writes here; a picked photo is copied here. One file per request code, reused. */
    private File photoFile;

    static void askPhoto(Context context, int mode, int requestCode, GalleryFinal.OnHandlerResultCallback callback) {
        resultCallback = callback;
        start(context, new Intent().putExtra(EXTRA_MODE, mode).putExtra(EXTRA_REQUEST_CODE, requestCode));
    }

    public static void askPermissions(Context context, EasyPermissions.PermissionCallbacks callbacks, String rationale,
            int requestCode, String[] perms) {
        permissionCallbacks = callbacks;
        start(context, new Intent().putExtra(EXTRA_MODE, PERMISSIONS).putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_RATIONALE, rationale).putExtra(EXTRA_PERMISSIONS, perms));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK because GalleryFinal starts from the application context.
        context.startActivity(intent.setClass(context, PhotoRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        photoFile = new File(getExternalCacheDir(), "photo_" + requestCode + ".jpg");
        // Recreated (e.g. rotated) while the platform screen is open: its answer still comes here.
        if (savedInstanceState != null) {
            return;
        }
        switch (getIntent().getIntExtra(EXTRA_MODE, GALLERY)) {
            case GALLERY:
                startActivityForResult(new Intent(Intent.ACTION_PICK)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), requestCode);
                break;
            case CAMERA:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), requestCode);
                break;
            default:
                String[] perms = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
                for (String perm : perms) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        // GalleryFinal's EasyPermissions shows the rationale in a dialog and asks
                        // for the permissions only after the user confirms it; this stub shows a
                        // Toast and asks at once.
                        Toast.makeText(this, getIntent().getStringExtra(EXTRA_RATIONALE), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        if (resultCode != RESULT_OK) {
            resultCallback.onHandlerFailure(requestCode, "已取消");
            return;
        }
        try {
            if (getIntent().getIntExtra(EXTRA_MODE, GALLERY) == GALLERY) {
                // GalleryFinal hands back the chosen photo's own path; this stub copies the picked
                // photo into photoFile and hands back the path of that copy.
                copy(data.getData(), photoFile);
            }
        } catch (IOException e) {
            resultCallback.onHandlerFailure(requestCode, "读取图片失败: " + e.getMessage());
            return;
        }
        resultCallback.onHandlerSuccess(requestCode,
                Collections.singletonList(new PhotoInfo(photoFile.getAbsolutePath())));
    }

    private void copy(Uri uri, File file) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            permissionCallbacks.onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            permissionCallbacks.onPermissionsDenied(denied);
        }
    }
}
