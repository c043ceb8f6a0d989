/*
 * Lazily created singleton that holds the customer service configuration and opens the matching
 * screen. Callers first store a ServiceCenterBean with setServiceCenterBean. openServiceCenter
 * then picks a fragment from the bean's service type and pushes it as a child fragment of the
 * owner activity, or shows a toast when no bean is set. serviceOpened is only stored and returned
 * here.
 */
package com.norlatro.layout.account;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceEmailFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceQrCodeFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceCenterFragment;

public class ServiceCenterNavigator {

    private static volatile ServiceCenterNavigator instance = null;

    private ServiceCenterNavigator() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static ServiceCenterNavigator getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterNavigator.class) {
                if (instance == null) {
                    instance = new ServiceCenterNavigator();
                }
            }
        }
        return instance;
    }

    private boolean serviceOpened = false;

    public boolean isServiceOpened() {
        return serviceOpened;
    }

    public void setServiceOpened(boolean serviceOpened) {
        this.serviceOpened = serviceOpened;
    }


    private ServiceCenterBean serviceCenterBean = null;

    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }

    public void setServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }

    /**
     * Every handled branch casts ownerAct to Float$TransPluginActivity, so any other activity type
     * throws ClassCastException.
     */
    public void openServiceCenter(Activity ownerAct) {
        if (serviceCenterBean != null) {
            openByType(ownerAct, serviceCenterBean);
        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }
    }

    /**
     * Types "0" to "3" pick a fragment, and any other string does nothing. Switching on a String
     * throws NullPointerException when getServiceType returns null, and the log line above already
     * calls it first.
     */
    private void openByType(Activity ownerAct, ServiceCenterBean bean) {
        Log.i("tag", "type: " + bean.getServiceType());

        Bundle bundle = new Bundle();
        // Only type "0" keeps the serialized bean in its arguments. Types "1" to "3" clear the
        // bundle and pass only the bean's description string.
        bundle.putSerializable("key_data", bean);

        switch (bean.getServiceType()) {
            case "0":
                // 平台客服
                ServiceCenterFragment serviceCenterFragment = new ServiceCenterFragment();
                bundle.putBoolean("is_show_close_btn", true);
                serviceCenterFragment.setArguments(bundle);
                ((Float$TransPluginActivity) ownerAct).goChildFragmentForword(serviceCenterFragment);
                break;
            case "1":
                // 在线客服
                bundle.clear();
                bundle.putString("title", "在线客服");
                // For type "1" the description is the page URL, while types "2" and "3" read the
                // same field as an email address and a QR code image URL.
                bundle.putString("url", bean.getServiceTypeDesc());
                // The from_where value passed to CommonWebFragment is 6.
                bundle.putInt("from_where", Integer.parseInt("6"));
                bundle.putBoolean("is_show_close_btn", true);
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                commonWebFragment.setArguments(bundle);
                ((Float$TransPluginActivity) ownerAct).goChildFragmentForword(commonWebFragment);
                break;
            case "2":
                // 邮件客服
                ContactServiceEmailFragment contactServiceEmailFragment = new ContactServiceEmailFragment();
                bundle.clear();
                bundle.putString("email", bean.getServiceTypeDesc());
                contactServiceEmailFragment.setArguments(bundle);
                ((Float$TransPluginActivity) ownerAct).goChildFragmentForword(contactServiceEmailFragment);
                break;
            case "3":
                // 二维码客服
                ContactServiceQrCodeFragment contactServiceQrCodeFragment = new ContactServiceQrCodeFragment();
                bundle.clear();
                bundle.putString("qr_code_url", bean.getServiceTypeDesc());
                contactServiceQrCodeFragment.setArguments(bundle);
                ((Float$TransPluginActivity) ownerAct).goChildFragmentForword(contactServiceQrCodeFragment);
                break;
            default:
                break;
        }
    }


}
