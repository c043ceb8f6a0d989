/*
 * Builds a feedback form that collects a problem category, a description, up to five pictures, a
 * server name, a role name and an email, then submits them. onCreateView inflates a landscape or
 * portrait layout, and initView wires every widget. Picture tiles are added and removed through
 * addPicItem, which keeps the "+" tile first and keeps selectedBitmaps in step with the tiles. A
 * commit tap runs onClick's checks; submit then uploads the bitmaps one at a time through
 * uploadPic, collecting URLs in uploadedUrls, and sendFeedback posts the form with those URLs. The
 * text fields are cleared on back, after a successful send and on first resume.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.request.PhotoUploader;
import com.norlatro.layout.servicecenter.ServiceListLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.util.BitmapUtils;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @描述： 意见反馈
 */
public class FeedbackFragment extends BaseSimpleFragment implements View.OnClickListener {
    private EditText problemEdit;
    private EditText serviceNameEdit;
    private EditText roleNameEdit;
    private EditText emailEdit;
    private LinearLayout picContainer;
    private RoundImageView addPicView;
    private PullBoxLayout pullBoxLayout; // 问题分类
    /**
     * Zero means no category has been chosen yet and blocks submission. The dropdown stores the
     * tapped row index plus one, so the six options map to 1 through 6.
     */
    private int problemType;
    /**
     * Bitmaps in the order they were picked. uploadPic walks this list by index, so its order sets
     * the upload order.
     */
    private List<Bitmap> selectedBitmaps; // 已选择的图片
    /**
     * Created lazily together with imageUploader and emptied at the start of each submit that has
     * pictures, so it holds only URLs from the current attempt.
     */
    private List<String> uploadedUrls; // 已上传的反馈图片URL
    private PhotoUploader imageUploader;
    /**
     * Created on the first send and then reused; onDestroy cancels its request and drops it.
     */
    private ServiceListLoader submitter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The orientation flag chooses between two layout resources, and both must contain every
        // widget name looked up in initView.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback");
        }
        // initView looks its widgets up inside mContentView, so the content view must be assigned
        // before it runs.
        initBaseView();
        initView();
        return mContentView;
    }

    // 初始化控件
    public void initView() {
        // 问题分类-下拉框
        LinearLayout selectProblemView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_select_problem");
        TextView problemTextView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_text");
        problemEdit = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_edit_problem_view");
        picContainer = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_add_pics_layout");
        TextView textNum = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_edit_problem_num");
        emailEdit = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_edit_email");
        serviceNameEdit = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_edit_service_name");
        roleNameEdit = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_edit_role_name");
        TextView onlineService = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_online_service");
        TextView commitBt = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_commit");
        commitBt.setOnClickListener(this);

        // 在线客服
        onlineService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online service page as a child web fragment, passing the title, the
                // service URL from SdkConfig and a flag asking for a close button.
                CommonWebFragment fragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                bundle.putString("url", SdkConfig.SERVICE_TYPE_DESC);
                bundle.putBoolean("is_show_close_btn", true);
                fragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });

        // 返回
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                // Leaving the screen this way also wipes the four text fields, but the chosen
                // category and the pictures stay.
                clearForm();
            }
        });

        // 标题
        setTitleText("意见反馈");
        setRightTextAndListener("反馈记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackRecordFragment fragment = new FeedbackRecordFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });

        // 问题描述的字数统计
        bindTextCounter(problemEdit, textNum);

        // 问题分类下拉框
        List<PullBoxInfo> dataList = buildProblemOptions();
        bindProblemSpinner(selectProblemView, problemTextView, dataList);

        //  添加第一张图片
        selectedBitmaps = new ArrayList<>();
        // Width available for the picture row. In landscape it is three quarters of the screen
        // minus 65dp and 100dp; in portrait it is five sixths minus 80dp. For example, a 1080px
        // portrait screen where 80dp is 240px gives 900 - 240 = 660px.
        int widthSpacing = SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND
                ? DensityUtils.getScreenWidth(getContext()) * 3 / 4 - DensityUtils.dip2px(getContext(), 65) - DensityUtils.dip2px(getContext(), 100) : DensityUtils.getScreenWidth(getContext()) * 5 / 6 - DensityUtils.dip2px(getContext(), 80);
        // The width is split into five square tiles, the most the row ever holds. The 660px
        // example gives 132px per tile, and each tile also gets a 5dp right margin.
        int picSize = widthSpacing / 5;
        // Starts the row with the single "+" tile.
        addPicItem(null, picSize);
    }

    // 清空表单
    private void clearForm() {
        if (problemEdit != null) problemEdit.setText("");
        if (emailEdit != null) emailEdit.setText("");
        if (serviceNameEdit != null) serviceNameEdit.setText("");
        if (roleNameEdit != null) roleNameEdit.setText("");
    }

    // 添加一张图片
    private void addPicItem(String picPath, final int picSize) {
        // A fresh tile is inflated on each call. addPicView is overwritten every time, so
        // afterwards it points at the newest tile's image.
        final View imageView = (View) ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_layout_bitmap");
        addPicView = ReflectResource.getInstance(getContext()).getWidgetView(imageView,"mixsdk_bitmap");
        addPicView.setRadius(DensityUtils.dip2px(getContext(), 5));
        final ImageView closeView = ReflectResource.getInstance(getContext()).getWidgetView(imageView,"mixsdk_close_bitmap");
        // Captured before this tile is added. For a picture tile it is at least one, because the
        // "+" tile already exists.
        final int oldChildCount = picContainer.getChildCount();
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picSize, picSize);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(picSize, picSize);
        itemParams.rightMargin = DensityUtils.dip2px(getContext(), 5);
        addPicView.setLayoutParams(layoutParams);
        imageView.setLayoutParams(itemParams);
        // A tile shows a picture only when a path is given and the row is not empty. The first
        // call, with a null path on an empty row, yields the "+" tile.
        if (picContainer.getChildCount() > 0 && !TextUtils.isEmpty(picPath)) {// 显示关闭图标
            // 显示关闭图标
            closeView.setVisibility(View.VISIBLE);
            // 显示图片
            final Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(picPath), 1024);
            // The bitmap decoded from the file and passed through compressBitmap with 1024 is what
            // gets uploaded later, not the file itself.
            selectedBitmaps.add(bitmap);
            addPicView.setImageBitmap(bitmap);
            addPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picContainer.removeView(imageView);
                    // After the removal, four tiles and five bitmaps mean the row was full with no
                    // "+" tile, so one is rebuilt. This check runs before the bitmap leaves the
                    // list, which is why it compares against five.
                    if(picContainer.getChildCount() == 4 && selectedBitmaps.size() == 5) {
                        addPicItem(null, picSize);
                    }
                    // Only picture tiles register this listener, and their captured count is
                    // always above zero, so the bitmap is removed together with its tile.
                    if (oldChildCount > 0) {
                        selectedBitmaps.remove(bitmap);
                    }
                }
            });
        } else {// 显示"+"图标
            // The "+" tile opens a bottom sheet for choosing a photo. A chosen path re-enters
            // addPicItem to build a picture tile of the same size; failure and cancel only show a
            // toast.
            closeView.setVisibility(View.GONE);
            addPicView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_add_feedback_icon"));
            // 打开相册
            addPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showBottomSheetDialog(getContext(), false, new SelectBottomSheetDialog.SelectPhoto() {
                        @Override
                        public void succeed(String picPath, Uri picUri) {
                            addPicItem(picPath, picSize);
                        }

                        @Override
                        public void failure(int code, String reason) {
                            ToastUtils.show("(MixSDK)" + reason);
                        }

                        @Override
                        public void cancel() {
                            ToastUtils.show("(MixSDK)取消选择了");
                        }
                    });
                }
            });
        }

        // "+"图标必须位于第一列
        if (picContainer.getChildCount() == 5) {
            // Adding the fifth picture: the row already holds "+" and four pictures. The "+" at
            // index 0 is dropped and the picture goes to the end, leaving five pictures and no way
            // to add more.
            picContainer.removeViewAt(0);
            picContainer.addView(imageView, 4);
        } else if (picContainer.getChildCount() == 4 && TextUtils.isEmpty(picPath)){
            // Rebuilding "+" after a close from a full row puts it back at the front.
            picContainer.addView(imageView, 0);
        } else {
            // Otherwise the tile is appended. On the first call this places "+" at index 0, and
            // later pictures follow it.
            picContainer.addView(imageView, picContainer.getChildCount());
        }
    }

    // 问题分类-下拉类型
    private void bindProblemSpinner(final LinearLayout spinner, final TextView valueText, final List<PullBoxInfo> options) {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is built on the first tap and reused, so its item callback is bound
                // only once.
                if (pullBoxLayout == null) {
                    // 初始化下拉框
                    pullBoxLayout = new PullBoxLayout(getContext(), true);
                    // 初始化数据源回调
                    pullBoxLayout.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            // Maps the row to a category code one above its index; for example,
                            // the second option at index 1 becomes 2.
                            problemType = position + 1;
                            valueText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_273358"));
                            valueText.setTextSize(16f);
                            valueText.setText(info.getMessage());
                            // 重置选中状态
                            for (int i = 0; i < options.size(); i++) {
                                // Clearing every flag before setting the tapped one leaves exactly
                                // one option marked, so the list shows the latest pick when it
                                // opens again.
                                options.get(i).setSelect(false);
                            }
                            // 添加选中状态
                            options.get(position).setSelect(true);
                        }
                    });
                }
                // 显示/隐藏下拉框
                if (pullBoxLayout.isShow) {
                    pullBoxLayout.dismiss();
                } else {
                    // The list data, a width matching the spinner, and a row height of 40dp in
                    // landscape or 45dp in portrait are set on every show. The spinner's width is
                    // read at tap time, after layout.
                    pullBoxLayout.setListData(options, spinner.getWidth(), SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND
                            ? DensityUtils.dip2px(getContext(), 40) : DensityUtils.dip2px(getContext(), 45));
                    pullBoxLayout.show(spinner);
                }
            }
        });
    }

    // 构建问题分类的选项数据源
    private List<PullBoxInfo> buildProblemOptions() {
        List<PullBoxInfo> dataList = new ArrayList<>();
        // The first option starts marked as selected, but problemType stays 0 until a row is
        // actually tapped.
        dataList.add(new PullBoxInfo("登录问题", true));
        dataList.add(new PullBoxInfo("游戏问题", false));
        dataList.add(new PullBoxInfo("充值问题", false));
        dataList.add(new PullBoxInfo("账号找回", false));
        dataList.add(new PullBoxInfo("投诉受理", false));
        dataList.add(new PullBoxInfo("其 他", false));
        return dataList;
    }

    // 设置字数统计
    private void bindTextCounter(final EditText editText, final TextView counter) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the untrimmed character count against 300, for example "12/300". It only
                // displays the count and does not limit input.
                counter.setText(String.format(Locale.getDefault(), "%d/300", s.toString().length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure with a toast: category, non-empty
        // description, description length, non-empty email, then email format.
        if (problemType == 0) {
            ToastUtils.show("(MixSDK)请选择问题类型");
            return;
        }
        if (TextUtils.isEmpty(problemEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入问题描述");
            return;
        }
        // The trimmed description must be longer than ten characters, so exactly ten is rejected
        // and eleven passes.
        if (problemEdit.getText().toString().trim().length() <=10) {
            ToastUtils.show("(MixSDK)请填写10字以上的问题描述");
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入邮箱");
            return;
        }
        if (!ValidationUtils.isEmail(emailEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入正确的邮箱");
            return;
        }
        submit();
    }

    // 提交反馈
    private void submit() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
        // With pictures, the loading dialog stays up through every upload and the final send.
        // Without pictures, the form is sent at once.
        if (selectedBitmaps != null && selectedBitmaps.size() > 0) {// 上传图片和意见反馈
            if (imageUploader == null) {
                imageUploader = new PhotoUploader(getContext());
                uploadedUrls = new ArrayList<>();
            }
            // 清除上次提交留下的图片URL
            uploadedUrls.clear();
            // Starts the chain at index 0; each successful upload triggers the next one.
            uploadPic(0);
        } else {// 直接意见反馈
            sendFeedback();
        }
    }

    // 批量上传图片
    private void uploadPic(final int position) {
        // Uploads run one after another rather than in parallel, so uploadedUrls ends up in the
        // same order as selectedBitmaps.
        imageUploader.uploadPhoto(selectedBitmaps.get(position), new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
                // Status 1 means success, and the result object is the picture URL. Any other
                // status is a failure.
                if (status == 1) {
                    String picUrl = (String) obj;
                    uploadedUrls.add(picUrl);
                    // The last index triggers the send. For example, with three bitmaps the send
                    // follows the success for position 2.
                    if (selectedBitmaps.size() == position + 1) {
                        sendFeedback(); // 发送意见反馈
                    } else {
                        uploadPic(position + 1);
                    }
                } else {
                    // A failed upload ends the whole submit: the dialog closes and nothing is
                    // sent. The next submit clears any URLs gathered so far and restarts from
                    // index 0.
                    DialogManager.getInstance().dismissLoadingDialog();
                    ToastUtils.show(obj != null ? obj.toString() : "(MixSDK)图片上传失败，请稍后再试");
                }
            }
        });
    }

    // 发送意见反馈
    private void sendFeedback() {
        if (submitter == null) {
            submitter = new ServiceListLoader(getContext());
        }
        // Sends the category code, the trimmed texts and the uploaded URLs through the loader. The
        // description and email have passed onClick's checks, while the server and role names may
        // be empty.
        submitter.loadList(problemType, problemEdit.getText().toString().trim(),
                uploadedUrls, serviceNameEdit.getText().toString().trim(), roleNameEdit.getText().toString().trim(),
                emailEdit.getText().toString().trim(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object obj) {
                        // The dialog closes on either outcome before anything else is shown.
                        DialogManager.getInstance().dismissLoadingDialog();
                        if (resultCode == 1) {
                            // On success, confirming the follow-up dialog returns to the previous
                            // child fragment when the host is Float$TransPluginActivity, and it
                            // clears the text fields.
                            DialogManager.getInstance().showAgreeDialog(getContext(), new ActionCallBack() {
                                @Override
                                public void onActionResult(int resultCode, Object obj) {
                                    if (getActivity() instanceof Float$TransPluginActivity) {
                                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                                    }
                                    clearForm();
                                }
                            });
                        } else {
                            ToastUtils.show(obj != null ? obj.toString() : "(MixSDK)意见反馈失败，请稍后再试");
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment also closes an open dropdown, so the list does not remain showing
        // after the page is hidden.
        if (!isVisibleToUser && pullBoxLayout != null && pullBoxLayout.isShow) {// 如果对用户不可见并且下拉框显示，则隐藏
            pullBoxLayout.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending send and drops the loader, so a later send would build a new one.
        if (submitter != null) {
            submitter.cancelRequest();
            submitter = null;
        }
        // Only the image view of the most recently built tile is recycled, since addPicView holds
        // just that one.
        if (addPicView != null) addPicView.recycle();
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The same four text fields that clearForm empties are also emptied on the first resume.
        if (roleNameEdit != null) roleNameEdit.setText("");
        if (serviceNameEdit != null) serviceNameEdit.setText("");
        if (problemEdit != null) problemEdit.setText("");
        if (emailEdit != null) emailEdit.setText("");
    }
}
