/*
 * Shows and edits the current teacher's profile. onCreateView fills the fields from the teacher
 * object, and the top-right button copies the edited text back into that object and sends it with
 * Client.getApp().putTeacher. Tapping the head area opens an action sheet with three choices:
 * preview the current avatar, pick from the gallery, or take a photo. GalleryFinal hands the
 * chosen file to mOnHandlerResultCallback, which passes it to uploadPthoto. A successful upload
 * stores the returned url as the teacher's headicon and reloads the avatar with Glide. Camera
 * access goes through EasyPermissions, and its grant callback opens the camera.
 */
package com.prisatec.person;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.permission.EasyPermissions;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.manage.DataMore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.activity.PreviewImageActivity;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.config.IntentConfig;
import com.prisatec.gpt.galleryfinal.GlideImageLoader;
import com.prisatec.gpt.galleryfinal.GlidePauseOnScrollListener;
import com.prisatec.gpt.request.FileUploadBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.ResBean;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.menu.LeftFragment;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.List;

/**
 * 用户设置--老师信息
 */
public class SetTeacherInfoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private TextView showLeft;
    private ImageView iv_user_head;
    private TextView tv_top;
    private TextView showRight;
    private EditText edt_user_name;
    private TextView tv_user_gender;
    private EditText edt_user_post;
    private EditText edt_user_job;
    private EditText edt_user_tel;
    /**
     * Holds the tsid, which is shown as plain text rather than in an EditText, but is still copied
     * back into teacher on save.
     */
    private TextView tv_user_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container attaches
        // it itself.
        View view = inflater.inflate(R.layout.teacher_info, container, false);
        showLeft = (TextView) view.findViewById(R.id.showLeft);
        // The left button opens the side menu of the host; the cast requires the fragment to be
        // attached to MainActivity.
        showLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showMenu();
            }
        });

        tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText(R.string.user_center);

        showRight = (TextView) view.findViewById(R.id.showRight);
        // The right button is the save action, so it is made visible on this screen.
        showRight.setVisibility(View.VISIBLE);
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before the request and is dismissed in the callback,
                // whatever code comes back.
                showDialog();
                // Each field is written into the same teacher object before the request is sent,
                // so the in-memory teacher keeps the edits even when the save fails.
                teacher.setName(edt_user_name.getText().toString());
                teacher.setPost1(edt_user_post.getText().toString());
                teacher.setPost2(edt_user_job.getText().toString());
                teacher.setTsid(tv_user_num.getText().toString());
                teacher.setPhone(edt_user_tel.getText().toString());
                // putTeacher takes the listener first and the object to send second; the listener
                // receives the result code that is checked below.
                Client.getApp().putTeacher(new RequestFinishListener() {
                    @Override
                    public void onRequestFinish(DataMore dataMore, int code) {
                        dismissDialog();
                        // Only code 200 counts as success. Any other value, including other
                        // 2xx codes, shows the network error toast.
                        if (code == 200) {
                            // On success the updated teacher is put back under the "teacher" key,
                            // and a new LeftFragment replaces the menu so it is rebuilt.
                            Client.getApp().addObject("teacher", teacher);
                            ((MainActivity) getActivity()).switchMenuLeft(new LeftFragment());
                            Toast.makeText(getActivity(), "保存信息成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络错误!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, teacher);
            }
        });
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        edt_user_name = (EditText) view.findViewById(R.id.edt_user_name);
        // The name cannot be edited here, yet its current text is still copied into teacher when
        // saving.
        edt_user_name.setEnabled(false);
        edt_user_post = (EditText) view.findViewById(R.id.edt_user_post);
        edt_user_job = (EditText) view.findViewById(R.id.edt_user_job);
        edt_user_tel = (EditText) view.findViewById(R.id.edt_user_tel);
        tv_user_num = (TextView) view.findViewById(R.id.tv_user_num);

        // The avatar is loaded only when headicon is non-empty; the stored value is a relative
        // path appended to HttpConfig.IMAGE_PATH, e.g. "a.jpg" becomes IMAGE_PATH + "a.jpg", with
        // ic_head as both placeholder and error image.
        if (!TextUtils.isEmpty(teacher.getHeadicon())) {
            String imageUrl = HttpConfig.IMAGE_PATH + teacher.getHeadicon();
            Glide.with(getActivity()).load(imageUrl).asBitmap().centerCrop()
                    .placeholder(com.prisatec.gpt.R.drawable.ic_head).error(com.prisatec.gpt.R.drawable.ic_head)
                    .into(iv_user_head);
        }
        // Each field is filled only when its value is non-null, so a null leaves the layout's
        // default text in place.
        if (teacher.getName() != null) {
            edt_user_name.setText(teacher.getName());
        }
        if (teacher.getPost1() != null) {
            edt_user_post.setText(teacher.getPost1());
        }
        if (teacher.getPost2() != null) {
            edt_user_job.setText(teacher.getPost2());
        }
        if (teacher.getPhone() != null) {
            edt_user_tel.setText(teacher.getPhone());
        }
        if (teacher.getTsid() != null) {
            tv_user_num.setText(teacher.getTsid());
        }


        // Only the head row is wired to the shared listener here.
        MyClickListener myListener = new MyClickListener();
        view.findViewById(R.id.rl_user_head).setOnClickListener(myListener);
        return view;
    }

    /**
     * Dispatches by view id: the head row opens the photo action sheet, and the gender row opens a
     * single-choice dialog.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_user_head://头像
                    showActionSheet();
                    break;
                case R.id.ll_user_gender://性别
                    final String[] arrayGender = {"男", "女"};
                    int selection = 0;
                    // Preselects the current gender: text "女" gives index 1; any other text,
                    // including empty, gives index 0.
                    if (tv_user_gender.getText().toString().equals("女")) {
                        selection = 1;
                    }
                    new AlertDialog.Builder(getActivity())
                            .setTitle("选择性别")
                            .setSingleChoiceItems(arrayGender, selection,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // which indexes arrayGender; the dialog is cancelled
                                            // right after one pick, so it needs no confirm button.
                                            tv_user_gender.setText(arrayGender[which]);
                                            dialog.cancel();
                                        }
                                    }).show();
                    break;

            }
        }
    }

    /**
     * Request codes handed to GalleryFinal for the camera and the gallery; the result callback
     * receives them but does not branch on them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * 拍照 OR 选择相册
     */
    public void showActionSheet() {
        // Enables editing, rotation that overwrites the source file, and forced square cropping.
        // Together these mean every picked or shot image comes back cropped square before the
        // upload.
        cn.finalteam.galleryfinal.FunctionConfig.Builder functionConfigBuilder = new cn.finalteam.galleryfinal.FunctionConfig.Builder();
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setRotateReplaceSource(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setForceCrop(true);
        functionConfigBuilder.setForceCropEdit(true);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        cn.finalteam.galleryfinal.FunctionConfig functionConfig = functionConfigBuilder.build();
        // GalleryFinal is re-initialised with a fresh config each time the sheet opens, which must
        // happen before any openGallerySingle or openCamera call below.
        CoreConfig coreConfig = new CoreConfig.Builder(Client.getApp(), new GlideImageLoader(), ThemeConfig.DEFAULT)
                .setDebug(HttpConfig.debug)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);

        // Button titles map to indexes 0 preview, 1 gallery and 2 camera in onOtherButtonClick;
        // onDismiss does nothing, so cancelling just closes the sheet.
        ActionSheet.createBuilder(context, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("查看大图", "打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                // With no headicon, imageUrl stays null and null is what
                                // PreviewImageActivity receives.
                                String imageUrl = null;
                                if (!TextUtils.isEmpty(teacher.getHeadicon())) {
                                    imageUrl = HttpConfig.IMAGE_PATH + teacher.getHeadicon();
                                }
                                PreviewImageActivity.startPreviewImage(getActivity(), imageUrl);
                                break;
                            case 1:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHandlerResultCallback);
                                break;
                            case 2:
                                // REQUEST_PERMISSION_CODE is used. After a grant, the camera is
                                // opened from onPermissionsGranted rather than here.
                                if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
                                    EasyPermissions.requestPermissions(SetTeacherInfoFragment.this,
                                            getString(com.prisatec.gpt.R.string.camera_tip), IntentConfig.REQUEST_PERMISSION_CODE,
                                            Manifest.permission.CAMERA);
                                } else {
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHandlerResultCallback);
                                }
                                break;
                        }
                    }
                }).show();

    }

    /**
     * Shared by the gallery and the camera; both deliver their result here.
     */
    GalleryFinal.OnHandlerResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHandlerResultCallback() {
        @Override
        public void onHandlerSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Single selection, so only the first PhotoInfo is read.
            PhotoInfo photoInfo = resultList.get(0);
            File saveFile = new File(photoInfo.getPhotoPath());
            // The upload runs only if the file is on disk; otherwise the path is just logged and
            // the user sees nothing.
            if (saveFile.exists()) {
                Loger.e("photoInfo==>" + photoInfo.getPhotoPath());
                uploadPthoto(saveFile);
            } else {
                Loger.w("not exists " + photoInfo.getPhotoPath());
            }
        }

        @Override
        public void onHandlerFailure(int reqeustCode, String errorMsg) {
            // The library's error text is shown unchanged.
            MTost.show(context, errorMsg);
        }
    };

    private void uploadPthoto(final File saveFile) {
        // Packs the file, its absolute path as the name, the teacher id in the headicon slot and
        // type 1 into a Resourse for putClassResHead.
        Resourse resourse = new Resourse();
        resourse.setFile(saveFile);
        Loger.i("imageUrl:file:///" + saveFile.getAbsolutePath());
        resourse.setName(saveFile.getAbsolutePath());
        resourse.setHeadicon(teacher.getTeaId());
        resourse.setType(1);

        Client.getApp().putClassResHead(new RequestFinishListener() {
            @Override
            public void onRequestFinish(DataMore dataMore, int code) {
                dismissDialog();
                // A non-200 code and a 200 whose resourse or url is null both end in the same
                // failure toast.
                if (code == 200) {////保存成功
                    if (dataMore.resourse != null && dataMore.resourse.getUrl() != null) {
                        // The new url is stored only on the teacher object; unlike uploadFile,
                        // this path does not call addObject.
                        teacher.setHeadicon(dataMore.resourse.getUrl());
                        Loger.i("imageUrl:" + HttpConfig.IMAGE_PATH + teacher.getHeadicon());
                        Glide.with(getActivity())
                                .load(HttpConfig.IMAGE_PATH + teacher.getHeadicon()).asBitmap()
                                .centerCrop()
                                .placeholder(com.prisatec.gpt.R.drawable.ic_head)
                                .error(com.prisatec.gpt.R.drawable.ic_head)
                                .into(iv_user_head);
                    } else {
                        Toast.makeText(getActivity(), "头像上传失败！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "头像上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }, resourse);
    }

    /**
     * Alternative upload through RequestUtil: the teacher id goes as a string in headicon, type is
     * "1", and the file's short name is the resource name.
     */
    public void uploadFile(final File saveFile) {
        FileUploadBean fileUploadBean = new FileUploadBean();
        fileUploadBean.setHeadicon(String.valueOf(teacher.getTeaId()));
        fileUploadBean.setType("1");
        fileUploadBean.setFile(saveFile);
        fileUploadBean.setFileResName(saveFile.getName());

        RequestUtil.doUploadFileRequest(fileUploadBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                // The body is read once as a string, then parsed with a TypeToken so the generic
                // ResBean result type survives Gson's erasure.
                String beanJson = response.body().string();
                Loger.d("Response==>upFile:" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ResBean>>() {
                }.getType());

                // A FAIL response code is turned into a thrown GptException, so such a body never
                // reaches onResponse.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "上传头像失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MTost.show(context, "上传头像失败");
            }

            @Override
            public void onResponse(ResponseBean response) {
                // The result is cast to ResBean; a null result leaves teacher and the stored copy
                // unchanged.
                ResBean resBean = (ResBean) response.getResult();
                if (resBean != null) {
                    teacher.setHeadicon(resBean.getUrl());
                    // On success the new url is saved on teacher and teacher is stored again under
                    // the "teacher" key.
                    Client.getApp().addObject("teacher", teacher);
                }
            }

            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter bracket the request with the progress dialog.
                showDialog();
            }

            @Override
            public void onAfter() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        // The camera opens straight from the grant callback, without inspecting which permissions
        // are in perms.
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHandlerResultCallback);
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Denial shows the same camera_tip text used when asking.
        MTost.show(context, com.prisatec.gpt.R.string.camera_tip);
    }
}
