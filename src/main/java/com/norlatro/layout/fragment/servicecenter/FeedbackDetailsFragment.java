/*
 * Shows the details of one support feedback item. onCreate reads the feedback id, and onCreateView
 * inflates a portrait or landscape layout, binds the widgets and title bar in initView, then
 * starts an asynchronous load in initData. When the loader reports code 1, showDetails fills the
 * text fields and shows the optional sections, and loadPics builds at most five rounded
 * thumbnails. The inner adapter holds answerList by reference, so new replies mean changing that
 * list in place and calling notifyDataSetChanged; onDestroy cancels the loader and recycles the
 * thumbnails.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.servicecenter.FeedbackDetailLoader;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 反馈详情Fragment
 */
public class FeedbackDetailsFragment extends BaseSimpleFragment {
    /**
     * The caller must put an int under this key. onCreate reads getArguments() with no null check,
     * so a missing bundle throws, and a missing key gives getInt's default of 0.
     */
    public static final String ARG_FEEDBACK_ID = "FEEDBACK_ID";

    /**
     反馈Id
     */
    private int feedbackId;

    /**
     * This is the same instance the adapter holds, so showDetails refills it in place instead of
     * assigning a new list, which the adapter would never see.
     */
    private List<FeedbackDetailsBean.FeedbackAnswers> answerList;

    /**
     * Held so onDestroy can cancel the load. It is null before initData runs and again after
     * onDestroy.
     */
    private FeedbackDetailLoader feedbackService;



    /**
     图片布局
     */
    private LinearLayout problemImageLayout;
    /**
     * loadPics appends thumbnails to this container, and onDestroy walks its children to recycle
     * them.
     */
    private LinearLayout picsLayout;
    /**
     * Each optional section has a layout and a shadow view, and the code always toggles the two
     * together.
     */
    private ImageView problemImageShadow;
    private TextView problemTypeText;
    private TextView showProblemText;
    private TextView emailText;

    /**
     服务器名称
     */
    private LinearLayout serviceNameLayout;
    private ImageView serviceNameShadow;
    private TextView serviceNameText;

    /**
     角色名称
     */
    private LinearLayout roleNameLayout;
    private ImageView roleNameShadow;
    private TextView roleNameText;

    /**
     回复记录
     */
    private LinearLayout replyRecordLayout;
    private ImageView replyRecordShadow;

    /**
     * Created in initView around answerList.
     */
    private ReplyRecordAdapter replyAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, before onCreateView, so initData already has the id when it runs.
        feedbackId = getArguments().getInt(ARG_FEEDBACK_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 横屏
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            // Both layouts must define every widget name that initView and the row holder look up,
            // since views are found by string name and not by generated ids.
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details");
        }

        // 初始化Titlebar
        initBaseView();

        // initView must run before initData, because the load callback writes into the widgets,
        // answerList and replyAdapter created there.
        initView();

        initData();

        return mContentView;
    }

    /**
     * Looks up each widget by resource name. The reply ListView is a local variable because only
     * its adapter is needed after setup.
     */
    private void initView() {
        // 问题类型
        problemTypeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_type_text");
        // 显示问题
        showProblemText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_problem_text");
        // 展示图片布局
        picsLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_pics_layout");
        problemImageLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_image_layout");
        problemImageShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_image_layout_shadow");
        // 邮箱
        emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_email");
        // 服务器名称
        serviceNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_service_name");
        serviceNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_service_name_layout");
        serviceNameShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_service_name_layout_shadow");
        // 角色名称
        roleNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_role_name");
        roleNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_role_name_layout");
        roleNameShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_role_name_layout_shadow");
        // 回复记录
        replyRecordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_layout");
        replyRecordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_layout_shadow");
        ListView replyRecordList = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_list");
        // 返回按键
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast to Float$TransPluginActivity, so this fragment must be
                // shown inside it or the cast throws ClassCastException; goChildFragmentBack does
                // the navigation.
                Float$TransPluginActivity transActivity = (Float$TransPluginActivity) getActivity();
                transActivity.goChildFragmentBack();
            }
        });
        // 设置标题
        setTitleText("反馈详情");
        // 打开在线客服
        setRightTextAndListener("在线客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens a CommonWebFragment with a title, the URL from SdkConfig.SERVICE_TYPE_DESC
                // and a close-button flag, pushed onto the same host activity.
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                bundle.putString("url", SdkConfig.SERVICE_TYPE_DESC);
                bundle.putBoolean("is_show_close_btn", true);
                commonWebFragment.setArguments(bundle);

                Float$TransPluginActivity transActivity = (Float$TransPluginActivity) getActivity();
                transActivity.goChildFragmentForword(commonWebFragment);

            }
        });

        // Starts empty, so the reply list shows no rows until data arrives.
        answerList = new ArrayList<FeedbackDetailsBean.FeedbackAnswers>();
        replyAdapter = new ReplyRecordAdapter(answerList);

        replyRecordList.setVerticalScrollBarEnabled(false);
        replyRecordList.setAdapter(replyAdapter);

    }


    private void initData() {
        // A loading state is shown first, and the callback calls hideEmptyLayout on both the
        // success and failure paths.
        showLoading();
        feedbackService = new FeedbackDetailLoader(getContext());
        feedbackService.loadFeedbackDetails(feedbackId, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                // Code 1 means success and data is a FeedbackDetailsBean. Any other code shows
                // data's text as a toast, or a fixed message when data is null.
                if (code == 1) {
                    showDetails((FeedbackDetailsBean) data);
                } else {
                    ToastUtils.show((data == null) ? "(MixSDK)反馈详情获取失败，请稍后再试" : data.toString());
                }
            }
        });
    }

    /**
     * Problem type, content and masked email are always set. The role and server rows are only
     * made visible when their text is non-empty and are never hidden here, so their default
     * visibility comes from the layout.
     */
    private void showDetails(FeedbackDetailsBean detailsBean) {

        // 设置问题类型
        problemTypeText.setText(detailsBean.getProblemType());
        // 设置问题内容
        showProblemText.setText(detailsBean.getFeedbackContent());
        // 设置邮箱
        emailText.setText(ValidationUtils.maskEmail(detailsBean.getFeedbackEmail()));

        if (!TextUtils.isEmpty(detailsBean.getFeedbackRoleName())) {
            roleNameLayout.setVisibility(View.VISIBLE);
            roleNameShadow.setVisibility(View.VISIBLE);
            roleNameText.setText(detailsBean.getFeedbackRoleName());
        }

        if (!TextUtils.isEmpty(detailsBean.getFeedbackServiceName())) {
            serviceNameLayout.setVisibility(View.VISIBLE);
            serviceNameShadow.setVisibility(View.VISIBLE);
            serviceNameText.setText(detailsBean.getFeedbackServiceName());
        }

        loadPics(detailsBean.getFeedbackPics());

        // A null or empty answer list leaves the reply section as the layout set it. Clearing
        // before addAll makes a repeated call replace the rows rather than append them.
        if (detailsBean.getFeedbackAnswersList() != null && detailsBean.getFeedbackAnswersList().size() > 0) {
            answerList.clear();
            answerList.addAll(detailsBean.getFeedbackAnswersList());
            replyRecordLayout.setVisibility(View.VISIBLE);
            replyRecordShadow.setVisibility(View.VISIBLE);
            replyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Turns a JSON-like array string into URLs by stripping brackets and quotes and splitting on
     * commas. An empty or null string hides the image section.
     */
    private void loadPics(String pics) {

        if (TextUtils.isEmpty(pics)) {
            problemImageLayout.setVisibility(View.GONE);
            problemImageShadow.setVisibility(View.GONE);
        } else {

            List<String> picsList = new ArrayList<String>();

            // Example: ["a.jpg","b.jpg"] becomes a.jpg,b.jpg, which splits into [a.jpg, b.jpg],
            // while ["a.jpg"] becomes a single entry with no split.
            String url = pics.replace("[", "").replace("]", "").replace("\"", "");
            if (url.contains(",")) {
                picsList.addAll(Arrays.asList(url.split(",")));
            } else {
                picsList.add(url);
            }

            if (picsList.size() > 0) {
                problemImageLayout.setVisibility(View.VISIBLE);
                problemImageShadow.setVisibility(View.VISIBLE);
                // At most five thumbnails are built, for example five for seven URLs. Tapping any
                // of them still opens the dialog with the full list.
                int length = (picsList.size() > 5) ? 5 : picsList.size();
                for (int i = 0; i < length; i++) {
                    try {
                        RoundImageView roundedImageView = new RoundImageView(getContext());
                        roundedImageView.setRadius(DensityUtils.dip2px(getContext(), 5f));
                        int imageLen = 0;
                        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                            // The width left for the row is divided by five using integer
                            // division. In landscape with a 1920 px screen, where dip2px gives 130
                            // and 200, this is 1920*3/4=1440, minus 330 is 1110, divided by 5 is
                            // 222 px. In portrait with a 1080 px screen, where 80dp is 240 px,
                            // this is 900-240=660, divided by 5 is 132 px.
                            imageLen = ((DensityUtils.getScreenWidth(getContext()) * 3 / 4) - DensityUtils.dip2px(getContext(), 65f) - DensityUtils.dip2px(getContext(), 100f)) / 5;
                        } else {
                            imageLen = ((DensityUtils.getScreenWidth(getContext()) * 5 / 6) - DensityUtils.dip2px(getContext(), 80f)) / 5;
                        }
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                imageLen, imageLen);
                        // The right margin spaces the square thumbnails apart.
                        linearParams.rightMargin = DensityUtils.dip2px(getContext(), 5f);
                        roundedImageView.setLayoutParams(linearParams);
                        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().loadImage(picsList.get(i), roundedImageView, true);
                        // Copied into a final local so each click listener keeps its own index
                        // into picsList.
                        final int position = i;
                        roundedImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogManager.getInstance().showImageListDialog(getContext(), position, picsList);
                            }
                        });
                        picsLayout.addView(roundedImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                problemImageLayout.setVisibility(View.GONE);
                problemImageShadow.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedbackService != null) {
            // Cancels the load started in initData. The reference is then cleared so repeated
            // destroy logic skips it.
            feedbackService.cancelRequest();
            feedbackService = null;
        }
        // Every child of picsLayout is expected to be a RoundImageView added by loadPics, since
        // each one is cast before recycle is called.
        if (picsLayout != null) {
            for (int i = 0; i < picsLayout.getChildCount(); i++) {
                ((RoundImageView) picsLayout.getChildAt(i)).recycle();
            }
        }
    }


    /**
     * Serves reply rows from a list it shares with the fragment. Changes made by showDetails
     * become visible after notifyDataSetChanged.
     */
    private class ReplyRecordAdapter extends BaseAdapter {

        private final List<FeedbackDetailsBean.FeedbackAnswers> answers;

        ReplyRecordAdapter(List<FeedbackDetailsBean.FeedbackAnswers> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object getItem(int i) {
            return getAnswer(i);
        }


        public FeedbackDetailsBean.FeedbackAnswers getAnswer(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ReplyRecordHolder detailsHolder;
            // A new row is inflated by name and its holder is stored as the tag. Recycled rows
            // reuse that holder, which avoids repeating the name lookups.
            if (view == null) {
                // 设置Item
                view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_details");
                detailsHolder = new ReplyRecordHolder(view);
                view.setTag(detailsHolder);
            } else {
                detailsHolder = (ReplyRecordHolder) view.getTag();
            }

            // Binds the reply content and its created time for this position.
            FeedbackDetailsBean.FeedbackAnswers answers = getAnswer(position);
            detailsHolder.contentText.setText(answers.getContent());
            detailsHolder.timeText.setText(answers.getCreatedTime());
            return view;
        }


        /**
         * Caches the row widgets found by resource name for one row view.
         */
        class ReplyRecordHolder {
            TextView titleText;
            TextView contentText;
            TextView timeText;

            ReplyRecordHolder(View view) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_title");
                contentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_content");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_time");
            }

        }

    }


}
