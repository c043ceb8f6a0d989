/*
 * Shows a static voucher introduction screen: it inflates a fixed layout, sets its title, and
 * makes the back button return to the previous child fragment of the hosting
 * Float$TransPluginActivity.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;

/**
 * Description : 代金券介绍页面
 *
 */

public class VoucherIntroductionFragment extends BaseSimpleFragment {

    /** 功能：页面初始化创建View */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_voucher_introduction");
        initBaseView();
        // The cast assumes the host activity is Float$TransPluginActivity; any other host makes
        // the back click throw ClassCastException.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("代金券介绍");
        return mContentView;
    }
}
