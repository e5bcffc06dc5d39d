// Stand-in for GalleryFinal: one photo from the platform's gallery or camera, handed back as a file path
// (see PhotoRequestActivity).
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    /** Must run before openGallerySingle / openCamera, which start from the configured context. */
    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        PhotoRequestActivity.askPhoto(coreConfig.getContext(), PhotoRequestActivity.GALLERY, requestCode, callback);
    }

    public static void openCamera(int requestCode, OnHandlerResultCallback callback) {
        PhotoRequestActivity.askPhoto(coreConfig.getContext(), PhotoRequestActivity.CAMERA, requestCode, callback);
    }

    public interface OnHandlerResultCallback {
        /** Called with one photo whose file lies in the app's external cache dir. */
        void onHandlerSuccess(int reqeustCode, List<PhotoInfo> resultList);

        /** Called when the user backs out or the photo cannot be copied. */
        void onHandlerFailure(int requestCode, String errorMsg);
    }
}
