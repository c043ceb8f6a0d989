/*
 * Shows and edits the signed-in user's profile (avatar, nickname, birthday, email and address),
 * using a landscape or portrait layout depending on the SDK orientation setting. onCreateView
 * binds the widgets and registers the listeners, then initData starts a LoadMsgTask whose
 * loadCallback fills the views from UserSession and the returned UserOtherInfo. Edits from
 * pickers, input dialogs and the edit boxes all collect in the shared userMsgEditInfo, which the
 * commit button sends and saveCallback copies back into the session. Avatar changes go through a
 * permission check, a camera or album activity, onActivityResult, downsampled decoding and a
 * PhotoUploader whose result is also stored in userMsgEditInfo. A loading overlay is shown before
 * each request and hidden in its callback.
 */
package com.norlatro.layout.fragment.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.LoadMsgTask;
import com.norlatro.layout.request.PhotoUploader;
import com.norlatro.layout.request.UserInfoUpdateRequest;
import com.norlatro.layout.util.DataTimeSelectUtil;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.CircleImageView;
import com.taltevia.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import java.util.ArrayList;

/**
 * Description :
 *  个人信息变更界面
 */
public class PersonalMsgEditFragment extends BaseSimpleFragment implements View.OnClickListener {

    private ImageLoader mImageLoader;

    /**
     * Current decoded avatar. It is recycled before a new image replaces it and again in
     * onDestroy, so it must not be drawn or uploaded after either point.
     */
    Bitmap avatarBitmap;
    ImageView leftIconView;
    CircleImageView avatarView;
    RelativeLayout headItem;
    RelativeLayout nicknameItem;
    RelativeLayout birthdayItem;
    RelativeLayout emailItem;
    RelativeLayout addressItem;
    TextView nicknameText;
    TextView birthdayText;
    TextView emailText;
    TextView addressText;
    EditText nicknameEdit;
    EditText emailEdit;
    Button commitButton;

    PhotoUploader uploadTask;//头像上传的任务
    LoadMsgTask loadTask;//加载信息的任务
    UserInfoUpdateRequest saveTask;//保存信息的任务
    ActionCallBack loadCallback;//加载信息的回调
    ActionCallBack saveCallback;//保存信息的回调
    ActionCallBack uploadCallback;//上传头像的回调
    /**
     * Created in initData before the load starts. The load, picker, dialog and upload callbacks
     * all write into it, so it must exist before any of them runs.
     */
    UserMsgEditInfo userMsgEditInfo;//变更的信息，用于保存操作
    UserInfo userInfo;//用户信息对象
    UserOtherInfo userOtherInfo;//用户的其他信息对象
    DataTimeSelectUtil dateTimeSelectUtil;//时间选择的工具类
    /**
     * Fallback start date for the birthday picker, used when neither the loaded profile nor the
     * shown text holds a three-part date.
     */
    private String birthday="1991-4-5";
    /**
     * Set by checkPermissionAndPick and read later by openPickerActivity, possibly after an
     * asynchronous permission grant. Any value other than 1 opens the album.
     */
    private int pickSource = 2;//图片的选择来源：1 相机，2 相册

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            //横屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_msg_edit_land");
        }else{
            //竖屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_msg_edit");
        }
        // Type.LIFO serves the most recently queued image request first.
        mImageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // Order matters: initView must find the widgets before initListener attaches to them.
        // initData runs last because it starts the load, and that callback writes into both the
        // views and userMsgEditInfo.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    /**
     * 初始化这个页面会显示的数据以及一些全局变量
     */
    private  void initView(){
        leftIconView=(ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_listitem_left_icon_head");
        headItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_head");//更换头像的布局
        nicknameItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_nickname");//更改昵称的布局
        birthdayItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_birthday");//更改生日的布局
        emailItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_email");//绑定邮箱的布局
        addressItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_address");//更改常用地址的布局
        avatarView = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_head");//头像显示控件
        nicknameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_nickname");//昵称显示的控件
        birthdayText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_birthday");//生日显示的控件
        emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_email");//邮箱显示的控件
        addressText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_address");//常用地址显示的控件
        nicknameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_et_nickname");//昵称编辑框
        emailEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_et_email");//邮箱编辑框
        commitButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_btn_commit");//保存按钮

        nicknameText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_nickname"));
        birthdayText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_birthday"));
        emailText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_email"));
        addressText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_address"));

        // Casts the host activity to Float$TransPluginActivity, so this fragment only works inside
        // that activity.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("个人信息");

        // IME_FLAG_NO_EXTRACT_UI stops the keyboard's full-screen extract editor in landscape, so
        // the real field stays visible while typing.
        int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        nicknameEdit.setImeOptions(imeOptions);
        emailEdit.setImeOptions(imeOptions);

    }

    /**
     * 初始化相关界面监听
     */
    private void initListener(){
           // All these clicks reach onClick, which tells the items apart by view id.
           headItem.setOnClickListener(this);
           birthdayItem.setOnClickListener(this);
           addressItem.setOnClickListener(this);
           commitButton.setOnClickListener(this);
           // A callbackCode of 1 means the load succeeded. Any other code shows a toast and leaves
           // the page.
           loadCallback=new ActionCallBack() {
               @Override
               public void onActionResult(int callbackCode, Object obj) {
                   // Hides the overlay shown in initData whatever the outcome, including the early
                   // return below.
                   hideEmptyLayout();
                   if(1==callbackCode){
                       userInfo = UserSession.getUserInfo();
                       userOtherInfo= (UserOtherInfo) obj;
                       // Without a session user the views keep their hints and nothing is
                       // preloaded into userMsgEditInfo.
                       if(userInfo == null) {
                           return;
                       }

                       // Falls back to the account user name only when the nickname is null. An
                       // empty nickname is shown as empty.
                       nicknameText.setText(userInfo.getNikeName()!=null?userInfo.getNikeName():userInfo.getUserName());
                       nicknameEdit.setText(userInfo.getNikeName()!=null?userInfo.getNikeName():userInfo.getUserName());
                       // Only a value that splits into exactly three parts on "-" is accepted. For
                       // example, "1990-05-12" gives 3 parts and is used, while "1990/05/12" gives
                       // 1 part and the default stays. It is also copied into userMsgEditInfo, so
                       // an unchanged birthday is still sent on save.
                       if(!TextUtils.isEmpty(userInfo.getBirthday())&&userInfo.getBirthday().split("-").length==3){
                           birthday=userInfo.getBirthday();
                           birthdayText.setText(userInfo.getBirthday());
                           userMsgEditInfo.setBirthday(birthday);
                       }
                       // emailText holds the full address and emailEdit a masked form. On commit,
                       // the edit text is compared with the mask of emailText to decide whether
                       // the email changed.
                       if(!TextUtils.isEmpty(userOtherInfo.getOther_email())){
                           String email=userOtherInfo.getOther_email();
                           if(email!=null){
                               emailText.setText(userOtherInfo.getOther_email());
                            emailEdit.setText(ValidationUtils.maskEmail(email));
                           }else{
                               emailText.setText("");
                            emailEdit.setText("");
                           }
                       }
                       // Preloading the address means a save without an address change resends the
                       // current value.
                       if (!TextUtils.isEmpty(userOtherInfo.getOther_address())) {
                           addressText.setText(userOtherInfo.getOther_address());
                           userMsgEditInfo.setAddress(userOtherInfo.getOther_address());
                       }
                       // Only http or https URLs are loaded remotely, with the default head
                       // drawable as placeholder. The URL goes into userMsgEditInfo so a save
                       // keeps the current avatar.
                       if (userInfo.getAvatarPicture()!=null&&(userInfo.getAvatarPicture().startsWith("http://") || userInfo.getAvatarPicture().startsWith("https://"))) {
                        mImageLoader.loadImage(userInfo.getAvatarPicture(),avatarView,true, ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_default_head"),1);
                           userMsgEditInfo.setImage(userInfo.getAvatarPicture());
                       }else{
                        avatarView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_default_head"));
                       }
                   }else{
                       ToastUtils.show("(MIXSDK)个人信息加载失败，返回再试一次！");
                       ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                   }

               }
           };
           // Only code 1 updates the session and closes the page. For other codes the overlay is
           // hidden and the page stays open for another try.
           saveCallback=new ActionCallBack() {
               @Override
               public void onActionResult(int callbackCode, Object obj) {
                   hideEmptyLayout();
                   if(1==callbackCode){
                       // Writes the saved birthday and nickname back into the session user so
                       // other screens see them. The activity result 17 is then reported to the
                       // host before going back.
                       userInfo.setBirthday(userMsgEditInfo.getBirthday());
                       userInfo.setNikeName(userMsgEditInfo.getNickname());
                       UserSession.setUserInfo(userInfo);
                       ToastUtils.show("(MIXSDK)保存成功");
                       getActivity().setResult(17);
                       ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                   }
               }
           };
           // On code 1, obj is the uploaded image as a String. It is only stored in
           // userMsgEditInfo and reaches the server with the next save.
           uploadCallback=new ActionCallBack() {
               @Override
               public void onActionResult(int callbackCode, Object obj) {

                   if(1==callbackCode){
                       hideEmptyLayout();
                       String image= (String) obj;
                       userMsgEditInfo.setImage(image);
                   } else {
                       hideEmptyLayout();
                   }

               }
           };

        // Gaining focus clears the masked email so a full new address can be typed. If the box is
        // left empty, commit skips the email check entirely.
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    System.out.println("此处为得到焦点时的处理内容");
                    emailEdit.setText("");
                }else{
                    System.out.println("此处为失去焦点时的处理内容");
                }
            }
        });
    }

    /**
     * 初始化,走加载信息的接口
     */
    private void initData(){
        // One DataTimeSelectUtil serves both the birthday and the address pickers. Its callback
        // updates the shown text and userMsgEditInfo together.
        dateTimeSelectUtil=new DataTimeSelectUtil(getContext());
        dateTimeSelectUtil.preloadData();
        dateTimeSelectUtil.setSelectCallback(new DataTimeSelectUtil.SelectCallback() {
            @Override
            public void selectTime(String time) {
                birthday=time;
                birthdayText.setText(time);
                userMsgEditInfo.setBirthday(time);
            }

            @Override
            public void selectAddress(String address) {
                addressText.setText(address);
                userMsgEditInfo.setAddress(address);
            }
        });
        userMsgEditInfo=new UserMsgEditInfo();
        // Cancels any earlier load before replacing it, so a stale callback cannot overwrite the
        // fields.
        if(loadTask!=null){
            loadTask.cancelLoad();
            loadTask=null;
        }
        showLoading();
        loadTask=new LoadMsgTask(getContext());
        loadTask.loadInfo(loadCallback);
    }
    /**界面控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Items are matched by comparing the clicked view's id with each stored widget's id.
        int id = v.getId();
        if (headItem.getId() == id) {
            //头像点击事件
            KeyboardUtils.hideSoftInput(getContext(), headItem);
            // Camera maps to pick source 1 and album to 2. Both go through the permission check
            // first.
            DialogManager.getInstance().showPhotoPickDialog(getContext(), new GetPhotoDialog.SelectPhoto() {
                @Override
                public void openCamera() {
                    checkPermissionAndPick(1);
                }

                @Override
                public void openPhotoAlbum() {
                    checkPermissionAndPick(2);
                }
            });

        } else if (nicknameItem.getId() == id) {
            //昵称的点击事件
            String nickname = nicknameText.getText().toString();
            if (ReflectResource.getInstance(getContext()).getString("lable_input_hint_nickname").equals(nickname)) {
                nickname = "";
            }
            // The dialog result replaces the shown nickname and the pending nickname in
            // userMsgEditInfo.
            DialogManager.getInstance().showMsgInputDialog(getContext(), nickname, "请输入您的昵称！", 15, 1, new MsgInputDialog.MsgCallBack() {
                @Override
                public void msgResult(String msg) {
                    nicknameText.setText(msg);
                    userMsgEditInfo.setNickname(msg);
                }
            });
        } else if (birthdayItem.getId() == id) {//生日的点击事件
            KeyboardUtils.hideSoftInput(getContext(), birthdayItem);
            String birthdayc=birthdayText.getText().toString();
            // The shown birthday becomes the picker's start date only if it has three "-" parts.
            // Otherwise the last accepted value or the fallback is used.
            if(birthdayc.split("-").length==3){
                birthday=birthdayc;
            }
            dateTimeSelectUtil.showTimePicker(birthday);
        } else if (emailItem.getId() == id) {//邮箱的点击事件
            showLoading();
            String email = emailText.getText().toString();
            if (ReflectResource.getInstance(getContext()).getString("lable_input_hint_email").equals(email)) {
                email = "";
            }
            // The entered email is shown in full and stored as the pending email.
            DialogManager.getInstance().showMsgInputDialog(getContext(), email, "请输入您的邮箱！", 50, 2, new MsgInputDialog.MsgCallBack() {
                @Override
                public void msgResult(String msg) {
                    emailText.setText(msg);
                    userMsgEditInfo.setEmail(msg);

                }
            });
        } else if (addressItem.getId() == id) {//常用地址的点击事件
            KeyboardUtils.hideSoftInput(getContext(), addressItem);
            dateTimeSelectUtil.showAddressPicker();
        } else if (commitButton.getId() == id) {
            //保存按钮的点击事件
            KeyboardUtils.hideSoftInput(getContext(), commitButton);
            // A non-empty nickname edit box overrides any nickname set through the dialog. An
            // empty box leaves the earlier value in place.
            String nickname = nicknameEdit.getText().toString();
            if (!TextUtils.isEmpty(nickname)) {
                userMsgEditInfo.setNickname(nickname);
            }
            String email = emailEdit.getText().toString();
            if (!TextUtils.isEmpty(email) && !email.equals(ValidationUtils.maskEmail(emailText.getText().toString()))) {
                boolean flag=ValidationUtils.isEmail(email);
                if(!flag){
                    ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                    return;
                }
                userMsgEditInfo.setEmail(email);
            }
            // Cancels an earlier save still in flight before issuing a new one.
            if(saveTask!=null){
                saveTask.cancelRequest();
                saveTask=null;
            }
            showLoading();
            saveTask=new UserInfoUpdateRequest(getContext());
            saveTask.updateUserInfo(userMsgEditInfo,saveCallback);
        }
    }

    /**
     * Description:
     * 加载选中的图片
     *
     * @param imagePath the image path
     */
    private void loadSelectedImage(String imagePath) {
        Logger.i("imagePath="+imagePath);
        // Frees the previous bitmap's pixels before decoding the new image, limiting peak memory
        // to one avatar.
        if (avatarBitmap != null) {
            if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
            }
            avatarBitmap = null;
        }
        // 获取图片实际的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        int inSampleSize;
        BitmapFactory.decodeFile(imagePath, options);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxOutWidth = dm.widthPixels;
        int maxUutHeight = dm.heightPixels;
        // The screen size is the upper bound for the decoded image.
        inSampleSize = calculateInSampleSize(options, maxOutWidth, maxUutHeight);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        avatarBitmap = BitmapFactory.decodeFile(imagePath, options);
        avatarView.setImageBitmap(avatarBitmap);
        // Cancels an earlier upload so only the newest chosen image is sent.
        if(uploadTask!=null){
            uploadTask.cancelRequest();
            uploadTask=null;
        }
        showLoading("加载图片");
        uploadTask=new PhotoUploader(getContext());
        uploadTask.uploadPhoto(avatarBitmap,uploadCallback);
    }


    /**
     * Divides the longer side of the image by the matching screen side using integer division. For
     * example, a 4000x3000 image on a 1080x1920 screen gives 4000/1080 = 3, and a 3000x4000 image
     * gives 4000/1920 = 2. BitmapFactory rounds a non-power-of-two value down, so 3 acts as 2. An
     * image within both bounds, or an undecodable file with negative sizes, keeps 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int maxOutWidth, int maxUutHeight) {
        int inSampleSize = 1;
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        if (outHeight > maxUutHeight || outWidth > maxOutWidth) {
            if (outWidth > outHeight) {
                inSampleSize = outWidth / maxOutWidth;
            } else {
                inSampleSize = outHeight / maxUutHeight;
            }
        }
        return inSampleSize;
    }


    //检查是否获取摄像头权限
    private void checkPermissionAndPick(int pickSource) {
        // The source is stored before the request because the grant callback may arrive
        // asynchronously.
        this.pickSource = pickSource;
        // Runtime permission requests apply only when both the device and the target SDK are at
        // API 23 or above. Otherwise the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23 && getContext().getApplicationInfo().targetSdkVersion >= 23) {
            PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ActionCallBack() {
                @Override
                public void onActionResult(int callbackCode, Object obj) {
                    // Only code 1 opens the picker. Any other result does nothing.
                    if (1 == callbackCode) {
                        openPickerActivity();
                    }
                }
            });
        } else {
            openPickerActivity();
        }
    }


    /**
     * Description:
     * 打开获取图片的界面
     */
    private void openPickerActivity() {
        // The camera uses request code 1000. The album uses 120, with extras asking for single
        // selection.
        if (pickSource == 1) {
            Intent intent = new Intent(getContext(), Camera2$PortPluginActivity.class);
            startActivityForResult(intent, 1000);
        } else {
            Intent intent = new Intent(getContext(), PhotoAlbum$PortPluginActivity.class);
            intent.putExtra("request_pa_issingle_select", true);
            intent.putExtra("request_pa_select_list_num", 6);
            startActivityForResult(intent, 120);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request, result code 2000 carries one image path under "extra_result_items".
        // A result of 2002 carries a list that is only printed.
        if (requestCode == 1000 && resultCode == 2000) {
            loadSelectedImage(data.getStringExtra("extra_result_items"));
        } else if (requestCode == 120 && resultCode == 2000) {
            loadSelectedImage(data.getStringExtra("extra_result_items"));
        } else if (requestCode == 120 && resultCode == 2002) {
            ArrayList<String> imagePathList = (ArrayList<String>) data.getSerializableExtra("extra_result_items_array");
            for (String item : imagePathList) {
                System.out.println("imagePathList=" + item);
            }
        }
    }

    /**
     * Description:
     * 界面关闭的时候清理相关任务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the avatar pixels and cancels the pending load and save so their callbacks do not
        // touch views after destruction.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        if(loadTask!=null){
            loadTask.cancelLoad();
        }
        if(saveTask!=null){
            saveTask.cancelRequest();
        }
        dateTimeSelectUtil.destroy();
        avatarView.recycle();
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // Empties both edit boxes when the fragment first resumes. Commit then skips the nickname
        // and email unless something is typed or the load callback fills them again.
        if (emailEdit != null) {
            emailEdit.setText("");
        }
        if (nicknameEdit != null) {
            nicknameEdit.setText("");
        }
    }
}
