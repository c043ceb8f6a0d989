/*
 * Shows a pull-to-refresh grid of title templates and lets the user enter a custom title name and
 * apply it for a role on a server. show passes the length limits, role, server and gear id in a
 * Bundle. onCreateView builds the views, reads those arguments and wires the listeners, and
 * onActivityCreated starts the first load. loadTitles fetches pages into titleRows, three
 * templates per row. selectedRow and selectedColumn track the one chosen template, and the adapter
 * callback, the preview image and the confirm handler all share them. Confirming checks the input
 * and submits it through TitleApplyController, and on acceptance it broadcasts a refresh and
 * navigates back.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.CustomTitleAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomTitleItemBean;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.bean.welfare.RebateTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.welfare.RebateTitleListController;
import com.norlatro.layout.welfare.TitleApplyController;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;
import com.norlatro.layout.widget.selecttimeutils.ScreenInfo;

import java.util.ArrayList;

public class CustomTitleFragment extends BaseSimpleFragment implements OnRefreshListener {

    /**
     * Bundle keys shared by show and initData; the values written under them must be read back
     * with the same keys.
     */
    public static String minLengthKey = "KEY_MIN_LENGTH";
    public static String maxLengthKey = "KEY_MAX_LENGTH";
    public static String roleIdKey = "KEY_ROLE_ID";
    public static String serverIdKey = "KEY_SERVER_ID";
    public static String gearIdKey = "KEY_GEAR_ID";

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private View headerView;
    private View footerView;
    private View backToTopButton;
    private View confirmLayout;
    private TextView confirmButton;
    private PullableRelativeLayout pullableLayout;

    private TextView nameView;
    private EditText nameInput;
    private TextView tipView;
    private ImageView templateImage;

    private RebateTitleListController titleTask;

    /**
     * Next page to request. It starts at 1 and moves forward only after a successful load, so it
     * equals 2 right after the first page arrives.
     */
    private int currentPage = 1;
    /**
     * initData replaces this with a size derived from the screen height, so 15 applies only until
     * then.
     */
    private int pageSize = 15;
    private boolean hasMore = true;
    /**
     * Each entry is one list row holding up to three templates, filled left to right; slots past
     * the last template of a page stay null.
     */
    private ArrayList<CustomTitleItemBean[]> titleRows;
    private CustomTitleAdapter adapter;
    /**
     * -1 in both fields means no template is chosen; the two are set and cleared together and
     * index into titleRows.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;

    /**
     * -1 means the argument was not supplied. A negative maxLength leaves the input unfiltered,
     * and a negative minLength never rejects a name in the confirm check.
     */
    private int minLength = -1;
    private int maxLength = -1;
    private int gearId;
    private String roleId;
    private String serverId;

	/**
	 * The parameters take max before min, but each value is stored under its own key, so callers
	 * must pass maxLength first; the fragment is then pushed as a child of the activity.
	 */
	public static void show(Float$TransPluginActivity activity,int maxLength, int minLength, String roleId, String serverId,int gearId){
        CustomTitleFragment fragment = new CustomTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(minLengthKey, minLength);
        bundle.putInt(maxLengthKey, maxLength);
        bundle.putString(roleIdKey, roleId);
        bundle.putString(serverIdKey, serverId);
        bundle.putInt(gearIdKey, gearId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must hold the layout before the init steps run, because initView looks
        // widgets up inside it. initListener needs the views from initView, and initData attaches
        // the adapter last.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_benefits_apply_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_benefits_apply");
        }
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_benefits_apply_confirm");
        confirmLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_benefits_apply_confirm_layout");
        confirmLayout.setVisibility(View.GONE);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_benefits_apply_refresh_view_body");
        pullableLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_id_layout_benefits_apply");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_benefits_apply_lv_listview");
        // Load-more starts enabled; loadTitles turns it off once every title the server reports is
        // shown, and onRefresh turns it back on.
        listView.setCanLoadMore(true);
        pullableLayout.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_all_view"));
        pullableLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前游戏没有称号哦");
        pullableLayout.setErrorViewData("mixsdk_bg_errdata", "获取称号失败！");

        // Footer marking the end of the list, kept invisible until the last page is reached.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {// 横竖屏样式
            headerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_custom_title_top_land");
        } else {
            headerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_custom_title_top");
        }
        nameInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(headerView,
                "mixsdk_benefits_apply_et_chenghao");
        tipView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView,
                "mixsdk_benefits_apply_tv_tip_chenghao");
        templateImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(headerView,
                "mixsdk_benefits_apply_img_chenhao");
        nameView =  (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView,
                "mixsdk_benefits_apply_tv_name_chenghao");
        nameInput.setHint("中文、字母、数字或组合");

        backToTopButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_benefits_apply_gotop");
        backToTopButton.setVisibility(View.GONE);
        // Header and footer are added here, before initData calls setAdapter, so the list holds
        // them from the first bind.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    private void initData() {
        currentPage = 1;
        ScreenInfo info = new ScreenInfo(KeyboardUtils.toActivity(getContext()));
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {// 横竖屏样式
            // Landscape: the number of 42dp rows that fit the screen height, times three titles
            // per row, plus three. For a quotient of 8.5 this gives (int)25.5 + 3 = 28 titles per
            // page.
            pageSize = (int) (AmountCalculator.divide(info.getHeight(), DensityUtils.dip2px(getContext(), 42)) * 3) + 3;
        } else {
            // Portrait applies the same row math to five sixths of the height; for example, a
            // quotient of 10.2 gives (int)30.6 + 3 = 33.
            pageSize = (int) (AmountCalculator.divide(AmountCalculator.multiply(AmountCalculator.divide(info.getHeight(), 6.0), 5.0),
                    DensityUtils.dip2px(getContext(), 42)) * 3) + 3;
        }
        hasMore = true;
        setTitleText("申请福利");
        Bundle args = getArguments();
        // The -1 defaults apply when a key is missing from the arguments.
        minLength = args.getInt(minLengthKey, -1);
        maxLength = args.getInt(maxLengthKey, -1);
        roleId = args.getString(roleIdKey);
        serverId = args.getString(serverIdKey);
        gearId= args.getInt(gearIdKey, -1);
        titleRows = new ArrayList<>();
        adapter = new CustomTitleAdapter(titleRows, getContext());
        adapter.setSelectCallback(new CustomTitleAdapter.SelectCallback() {
            @Override
            public void onSelect(int row, int column) {
                // states 2 and 4: a refresh or load is still in progress
                if (refreshLayout.getState() == 2
                		|| refreshLayout.getState() == 4) {
                    ToastUtils.show("(MixSDK)数据正在加载，请稍后尝试");
                    return;
                }
                // Ignores positions outside the current rows, which can come from a row bound
                // before the data was cleared or replaced.
                if (row < titleRows.size() && column < titleRows.get(row).length) {
                    // Clears the previous bean's flag first, so at most one bean is marked
                    // selected.
                    if (selectedRow >= 0 && selectedColumn >= 0) {
                        titleRows.get(selectedRow)[selectedColumn].setSelect(false);
                    }
                    selectedRow = row;
                    selectedColumn = column;
                    titleRows.get(selectedRow)[selectedColumn].setSelect(true);
                    adapter.notifyDataSetChanged();
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                    .loadImage(titleRows.get(selectedRow)[selectedColumn]
                    		.getTitlePicture(), templateImage, true);
                    tipView.setTextColor(Color.parseColor("#6B748F"));
                    tipView.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
                    nameView.setTextColor(Color.parseColor("#6B748F"));
                    nameView.setText(titleRows.get(selectedRow)[selectedColumn].getTitleTempName());
                }
            }
        });
        // Caps typing at maxLength characters; minLength is checked only when confirming.
        if (maxLength >= 0) {
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleTask is still null only while no load has been started, so this starts the first
        // load only once.
        if (titleTask == null) {
            if (refreshLayout != null) {
                // Starts the first load through the refresh layout, whose refresh listener is this
                // fragment.
                refreshLayout.autoRefresh();
            }
        }
    }

    private void initListener() {
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // The back-to-top button appears once the user scrolls down and hides again when the first
        // item is reached; scrollUp leaves it as it is.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                backToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                backToTopButton.setVisibility(View.GONE);
            }
        });
        templateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previewing needs a selected template; the dialog gets a one-element list and
                // opens it at index 0.
                if (selectedRow < 0 || selectedColumn < 0) {
                    ToastUtils.show("(MixSDK)请选择称号模板图片");
                    return;
                }
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(titleRows.get(selectedRow)[selectedColumn].getTitlePicture());
                DialogManager.getInstance().showImageListDialog(getContext(), 0, dataList);
            }
        });
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showSoftInput(getActivity(), nameInput);
                tipView.setTextColor(Color.parseColor("#6B748F"));
                tipView.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
            }
        });
        // Pull and load-more gestures on the layout arrive at onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshListener(this);

        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty name, name shorter than minLength, then missing
                // template, and each failure returns before any request. With minLength 2, the
                // name "A" shows a toast and returns.
                String name = nameInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    tipView.setTextColor(Color.parseColor("#FF7474"));
                    tipView.setText("定制称号不得为空");
                    return;
                } else if (name.length() < minLength) {
                    ToastUtils.show(String.format("(MixSDK)不能少于%d个字", minLength));
                    return;
                }
                if (selectedRow < 0 || selectedColumn < 0) {
                    nameView.setTextColor(Color.parseColor("#FF7474"));
                    nameView.setText("称号模板不得为空");
                    return;
                }
                tipView.setTextColor(Color.parseColor("#6B748F"));
                tipView.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
                nameView.setTextColor(Color.parseColor("#6B748F"));
                nameView.setText(titleRows.get(selectedRow)[selectedColumn].getTitleTempName());
                showLoading("正在申请中...");
                // The application context is taken now because the callback may run after the
                // fragment is detached; getActivity is null-checked for the same reason before
                // navigating back.
                final Context appContext = getContext().getApplicationContext();
                new TitleApplyController(getContext()).applyTitle(new ActionCallBack() {
                    @Override
                    public void onActionResult(int retCode, Object obj) {
                        hideEmptyLayout();
                        // retCode 1 is success: show a toast, broadcast so the welfare detail
                        // screen refreshes, and leave this screen.
                        if (retCode == 1) {
                            ToastUtils.show("(MixSDK)提交成功");
                            Intent intent = new Intent();
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            appContext.sendBroadcast(intent);
                            if (getActivity() != null) ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }  else if (retCode == 2) {
                        	// retCode 2 carries a FailPublicBean. Code "1" broadcasts with
                        	// continue_return set to "100", and code "2" broadcasts without it;
                        	// both then leave the screen. Any other code only shows the message.
                        	FailPublicBean fail = (FailPublicBean)obj;
                        	if(fail!=null && "1".equals(fail.getCode())){
                        		ToastUtils.show(fail.getMsg());
                        		Intent intent = new Intent();
								intent.putExtra("continue_return", "100");
								intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
								appContext.sendBroadcast(intent);
                        		if (getActivity() != null) ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        	}else if(fail!=null && "2".equals(fail.getCode())){
                        		ToastUtils.show(fail.getMsg());
                        		Intent intent = new Intent();
								intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
								appContext.sendBroadcast(intent);
                        		if (getActivity() != null) ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        	}else if(fail!=null){
                        		ToastUtils.show(fail.getMsg());
                        	}
                        }else {
                            // Any other result shows obj directly as the toast content.
                            ToastUtils.show(obj);
                        }
                    }
                }, name, roleId, titleRows.get(selectedRow)[selectedColumn].getTempId(), serverId, gearId);
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging, load-more and the selection, and clears the rows before the request, so a
        // refresh always rebuilds from page 1 with nothing chosen.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        titleRows.clear();
        adapter.notifyDataSetChanged();
        selectedRow = -1;
        selectedColumn = -1;
        footerView.setVisibility(View.INVISIBLE);
        // Grey placeholder shown until a template is selected.
        templateImage.setImageDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("mixsdk_background_c7c7c7"));
        tipView.setTextColor(Color.parseColor("#6B748F"));
        tipView.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
        nameView.setTextColor(Color.parseColor("#6B748F"));
        nameView.setText("请选择称号模板图片");
        loadTitles();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Does nothing once the last page is known.
        if (hasMore) {
            loadTitles();
        }
    }

    private void loadTitles() {
        // Cancels the request held in titleTask before replacing it with a new one.
        if (titleTask != null) {
            titleTask.cancelRequest();
        }
        titleTask = new RebateTitleListController(getContext());
        titleTask.loadRebateTitleList(new ActionCallBack() {
            @Override
            public void onActionResult(int retCode, Object obj) {
                hideEmptyLayout();
                // State 2 means a refresh is running, so the rows are cleared again before this
                // reply's titles are added.
                if (refreshLayout.getState() == 2) {
                    titleRows.clear();
                    footerView.setVisibility(View.INVISIBLE);
                }
                if (retCode == 1) {
                    // Moves forward on any success, even when the page comes back empty.
                    currentPage++;
                    RebateTitleListInfo info = (RebateTitleListInfo) obj;
                    ArrayList<CustomTitleItemBean> list = info.getList();
                    if (list != null && list.size() > 0) {
                        // count the titles already shown, three per row
                        int titleSize = 0;
                        // Rows fill left to right, so the pattern of non-null slots gives the
                        // count; for example, [a, b, null] adds 2.
                        for (int index = 0; index < titleRows.size(); index++) {
                            CustomTitleItemBean[] item = titleRows.get(index);
                            if (item[0] != null && item[1] == null && item[2] == null) {
                                titleSize += 1;
                            } else if (item[0] != null && item[1] != null && item[2] == null) {
                                titleSize += 2;
                            } else if (item[0] != null && item[1] != null && item[2] != null) {
                                titleSize += 3;
                            }
                        }
                        // Compares the titles already shown plus this page against the server
                        // total. For example, 15 shown plus 10 new is at least a total of 25,
                        // which ends paging and shows the footer.
                        if (titleSize + list.size() >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            footerView.setVisibility(View.VISIBLE);
                        }
                        // Splits the page into rows of three. index % 3 is 0 at each step, so the
                        // slots used are 0, 1 and 2, and seven titles give rows [0,1,2], [3,4,5]
                        // and [6,null,null].
                        for (int index = 0; index < list.size(); index += 3) {
                            CustomTitleItemBean[] item = new CustomTitleItemBean[3];
                            item[index % 3] = list.get(index);
                            if (index + 1 < list.size()) {
                                item[index % 3 + 1] = list.get(index + 1);
                                if (index + 2 < list.size()) {
                                    item[index % 3 + 2] = list.get(index + 2);
                                }
                            }
                            titleRows.add(item);
                        }
                        // currentPage is 2 right after the first page, so only that page
                        // preselects the first template.
                        if(currentPage <= 2) {
                            selectedRow = 0;
                            selectedColumn = 0;
                            titleRows.get(selectedRow)[selectedColumn].setSelect(true);

                            // The preview image loads after 1000 ms, and the check inside skips it
                            // if a refresh cleared the selection in the meantime.
                            mContentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedRow < 0 || selectedColumn < 0) {
                                        return;
                                    }
                                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                                            .loadImage(titleRows.get(selectedRow)[selectedColumn].getTitlePicture(),
                                                    templateImage, true);
                                }
                            }, 1000);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (titleRows.size() >= info.getCount()) {
                        hasMore = false;
                        if (info.getCount() >= 1) {
                            listView.setCanLoadMore(false);
                        }
                    }

                    // Ends whichever gesture is running: refresh for state 2, load-more otherwise.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // The confirm bar appears only when there are rows to pick from.
                    if (titleRows == null || titleRows.size() == 0) {
                        pullableLayout.showNoDataView(true);
                    } else {
                        pullableLayout.showDataView();
                        confirmLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure obj holds the message. A failed refresh shows the error view and
                    // hides confirm, while a failed load-more only ends the gesture and keeps the
                    // rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        pullableLayout.showErrDataView(true);
                        confirmLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        }, currentPage, pageSize, gearId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending list request when the fragment leaves its activity.
        if (titleTask != null) {
            titleTask.cancelRequest();
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // All four views are set together in initView, so nameInput alone serves as the check that
        // they exist.
        if(nameInput != null) {
            nameInput.setText("");
        }
        if(nameInput != null) {
            tipView.setText("");
        }
        if(nameInput != null) {
            templateImage.setImageDrawable(null);
        }
        if(nameInput != null) {
            nameView.setText("请选择称号模板图片");
        }
        // Only the indices are reset here; no bean's select flag is changed.
        selectedRow = -1;
        selectedColumn = -1;

    }
}
