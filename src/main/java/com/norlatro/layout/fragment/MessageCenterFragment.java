package com.norlatro.layout.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.rebate.ServerApi;

import java.util.ArrayList;

/**
 * 消息中心：账号的封禁等系统消息（GET_BANNED_LIST）
 */
public class MessageCenterFragment extends BaseSimpleFragment {

    private static final int PAGE_SIZE = 50;

    private ListView mListView;
    private ApiRequestTask mTask;
    private final ArrayList<MessageInfo> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_message_center_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_message_center");
        }
        initBaseView();
        mListView = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_message_center_list");
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        setTitleText("消息中心");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        loadMessages();
        return mContentView;
    }

    private void loadMessages() {
        if (mTask != null) {
            mTask.onCancel();
        }
        showLoading();
        mTask = new ApiRequestTask(getContext(), new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<MessageListInfo> doInBackground() throws RequestException {
                try {
                    return ServerApi.getBannedList(new TypeToken<ResultWrapper<MessageListInfo>>() {
                    }.getType(), 1, PAGE_SIZE);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object model) {
                hideEmptyLayout();
                mMessages.clear();
                MessageListInfo info = (MessageListInfo) model;
                if (info != null && info.list != null) {
                    mMessages.addAll(info.list);
                }
                mAdapter.notifyDataSetChanged();
                if (mMessages.isEmpty()) {
                    showNoData("暂无消息");
                }
            }

            @Override
            public void onError(String error, ResultWrapper resultWrapper) {
                showNetError();
            }
        });
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mTask != null) {
            mTask.onCancel();
            mTask = null;
        }
    }

    /** 消息列表（data） */
    static class MessageListInfo {
        ArrayList<MessageInfo> list;
    }

    /** 单条消息 */
    static class MessageInfo {
        String title;
        String content;
        String time;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center");
            }
            MessageInfo info = mMessages.get(position);
            ((TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_item_message_center_title")).setText(info.title);
            ((TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_item_message_center_content")).setText(info.content);
            ((TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_item_message_center_time")).setText(info.time);
            return convertView;
        }
    }
}
