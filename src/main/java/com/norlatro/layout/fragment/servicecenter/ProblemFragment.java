/*
 * Shows the problems of one FAQ category and opens the chosen problem's URL in a web page.
 * onCreate reads a ServiceCenterBean and a category index from the arguments and keeps only that
 * category's problem list. onCreateView inflates the layout, and initViews binds the list, its
 * adapter and the click handler. When the problem list is null or empty, initViews shows an empty
 * view instead of the list.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.fragment.CommonWebFragment;

import java.util.List;

/**
 * 问题列表
 */

public class ProblemFragment extends BaseSimpleFragment {


    /**
     * Argument keys that the creator of this fragment must set before it is shown.
     */
    public static final String ARG_PROBLEM_LIST = "problem_list";
    public static final String ARG_PROBLEM_POSITION = "problem_position";

    private List<ServiceCenterBean.ProblemInfo> problemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present. A missing position reads as 0, and the index must exist
        // in the bean's FAQ list or the lookup throws.
        Bundle bundle = getArguments();
        ServiceCenterBean problemInfoBean = (ServiceCenterBean) bundle.getSerializable(ARG_PROBLEM_LIST);
        int faqPosition = bundle.getInt(ARG_PROBLEM_POSITION);
        // Without a bean, problemList stays null. The adapter count and the empty-view check both
        // treat null as no problems.
        if (problemInfoBean != null) {
            problemList = problemInfoBean.getFaqInfoList().get(faqPosition).getProblemInfoList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_problem");
        initBaseView();
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        ListView listView = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_problem_list");
        LinearLayout emptyView = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_rl_empty_container");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "问题详情");
                // The web page loads the URL of the problem at the clicked position, with a fixed
                // title and a close button.
                bundle.putString("url", problemList.get(position).getUrl());
                bundle.putBoolean("is_show_close_btn", true);
                commonWebFragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
            }
        });
        ProblemAdapter adapter = new ProblemAdapter(problemList);
        listView.setAdapter(adapter);
        // A null or empty list hides the list view and shows the empty container.
        if (problemList == null || problemList.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private class ProblemAdapter extends BaseAdapter {
        private final List<ServiceCenterBean.ProblemInfo> problems;

        ProblemAdapter(final List<ServiceCenterBean.ProblemInfo> problems) {
            this.problems = problems;
        }

        @Override
        public Object getItem(int i) {
            return getProblem(i);
        }

        @Override
        public int getCount() {
            return problems == null ? 0 : problems.size();
        }

        public ServiceCenterBean.ProblemInfo getProblem(int i) {
            return problems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProblemViewHolder viewHolder = null;
            if (convertView == null) {
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_problem_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_problem");
                }
                // Each row view is disabled when it is first inflated. Reused views keep that
                // state.
                convertView.setEnabled(false);
                viewHolder = new ProblemViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProblemViewHolder) convertView.getTag();
            }
            ServiceCenterBean.ProblemInfo problemInfo = getProblem(position);

            viewHolder.titleText.setText(problemInfo.getTitle());
            // The "no more" text shows only under the last problem.
            viewHolder.emptyText.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ProblemViewHolder {
            TextView titleText;
            TextView emptyText;

            ProblemViewHolder(View convertView) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_text");
                emptyText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_tv_nomore");

            }
        }
    }
}
