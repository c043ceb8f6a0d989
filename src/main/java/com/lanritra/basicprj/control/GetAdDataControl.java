/*
 * Fetches notice data in the background, caches it in UserHelper when it carries a URL, and
 * reports to an ActionCallBack. requestAdData starts a RequestTask whose onResponse stores the
 * notice and forwards its data with action code 1. A response code other than 1, or any exception,
 * gives action code 2 with an empty string. SimpleLoginCtol later reads the cached notice after
 * login to decide whether to show it.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.response.NoticeResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class GetAdDataControl extends BaseControl {
    private RequestTask requestTask;
    private ActionCallBack callBack;

    public GetAdDataControl(Context mContext) {
        super(mContext);
    }
    public void requestAdData(ActionCallBack callBack) {
        this.callBack = callBack;
        // No earlier task is cancelled here; the field tracks only the newest one, and
        // cancelRequest acts on that alone.
        requestTask = new RequestTask(context,new RequestCallBack() {
            @Override
            public NoticeResponse doInBackground() throws BaseYLException {
                try{
                    return (NoticeResponse) RequestApi.getNoticeData(NoticeResponse.class);
                }catch (Exception e){
                    e.printStackTrace();
                    throw new BaseYLException("广告信息获取失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                try{
                    if (code == 1) {
                        NoticeResponse noticeBean = (NoticeResponse) data;
                        // The notice is cached only when it has data with a non-empty URL. For
                        // example, data with an empty URL is still forwarded to the callback but
                        // not cached, so any notice cached earlier stays in UserHelper.
                        if(noticeBean!=null && noticeBean.getData()!=null && !TextUtils.isEmpty(noticeBean.getData().getUrl())){
                            UserHelper.setNoticeBean(noticeBean.getData());
                        }
                        if(GetAdDataControl.this.callBack!=null){
                            GetAdDataControl.this.callBack.onActionResult(1, noticeBean.getData());
                        }
                    } else {
                        if(GetAdDataControl.this.callBack!=null){
                            GetAdDataControl.this.callBack.onActionResult(2, "");
                        }
                    }
                }catch (Exception e){
                    // The stack trace is printed only when online logging is on; the callback
                    // hears of the failure either way.
                    if(SwitchConfig2.onlineLogEnabled){
                        e.printStackTrace();
                    }
                    if(GetAdDataControl.this.callBack!=null){
                        GetAdDataControl.this.callBack.onActionResult(2, "");
                    }
                }
            }
        });
        if (DeviceInfo.isAtLeastApi11()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }

    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
