/*
 * Collects a server name for a welfare application and submits it. launch packs the length limits,
 * gear id, role id, server id and server name into arguments and pushes the fragment onto the host
 * activity, and initData reads them back after the widgets are looked up. On submit, onClick
 * checks the typed text against numDown and numUp, then passes the role id, session user name,
 * typed name, gear id and server id to ServerNameApply.applyServerName. The callback broadcasts a
 * refresh to WelfareDetailFragment's receiver and pops back on success or on failure codes "1" and
 * "2".
 */
package com.norlatro.layout.fragment.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.welfare.ServerNameApply;

public class ApplyServiceNameFragment extends BaseSimpleFragment implements View.OnClickListener{
    private EditText nameInput;
    private TextView submitButton, hintView;
    /**
     * Created lazily on the first submit that passes validation, then reused for later submits.
     */
    private ServerNameApply submitter;
    /**
     * Length bounds from the arguments, compared in onClick against String.length(), which counts
     * UTF-16 units. numUp also caps typing through a LengthFilter when it is above 0.
     */
    private int numDown, numUp;

    private int gearId;
    private String roleId,serverId, serviceName;

    /**
     * The parameter order puts numUp before numDown, while each is stored under its own key, so
     * callers must pass the upper bound first.
     */
    public static void launch(Float$TransPluginActivity context, int numUp, int numDown, int gearId, String roleId, String serviceName, String serverId) {
        ApplyServiceNameFragment fragment = new ApplyServiceNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_QuFuMingZiShuXiaXian", numDown);
        bundle.putInt("KEY_QuFuMingZiShuShangXian", numUp);
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", serverId);
        bundle.putString("KEY_QuFuMing", serviceName);

        fragment.setArguments(bundle);
        context.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape uses the _land layout, and every other orientation value falls back to the
        // portrait layout.
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name_land");
        }else{
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name");
        }
        // initView must run before initData and initListener, since both use the widgets it looks
        // up.
        initBaseView();
        initView();
        initData();
        initListener();

        return mContentView;
    }

    private void initView() {
        nameInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_et_apply_sname_name");
        submitButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_submit");
        hintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_sname_hint");
        hintView.setTextColor(0xFF6B748F);
        setTitleText("申请福利");
    }

    private void initData() {
        numDown = getArguments().getInt("KEY_QuFuMingZiShuXiaXian");
        numUp = getArguments().getInt("KEY_QuFuMingZiShuShangXian");
        // A LengthFilter is only installed for a positive upper bound. With numUp of 0, which is
        // also what getInt returns for a missing key, typing is unlimited but onClick rejects
        // every non-empty name as too long.
        if(numUp > 0){
            nameInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(numUp)
            });
        }

        // For example, numDown 2 and numUp 8 put 2-8 into the hint text.
        hintView.setText("最多申请"+numDown+"-"+numUp+"个字");
        hintView.setTextColor(0xFF6B748F);
        hintView.setVisibility(View.VISIBLE);
        nameInput.setHint("中文、字母、数字或组合");

        gearId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        serverId = getArguments().getString("KEY_QuFuID");
        serviceName = getArguments().getString("KEY_QuFuMing");
    }

    private void initListener() {
        submitButton.setOnClickListener(this);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field before popping back discards the typed name.
                nameInput.setText("");
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }

    // Length where each multi-byte character counts as two
    private int getDisplayLength(String str){
        // String.getBytes uses the platform default charset, UTF-8 on Android, so each 3-byte
        // character adds 2 extra bytes and (byteNum - charNum)/2 counts it once. Example "ab中": 5
        // bytes, 3 chars, chineseNum 1, result 1*2 + 2 = 4.
        int byteNum = str.getBytes().length;
        int charNum = str.length();

        int chineseNum = (byteNum - charNum)/2;
        return chineseNum * 2 + (charNum - chineseNum);
    }

    @Override
    public void onClick(View v) {
         if(v.getId() == submitButton.getId()){
            String name = nameInput.getText().toString();
            if(TextUtils.isEmpty(name)){
                hintView.setText("区服名不能为空");
                hintView.setTextColor(0xFFFF7474);
                hintView.setVisibility(View.VISIBLE);
            }else{
                System.out.println("name="+name+"&length="+name.getBytes().length);
                // The bounds use String.length(), so each Chinese character counts as one. With
                // numDown 2 and numUp 8, "a" is too short, "abcdefghi" is too long, and any name
                // of 2 to 8 characters passes.
                if(name.length() < numDown){
                    hintView.setText("不能少于"+numDown+"个字");
                    hintView.setTextColor(0xFFFF7474);
                    hintView.setVisibility(View.VISIBLE);
                }else if(name.length() > numUp){
                    hintView.setText("不能大于"+numUp+"个字");
                    hintView.setTextColor(0xFFFF7474);
                    hintView.setVisibility(View.VISIBLE);
                }else{
                    hintView.setVisibility(View.INVISIBLE);
                    // The button stays disabled with loading shown until the callback runs, which
                    // blocks repeat submits while a request is pending.
                    submitButton.setEnabled(false);
                    showLoading();

                    if(submitter == null){
                        submitter = new ServerNameApply(getContext());
                    }
                    // The application context is captured here so the callback can still broadcast
                    // if the fragment has detached by the time the result arrives. getActivity is
                    // null-checked below for the same reason.
                    final Context appContext = getContext().getApplicationContext();
                    submitter.applyServerName(new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionResultCode, Object entity) {
                            // Code 1 is success: toast, send a plain refresh broadcast to
                            // WelfareDetailFragment.RefreshBroadcastReceiver, clear the field and
                            // pop back.
                            if(actionResultCode == 1) {
                                ToastUtils.show("(MixSDK)提交成功");
                                Intent refreshIntent = new Intent();
                                refreshIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                appContext.sendBroadcast(refreshIntent);

                                nameInput.setText("");
                                if(getActivity() != null) ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                            }else if(actionResultCode == 2){
                                FailPublicBean bean = (FailPublicBean)entity;
                                if(bean != null && "1".equals(bean.getCode())){
                                    ToastUtils.show(bean.getMsg());

                                    Intent backIntent = new Intent();
                                    backIntent.putExtra("continue_return", "100");
                                    backIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    appContext.sendBroadcast(backIntent);

                                    if(getActivity() != null) ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                                }else if(bean != null && "2".equals(bean.getCode())){
                                    ToastUtils.show(bean.getMsg());

                                    Intent refreshIntent = new Intent();
                                    refreshIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    appContext.sendBroadcast(refreshIntent);

                                    if(getActivity() != null) ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                                }else if(bean != null) {
                                    ToastUtils.show(bean.getMsg());
                                }
                            }
                            // Runs for every result code, including codes other than 1 and 2, so
                            // the submit button is re-enabled after any response.
                            hideEmptyLayout();
                            submitButton.setEnabled(true);
                        }
                    }, roleId, UserSession.getUserInfo().getUserName(), name, gearId, serverId);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(submitter == null){
            submitter = new ServerNameApply(getContext());
        }
    }
}
