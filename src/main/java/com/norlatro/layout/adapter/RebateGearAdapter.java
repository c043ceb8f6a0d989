/*
 * Builds the rows of a list of rebate gear beans as a BaseAdapter, picking one of five row layouts
 * from each bean's adapter item type. Each getView path inflates its layout by name through
 * ReflectResource when nothing is recycled, keeps a holder in the view tag, and rebinds that
 * holder on every call. All five paths first call bindCommonState, which fills the price area from
 * gearAmount and picks the visible action texts from optType. They then add their own parts: issue
 * counters, a cumulative amount or purchase range, or verify counts. Taps on action texts pass the
 * bound bean to one of three constructor callbacks, and taps on the counter area open a deduction
 * dialog.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.CountFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 档位item适配器
 */
public class RebateGearAdapter extends BaseAdapter{
    /**
     * Backs every row. The constructor and setData store the caller's list reference without
     * copying it, so getCount and getItemBean read whatever that list holds at call time, and
     * notifyDataSetChanged is needed after the caller changes it.
     */
    private List<RebateGearItemBean> gears;

    /**
     * Used for every ReflectResource lookup when rows are inflated and widgets resolved, and
     * passed to the deduction dialog.
     */
    private Context mContext;

    private ActionCallBack applyCallback;    //申请回调
    private ActionCallBack checkCallback;    //查看回调
    /**
     * Fired with code 1 and the row's bean when ljhqText is tapped in an optType 6 row, the same
     * way the two callbacks above are fired from the request and check texts.
     */
    private ActionCallBack ljhqCallback;

    /**
     * The pattern 0.00 always prints two decimals and at least one integer digit, with no grouping
     * separator. For example 12.5 becomes 12.50, 0.456 becomes 0.46 and 1234 becomes 1234.00.
     */
    private DecimalFormat priceFormat;

    /**
     * Each callback is called only from a click listener attached in bindCommonState, never during
     * construction or binding itself.
     */
    public RebateGearAdapter(Context mContext, List<RebateGearItemBean> gears, ActionCallBack applyCallback, ActionCallBack checkCallback, ActionCallBack ljhqCallback){
        this.mContext = mContext;
        this.gears = gears;
        this.applyCallback = applyCallback;
        this.checkCallback = checkCallback;
        this.ljhqCallback = ljhqCallback;
        priceFormat = new DecimalFormat("0.00");
    }

    /**
     * Must equal the number of distinct values getItemViewType can return. ListView keeps a
     * separate recycle pool per type, so bean item types must lie in 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The row layout is decided by the bean's own item type rather than by position, so the data
     * producer controls which getView branch runs.
     */
    @Override
    public int getItemViewType(int position) {
        RebateGearItemBean itemBean = getItemBean(position);
        return itemBean.getAdapterItemType();
    }

    @Override
    public int getCount() {
        return gears.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemBean(position);
    }
    
    /**
     * Indexes straight into the list; the List contract throws IndexOutOfBoundsException for a
     * position outside 0 to size-1.
     */
    public RebateGearItemBean getItemBean(int position) {
        return gears.get(position);
    }

    /**
     * The position doubles as the id, so ids change when rows move or setData swaps the list;
     * hasStableIds keeps its BaseAdapter default of false.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because the type was reported for recycling, a non-null convertView here was built by
        // the same branch below, and each branch checks that again through the tag's holder type.
        int type = getItemViewType(position);

        switch (type){
            case 0:
                return getJustLineView(position, convertView, parent);
            case 1:
                return getFafangStatusView(position, convertView, parent);
            case 2:
                return getQfgmView(position, convertView, parent);
            case 3:
                return getCumulateJustLineView(position, convertView, parent);
            case 4:
                return getFafangStatusCumulateView(position, convertView, parent);
        }
        return null;
    }

    /**
     * Builds type 0 rows. It inflates only when nothing is recycled and stores the holder in the
     * tag, then always rebinds so a reused row shows the bean now at this position.
     */
    private View getJustLineView(int position, View convertView, ViewGroup parent){
        if(convertView ==  null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_act_detail_just_line");
            JustLineViewHolder holder = new JustLineViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The instanceof test skips binding when the tag holds some other holder type, instead of
        // failing on the cast.
        if (convertView != null && convertView.getTag() instanceof JustLineViewHolder) {
            JustLineViewHolder holder = (JustLineViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItemBean(position);

            bindCommonState(itemBean, holder);
        }
        return convertView;
    }

    /**
     * Builds type 3 rows, which add a cumulative area to the common state. Active type 30 shows a
     * purchase range, and any other active type shows the cumulative amount.
     */
    private View getCumulateJustLineView(int position, View convertView, ViewGroup parent){
        if(convertView ==  null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_act_detail_just_line_cumulate");
            JustLineCumulateViewHolder holder = new JustLineCumulateViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof JustLineCumulateViewHolder) {
            JustLineCumulateViewHolder holder = (JustLineCumulateViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItemBean(position);

            bindCommonState(itemBean, holder);

            if(itemBean.getActiveType() == 30){      //如果活动类型是复购类型的活动
                holder.leichongLayout.setVisibility(View.GONE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);

                // For example, numDown 2 and numUp 5 give 累计购买第2次-第5次, and numDown 3 and numUp 3
                // give 累计购买第3次. When numDown is above numUp, neither branch runs and the tips text
                // keeps what it held.
                if(itemBean.getNumDown() < itemBean.getNumUp()) {        //复购区间大于0的情况
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次-第%s次", itemBean.getNumDown(), itemBean.getNumUp()));
                } else if(itemBean.getNumDown() == itemBean.getNumUp()){
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次", itemBean.getNumDown()));
                }
            } else {
                // A non-empty amount must be numeric, since Double.parseDouble throws
                // NumberFormatException otherwise. For example, 300 is shown as 300.00. An empty
                // amount leaves the text as it was.
                if(!TextUtils.isEmpty(itemBean.getGearCumulateAmount())) {
                    double accumulativeTopup = Double.parseDouble(itemBean.getGearCumulateAmount()); //以元为单位
                    holder.priceLeichongText.setText(priceFormat.format(accumulativeTopup));
                }
            }
        }
        return convertView;
    }

    /**
     * Builds type 1 rows: common state plus four issue counters, each passed through
     * CountFormatter.formatCount.
     */
    private View getFafangStatusView(int position, View convertView, ViewGroup parent){
        if(convertView ==  null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_act_detail_and_fafang_status");
            FafangViewHolder holder = new FafangViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof FafangViewHolder) {
            FafangViewHolder holder = (FafangViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItemBean(position);

            bindCommonState(itemBean, holder);
            // For active type 12 or 18 the numDffText counter is hidden. Otherwise it is made
            // visible again, which matters when a recycled row last held one of those types.
            if(itemBean.getActiveType() == 12 || itemBean.getActiveType() == 18){
                holder.numDffText.setVisibility(View.GONE);
            } else {
                holder.numDffText.setVisibility(View.VISIBLE);
                holder.numDffText.setText(CountFormatter.formatCount(itemBean.getUnIssueCount()));
            }
            holder.numFfzText.setText(CountFormatter.formatCount(itemBean.getIngIssueCount()));
            holder.numFfcgText.setText(CountFormatter.formatCount(itemBean.getSuccessIssueCount()));
            holder.numFfsbText.setText(CountFormatter.formatCount(itemBean.getFailIssueCount()));

            // The listener is set again on every bind. It needs only the context, not the bean, so
            // every row of this type opens the same deduction dialog.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击可查看奖励扣回说明
                    DialogManager.getInstance().showDeductDialog(mContext);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds type 4 rows, merging the type 1 issue counters with the type 3 cumulative area and
     * sharing the same deduction dialog tap.
     */
    private View getFafangStatusCumulateView(int position, View convertView, ViewGroup parent){
        if(convertView ==  null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_act_detail_and_fafang_status_cumulate");
            CumulateFafangViewHolder holder = new CumulateFafangViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof CumulateFafangViewHolder) {
            CumulateFafangViewHolder holder = (CumulateFafangViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItemBean(position);

            bindCommonState(itemBean, holder);

            if(itemBean.getActiveType() == 12 || itemBean.getActiveType() == 18){
                holder.numDffText.setVisibility(View.GONE);
            } else {
                holder.numDffText.setVisibility(View.VISIBLE);
                holder.numDffText.setText(CountFormatter.formatCount(itemBean.getUnIssueCount()));
            }
            holder.numFfzText.setText(CountFormatter.formatCount(itemBean.getIngIssueCount()));
            holder.numFfcgText.setText(CountFormatter.formatCount(itemBean.getSuccessIssueCount()));
            holder.numFfsbText.setText(CountFormatter.formatCount(itemBean.getFailIssueCount()));

            if(itemBean.getActiveType() == 30){      //如果活动类型是复购类型的活动
                // The cumulative layout becomes INVISIBLE here rather than GONE as in type 3, so
                // it keeps its space in the row.
                holder.leichongLayout.setVisibility(View.INVISIBLE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);

                // Unlike type 3, any numDown not below numUp uses the single-count form. For
                // example, numDown 6 and numUp 4 show 累计购买第6次.
                if(itemBean.getNumDown() < itemBean.getNumUp()){
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次-第%s次", itemBean.getNumDown(), itemBean.getNumUp()));
                } else {
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次", itemBean.getNumDown()));
                }
            } else {
                // As in type 3, a blank amount leaves priceLeichongText unchanged, and a
                // non-numeric one throws from Double.parseDouble.
                if(!TextUtils.isEmpty(itemBean.getGearCumulateAmount())){
                    double accumulativeTopup = Double.parseDouble(itemBean.getGearCumulateAmount()); //以元为单位
                    holder.priceLeichongText.setText(priceFormat.format(accumulativeTopup));
                }
            }

            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击可查看奖励扣回说明
                    DialogManager.getInstance().showDeductDialog(mContext);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds type 2 rows: common state plus one line with the approved and rejected counts, both
     * formatted by CountFormatter.formatCount.
     */
    private View getQfgmView(int position, View convertView, ViewGroup parent){
        if(convertView ==  null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_act_detail_qfgm");
            QfgmViewHolder holder = new QfgmViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof QfgmViewHolder) {
            QfgmViewHolder holder = (QfgmViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItemBean(position);

            bindCommonState(itemBean, holder);

            holder.verifyStatusText.setText(String.format("审核通过：%s  审核驳回：%s", CountFormatter.formatCount(itemBean.getCheckSuccessCount()), CountFormatter.formatCount(itemBean.getCheckFailCount())));
        }
        return convertView;
    }

    /**
     * Binds the widgets every holder shares through BaseViewHolder: first the price area from
     * gearAmount, then the action texts from optType. Every case sets all five action texts, so a
     * recycled row does not keep the previous bean's buttons. An optType outside 0 to 6 matches no
     * case and leaves them as they were.
     */
    private void bindCommonState(RebateGearItemBean itemBean, BaseViewHolder holder){
        //档位值为-1及空的时候，则视为无需计算
        if("-1".equals(itemBean.getGearAmount()) || TextUtils.isEmpty(itemBean.getGearAmount())){
            holder.priceText.setVisibility(View.VISIBLE);
            holder.yuanText.setVisibility(View.GONE);
            holder.priceText.setText(itemBean.getActiveTypeName());
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.yuanText.setVisibility(View.VISIBLE);

            // Reached only for a non-empty value other than -1, which must parse as a double. For
            // example, 68 is shown as 68.00 with yuanText visible beside it.
            double incap = Double.parseDouble(itemBean.getGearAmount());
            holder.priceText.setText(priceFormat.format(incap));
        }

        // Listeners are attached anew on each bind and capture this bean, so a tap reports the
        // bean bound most recently rather than the one the row first showed.
        switch (itemBean.getOptType()){
            case 0:                //未达标初始化
                holder.checkText.setVisibility(View.GONE);
                holder.requestText.setVisibility(View.GONE);
                holder.wdbText.setVisibility(View.VISIBLE);
                holder.ybgmText.setVisibility(View.GONE);
                // ljhqText is null-checked before each use, so binding goes on when no view was
                // found for it.
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }
                break;
            case 1:            //申请状态初始化
                holder.checkText.setVisibility(View.GONE);
                holder.requestText.setVisibility(View.VISIBLE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.GONE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }

                // A positive unApplyCount appends a badge from CountFormatter.formatBadgeCount to
                // the request label; zero or a negative count shows the plain label.
                if(itemBean.getUnApplyCount() > 0){
                    holder.requestText.setText("申请" + CountFormatter.formatBadgeCount(itemBean.getUnApplyCount()));
                } else {
                    holder.requestText.setText("申请");
                }

                holder.requestText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 1 is the only value any callback in this adapter ever receives,
                        // paired with the bean of the tapped row.
                        applyCallback.onActionResult(1, itemBean);
                    }
                });
                break;

            case 2:              //查看状态初始化
                holder.checkText.setVisibility(View.VISIBLE);
                holder.requestText.setVisibility(View.GONE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.GONE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }
                // Only the check text gets a listener in this case; requestText is GONE, so a
                // listener left on it from an earlier bind cannot be tapped.
                holder.checkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCallback.onActionResult(1, itemBean);
                    }
                });
                break;
            case 3:        //申请和查看都展示
                holder.checkText.setVisibility(View.VISIBLE);
                holder.requestText.setVisibility(View.VISIBLE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.GONE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }

                if(itemBean.getUnApplyCount() > 0){
                    holder.requestText.setText("申请" + CountFormatter.formatBadgeCount(itemBean.getUnApplyCount()));
                } else {
                    holder.requestText.setText("申请");
                }

                holder.checkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCallback.onActionResult(1, itemBean);
                    }
                });
                // Both texts get fresh listeners, so each tap target reports to its own callback
                // with the same bean.
                holder.requestText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCallback.onActionResult(1, itemBean);
                    }
                });
                break;
            case 4:               //已购买状态初始化
                holder.checkText.setVisibility(View.GONE);
                holder.requestText.setVisibility(View.GONE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.VISIBLE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }
                break;
            case 5:               //所有操作按钮都隐藏
                holder.checkText.setVisibility(View.GONE);
                holder.requestText.setVisibility(View.GONE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.GONE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.GONE);
                }

                break;

            // Shows only ljhqText and sends its taps to ljhqCallback; if ljhqText is null, the row
            // shows no action text at all.
            case 6:
                holder.checkText.setVisibility(View.GONE);
                holder.requestText.setVisibility(View.GONE);
                holder.wdbText.setVisibility(View.GONE);
                holder.ybgmText.setVisibility(View.GONE);
                if(holder.ljhqText != null) {
                    holder.ljhqText.setVisibility(View.VISIBLE);
                    holder.ljhqText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ljhqCallback.onActionResult(1, itemBean);
                        }
                    });
                }

                break;
        }
    }

    /**
     * Replaces the list reference and asks the list view to redraw; getCount, getItem and getView
     * read the new list from then on.
     */
    public void setData(ArrayList<RebateGearItemBean> gears){
        this.gears = gears;
        notifyDataSetChanged();
    }

    /**
     * Holder for type 0 rows. Each widget is found by resource name inside the inflated row, so
     * these names must match the layout used in getJustLineView. As an inner class it reaches
     * mContext directly.
     */
    private class JustLineViewHolder extends BaseViewHolder{

        public JustLineViewHolder(View container){
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_ybgm");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_ljhq");
        }
    }

    /**
     * Holder for type 3 rows, adding the cumulative amount text, the two layouts that the active
     * type switches between, and the purchase range text.
     */
    private class JustLineCumulateViewHolder extends BaseViewHolder{
        public TextView priceLeichongText;
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTipsText;

        public JustLineCumulateViewHolder(View container){
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_ybgm");
            priceLeichongText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_repurchase_layout");
            repurchaseTipsText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_just_line_cumulate_repurchase_tips");


        }
    }

    /**
     * Holder for type 1 rows. fafangStatusLayout is the tap target for the deduction dialog, and
     * the four num texts show the issue counts.
     */
    private class FafangViewHolder extends BaseViewHolder{
        private LinearLayout fafangStatusLayout;

        public TextView numDffText;
        public TextView numFfzText;
        public TextView numFfcgText;
        public TextView numFfsbText;

        public FafangViewHolder(View container){
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_ybgm");
            numDffText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_num_dff");
            numFfzText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_num_ffz");
            numFfcgText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_num_ffcg");
            numFfsbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_num_ffsb");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_ljhq");
        }
    }

    /**
     * Holder for type 4 rows, combining the type 1 counter widgets with the type 3 cumulative
     * widgets under their own resource names.
     */
    private class CumulateFafangViewHolder extends BaseViewHolder{
        private LinearLayout fafangStatusLayout;

        public TextView numDffText;
        public TextView numFfzText;
        public TextView numFfcgText;
        public TextView numFfsbText;

        public TextView priceLeichongText;
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTipsText;

        public CumulateFafangViewHolder(View container){
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_ybgm");
            numDffText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_dff");
            numFfzText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffz");
            numFfcgText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            numFfsbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffsb");

            priceLeichongText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_repurchase_layout");
            repurchaseTipsText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_and_fafang_status_cumulate_repurchase_tips");

        }
    }

    /**
     * Holder for type 2 rows, adding only the verify status text to the shared set.
     */
    private class QfgmViewHolder extends BaseViewHolder{
        public TextView verifyStatusText;

        public QfgmViewHolder(View container){
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_ybgm");
            verifyStatusText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_verify_status");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(container, "mixsdk_item_act_detail_qfgm_ljhq");
        }
    }

    /**
     * Widget set every row holder fills in its constructor, which lets bindCommonState work on any
     * holder without knowing the row type.
     */
    private class BaseViewHolder{
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView ljhqText;
    }
}
