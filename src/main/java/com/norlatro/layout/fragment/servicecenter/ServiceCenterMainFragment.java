/*
 * Chooses the first page of a horizontal pager container from the service type of the bean held by
 * ServiceCenterNavigator: a customer-center web page, an online-service web page, an email contact
 * page or a QR-code page. initFragment reads the dot tag argument (default "0") and passes it on.
 * setUserVisibleHint reloads the stored web fragment with the bean's service type description
 * whenever the fragment becomes visible.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.util.crypto.AesCipherUtil;

/**
 * 服务中心
 */
public class ServiceCenterMainFragment extends BaseHViewPagerFragment {
    /**
     * Both are set in showServiceFragment. fragment is set only for types "0" and "1".
     */
    ServiceCenterBean serviceBean;
    Fragment fragment;
    private String dotTag = "0";

    @Override
    public void initFragment() {
        // Reset on each call so a missing argument does not keep an earlier tag.
        dotTag = "0";
        if (getArguments()!=null)
        {
            dotTag = getArguments().getString(ServiceCenterFragment.DOT_TAG_KEY,"0");
            Logger.d("initFragment: "+dotTag);
        }
        ServiceCenterBean bean = ServiceCenterNavigator.getInstance().getServiceCenterBean();
        if (bean != null) {
            showServiceFragment(bean,dotTag);
        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Any exception from the cast or the load is printed and otherwise ignored.
                if (serviceBean != null && fragment != null) {
                    ((ServiceWebFragment) fragment).loadUrl(true,serviceBean.getServiceTypeDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置第一个Fragment
     *
     * @param bean
     */
    private void showServiceFragment(ServiceCenterBean bean, String tag) {
        Log.i("tag", "type: "+bean.getServiceType());
        serviceBean = bean;
        Bundle bundle = new Bundle();
        // A type not listed here sets no first page and leaves fragment null.
        switch (bean.getServiceType()) {//0: 客服中心，1: 在线客服，2: 公共邮箱 3: 二维码
            case "0":
                try {
                    String encryptPfmUrl = PrefsManager.getInstance().getString("CUSTOMER_SERVICE_INFO");
                    encryptPfmUrl = encryptPfmUrl.split("/api/v1/customerServiceInfo")[0].split("//")[1];
                    String encryptTag = tag;
                    // Same signed query as the feedback pages, plus the trimmed host and the dot
                    // tag.
                    String sb = "pfmPlatId=" + SdkConfig.CHANNEL_VERSION +
                            "&pfmGameId=" + SdkConfig.CHANNEL_ID +
                            "&gameName=" + UserSession.getUserInfo().getGameName() +
                            "&playerAccount=" + UserSession.getUserInfo().getUserName() +
                            "&user_lang=zh" +
                            "&pfmUrl=" + encryptPfmUrl +
                            "&dotTag=" + encryptTag;
                    String encryptParams = AesCipherUtil.encryptFixedKey(sb);
                    bundle.putString("title", "客服中心");
                    bundle.putString("url", SdkConfig.getServiceH5Url() + "sdkWorkOrder.html" + "/customers" + "?sign=" + encryptParams);
                    bundle.putInt("from_where", Integer.parseInt("6"));
                    bundle.putBoolean(ServiceCenterFragment.SHOW_CLOSE_BTN_KEY, true);
                    fragment = setFirstFragmentAndGet(FaqServiceWebFragment.class, bundle);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;
            case "1":
                bundle.putString("title", "在线客服");
                bundle.putString("url", bean.getServiceTypeDesc());
                bundle.putInt("from_where", Integer.parseInt("6"));
                // Unlike the customer-center page, the online-service page is shown without the
                // close button.
                bundle.putBoolean(ServiceCenterFragment.SHOW_CLOSE_BTN_KEY, false);
                fragment = setFirstFragmentAndGet(ServiceWebFragment.class, bundle);
                break;
            case "2":
                bundle.putString("email", bean.getServiceTypeDesc());
                setFirstFragment(ContactServiceEmailFragment.class, bundle);
                break;
            case "3":
                bundle.putString("qr_code_url", bean.getServiceTypeDesc());
                setFirstFragment(ContactServiceQrCodeFragment.class, bundle);
                break;
        }


    }


}
