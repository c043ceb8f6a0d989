/*
 * Launches the camera, the gallery, a generic file picker or a crop activity and reports each
 * outcome through SelectFileCallback: a path and Uri on success, or a numeric code and message on
 * failure. openCamera, openPhoto and selectFile check runtime permissions first. If a request is
 * issued, onRequestPermissionsResult calls the same entry point again once permission is granted.
 * onActivityResult dispatches on the request code. With cropping on, camera and gallery results
 * are passed on to a crop activity whose output is stored in imageUri and imagePath, and the crop
 * result is reported afterwards. The camera path and the gallery crop path need a file set through
 * setFile, and report failure without one.
 */
package com.raldanor.selectfile;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 选择文件辅助fragment，可获取拍摄的照片或文件uri，相册选择的图片或文件uri，选择的图片或文件路径</br>
 */
public class SelectFileFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The 100x codes tell apart the activity results handled in onActivityResult. The 200x codes
     * tell apart the permission results handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA_IMG = 1001;
    private static final int REQUEST_CODE_STORAGE_PICTURE = 1002;
    private static final int REQUEST_CODE_CROP = 1003;
    private static final int REQUEST_CODE_FILE = 1004;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 2001;
    private static final int PERMISSION_SD_CARD_REQUEST_CODE = 2002;

    /**
     * The crop settings are sent as extras to the crop intent and have no effect when isCrop is
     * false.
     */
    private boolean isCrop = false;

    private int outputX = 400;//裁剪后输出的宽
    private int outputY = 400;//裁剪后输出的高
    private int aspectX = 1;//X方向上的比例
    private int aspectY = 1;//Y方向上的比例
    /**
     * imagePath and imageUri describe the latest output target. openCamera and cropImage overwrite
     * them, and cameraHandle, cropHandle and updatePhotos read them.
     */
    private String imagePath;
    private File imageFile;
    private Uri imageUri;
    private SelectFileCallback selectFileCallback;
    private boolean isDeleteExistPhoto = true;
    /**
     * Records which storage entry point asked for permission, so a grant resumes that same action.
     */
    private boolean isSelectFile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so the stored Uri, path and callback survive a configuration
        // change, such as rotation, while the external activity is in front.
        setRetainInstance(true);
    }

    /**
     * 是否开启裁剪，默认不裁剪,只有从相册获取图片和拍摄照片的时候，以下参数才能起作用。
     *
     * @param isCrop  是否裁剪
     * @param outputX 输出图片宽度
     * @param outputY 输出图片高度
     * @param aspectX X方向上的比例
     * @param aspectY Y方向上的比例
     */
    public void setCrop(boolean isCrop, int outputX, int outputY, int aspectX, int aspectY) {
        this.isCrop = isCrop;
        this.outputX = outputX;
        this.outputY = outputY;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * 拍摄照片和获取图片裁剪前的照片都会保存在该文件里
     *
     * @param file 图片文件
     */
    public void setFile(File file) {
        imageFile = file;
        // file must be non-null, because its absolute path is read at once.
        imagePath = imageFile.getAbsolutePath();
    }

    /**
     * 是否删除已经存在的照片，默认删除
     *
     * @param isDelete true删除  false不删除
     */
    public void deleteExistPhoto(boolean isDelete) {
        this.isDeleteExistPhoto = isDelete;
    }

    private void deleteExistPhoto(File path) {
        // Deletes only a regular file and only while deletion is enabled. A directory or a missing
        // file is left alone.
        if (isDeleteExistPhoto && path != null && path.isFile()) {
            path.delete();
        }
    }

    /**
     * 设置选择文件或拍照的回调
     *
     * @param selectFileCallback 选择文件或拍照的成功或错误回调
     */
    public void setSelectFileCallback(SelectFileCallback selectFileCallback) {
        this.selectFileCallback = selectFileCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result other than RESULT_OK, whatever the request code, is reported as code 308.
        if (resultCode == Activity.RESULT_OK) {
            // The media scan runs for every successful result, using whatever imagePath was last
            // stored, and runs before the result is dispatched.
            updatePhotos();
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_IMG:
                    cameraHandle();
                    break;
                case REQUEST_CODE_STORAGE_PICTURE:
                    photoHandle(data);
                    break;
                case REQUEST_CODE_CROP:
                    cropHandle();
                    break;
                case REQUEST_CODE_FILE:
                    fileHandle(data);
                    break;
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(308, "\u53d6\u6d88\u9009\u62e9");
            }
        }
    }

    /**
     * 文件选择回调
     */
    private void fileHandle(Intent data) {
        if (data != null && data.getData() != null) {
            // The picked Uri is turned into a file path by UriTool. If no path can be found,
            // failure 303 is reported.
            String picPath = UriTool.getFilePathByUri(getActivity(), data.getData());
            if (TextUtils.isEmpty(picPath)) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
                    return;
                }
            }

            if (selectFileCallback != null) {
                selectFileCallback.succeed(picPath, data.getData());
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
            }
        }
    }

    /**
     * 拍照成功回调
     */
    private void cameraHandle() {
        // With cropping on, the photo just written to imageUri becomes the crop input, and the
        // result arrives later as REQUEST_CODE_CROP.
        if (isCrop) {
            cropImage();
        } else {
            if (TextUtils.isEmpty(imagePath) || imageUri == null) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
                    return;
                }
            }

            if (selectFileCallback != null) {
                selectFileCallback.succeed(imagePath, imageUri);
            }
        }
    }

    /**
     * 相册选择图片回调
     */
    private void photoHandle(Intent data) {
        if (data != null && data.getData() != null) {
            String picPath = UriTool.getFilePathByUri(getActivity(), data.getData());
            // The crop branch needs imagePath from setFile or an earlier capture. It deletes the
            // old target file and then crops the picked Uri into a new output.
            if (isCrop) {
                if (imagePath == null) {
                    if (selectFileCallback != null) {
                        selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
                    }
                } else {
                    deleteExistPhoto(imageFile);
                    cropImage(data.getData());
                }
            } else {
                if (TextUtils.isEmpty(picPath)) {
                    if (selectFileCallback != null) {
                        selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
                        return;
                    }
                }

                if (selectFileCallback != null) {
                    selectFileCallback.succeed(picPath, data.getData());
                }
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
            }
        }
    }

    /**
     * 剪切图片成功回调
     */
    private void cropHandle() {

        // Reports the output Uri and path that cropImage set before it launched the crop activity.
        if (TextUtils.isEmpty(imagePath) || imageUri == null) {
            if (selectFileCallback != null) {
                selectFileCallback.failure(303, "\u627e\u4e0d\u5230\u6587\u4ef6\u8def\u5f84");
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.succeed(imagePath, imageUri);
            }
        }
    }

    private void cropImage() {
        cropImage(imageUri);
    }

    /**
     * 裁剪
     */
    private void cropImage(Uri uri) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageUri = getUriQ();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

            }
            imageUri = Uri.fromFile(imageFile);
        }
        // This path is what updatePhotos scans and what cropHandle reports.
        imagePath = UriTool.getFilePathByUri(getActivity(), imageUri);

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*"); // 待裁剪的图片
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 图片的输出地址
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", aspectX);
        cropIntent.putExtra("aspectY", aspectY);
        cropIntent.putExtra("outputX", outputX);
        cropIntent.putExtra("outputY", outputY);
        cropIntent.putExtra("scale", true);
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning a
        // bitmap inside the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no activity can handle the crop action, failure 306 is reported.
        if (cropIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            selectFileCallback.failure(306, "\u65e0\u6cd5\u6253\u5f00\u88c1\u526a");
        } else {
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // The grant flag on the intent covers only its data Uri, which is the input image. So
            // each package that can handle the crop is given explicit write access to the output
            // Uri.
            for (int i = 0; i < resInfoList.size(); i++) {
                String packageName = resInfoList.get(i).activityInfo.packageName;
                getActivity().grantUriPermission(packageName,
                        imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(cropIntent, REQUEST_CODE_CROP);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A result is handled only when both the device and the target SDK are at least API 23,
        // the same condition under which the check methods send requests.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(301, "\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u624b\u52a8\u6253\u5f00\u76f8\u673a\u6743\u9650");
                }
            }
        } else if (requestCode == PERMISSION_SD_CARD_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Only the first grant result is checked. For example, with device API 33 and target
            // 32, the array holds three permissions, and READ_MEDIA_IMAGES alone decides the
            // outcome.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resumes whichever storage action asked for permission.
                if (isSelectFile) {
                    selectFile();
                } else {
                    openPhoto();
                }
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(302, "SD\u5361\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u624b\u52a8\u6253\u5f00SD\u5361\u6743\u9650");
                }
            }
        }
    }

    /**
     * 打开相机并获取图片
     */
    protected void openCamera() {

        // When checkCameraPermission returns true, a permission request is pending or a failure
        // was already reported, so nothing runs here. The imageFile check comes only after
        // permission is settled.
        if (!checkCameraPermission()) {
            if (imageFile == null) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(307, "\u8bf7\u4f20\u5165\u6587\u4ef6\u8def\u5f84");
                }
                return;
            }
            deleteExistPhoto(imageFile);
            // The output target is chosen the same way as in cropImage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageUri = getUriQ();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                imageUri = Uri.fromFile(imageFile);
            }
            imagePath = UriTool.getFilePathByUri(getActivity(), imageUri);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the camera app read and write the output Uri.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA_IMG);
            } else {
                // If no camera activity exists, failure 304 is reported.
                selectFileCallback.failure(304, "\u65e0\u6cd5\u6253\u5f00\u6444\u50cf\u5934");
            }
        }
    }

    /**
     * 打开相册并获取图片
     */
    protected void openPhoto() {
        // Reset before the check, so a later grant resumes openPhoto rather than selectFile.
        isSelectFile = false;
        if (!checkSdCardPermission()) {
            Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // The pick intent is wrapped in a chooser, so the user can choose which gallery
                // app to use.
                startActivityForResult(Intent.createChooser(pictureIntent, "Image Chooser"),
                        REQUEST_CODE_STORAGE_PICTURE);
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(305, "\u65e0\u6cd5\u6253\u5f00\u76f8\u518c");
                }
            }
        }
    }

    public void selectFile() {
        isSelectFile = true;
        if (!checkSdCardPermission()) {
            // Asks for any MIME type, limited to content that can be opened as a stream.
            Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pictureIntent.setType("*/*");
            pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(pictureIntent, REQUEST_CODE_FILE);
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(309, "\u65e0\u6cd5\u6253\u5f00\u6587\u4ef6");
                }
            }
        }

    }

    /**
     * Returns true to stop the caller, either because a permission request was sent and its result
     * will arrive in onRequestPermissionsResult, or because a failure was reported. The list
     * depends on the device and target SDK. With device 33 and target 33, only READ_MEDIA_IMAGES
     * is needed. With device 33 and target 30, all three are needed. With device 30, the two
     * external storage permissions are needed.
     */
    private boolean checkSdCardPermission() {
        //  Android 6.0 请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions;
            if (Build.VERSION.SDK_INT >= 33) {
                if (getActivity().getApplicationInfo().targetSdkVersion >= 33) {
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                }
            } else {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
            }
            List<String> mPermissionList = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }

            if (mPermissionList.size() > 0) {
                // When any permission is missing, the whole list is requested, not just the
                // missing ones.
                requestPermissions(permissions, PERMISSION_SD_CARD_REQUEST_CODE);
                return true;
            }
        } else {
            // Below API 23, or with a target below 23, a camera probe is used as the check. A
            // failed probe stops the flow with 302 only when a callback is set; without a
            // callback, the method returns false and the flow continues.
            if (!cameraIsCanUse()) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(302, "SD\u5361\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u624b\u52a8\u6253\u5f00SD\u5361\u6743\u9650");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when a camera permission request is pending or when the pre-23 probe failed.
     * The probe failure returns true whether or not a callback is set.
     */
    private boolean checkCameraPermission() {

        // Android 6.0 请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
            };
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_CAMERA_REQUEST_CODE);
                return true;
            }
        } else {
            if (!cameraIsCanUse()) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(301, "\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u624b\u52a8\u6253\u5f00\u76f8\u673a\u6743\u9650");

                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Opens the default camera and reads and writes its parameters back. Any exception marks
        // the camera unusable, and the camera is released whenever it was opened.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure during release still returns the result already worked out.
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * Asks the media scanner to index the file at imagePath. When no path is stored, nothing is
     * scanned.
     */
    private void updatePhotos() {
        // 多媒体刷新
        if (imagePath != null) {
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{imagePath}, null, null);

        }
    }

    /**
     * Each call inserts a new row into the external images collection, named with the current time
     * in milliseconds and typed as JPEG. It returns the row's content Uri, or null if the insert
     * fails.
     */
    public Uri getUriQ() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMAGE_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return getActivity().getApplicationContext()
                .getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
