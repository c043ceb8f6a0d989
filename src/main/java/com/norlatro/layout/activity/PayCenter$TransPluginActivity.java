/*
 * Runs the payment screen for one pre-order: it shows the order amount and any discount, lets the
 * user pick a pay method, a voucher and a coin balance, keeps a running total with its formula,
 * and turns each pay result into a final callback. initActivity reads the PreOrderInfo from the
 * intent into a PayFlowController, binds the views by name, wires the listeners and then makes a
 * default selection. selectPayType and onCheckedChanged both rebuild the total from the order
 * amount, the presenter's voucher, the introduction discount and the PTB and ZSB balances, and
 * they switch the commit button on or off. The selection state is shared: the isSelect flags live
 * on the PayInfo and PayVoucher objects inside the order info, and the coin choice lives in three
 * checkboxes that act as one radio group. The result handlers end in one of four callBack methods,
 * which log a purchase event, detach the presenter, clear the static mini-program fields, finish
 * the screen and only then notify the pay callback.
 */
package com.norlatro.layout.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.PayTypeAdapter;
import com.norlatro.layout.stats.AdClickStat;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.login.PayFlowController;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

import java.text.DecimalFormat;

/**
 * 选择支付方式界面.
 */
public class PayCenter$TransPluginActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in initData from the intent's order. Nearly every method reads the order info or the
     * chosen voucher through it, so initData has to run before anything else touches the views.
     */
    public PayFlowController mPresenter;

    public ScrollView mSvContent;
    public TextView mTvOrderAmount;
    public LinearLayout mViewOriAmountLayout;
    public TextView mTvPayAmountOri; // 原价
    public LinearLayout mViewPayDiscountLayout;
    public TextView mTvPayDiscount; // 折扣
    public TextView mTvPayAmountDiscount; // 折扣优惠
    public LinearLayout mViewPayGoodNameLayout;
    public TextView mTvGoodName;
    public TextView mTvGameName;
    public TextView mTvUserName;
    public View mViewVoucher;
    public View mViewVoucherNoData;
    public View mViewVoucherHasData;
    public View mViewVoucherNoSelect;
    public TextView mTvVoucherName;
    public TextView mTvVoucherAmount;
    /**
     * Wraps every coin row. selectPayType shows it only while the pay entry with id 3 is selected
     * and hides it for every other entry.
     */
    public View mViewCoinAll;
    public View mViewCoinAllShadow;
    /**
     * The PTB, ZSB and mixed coin rows. Clicking a row checks its checkbox, but only while that
     * checkbox is visible.
     */
    public View mViewCoin;
    public View mViewCoinZs;
    public View mViewCoinMix;
    public TextView mTvCoinLable;
    public TextView mTvCoinAmount;
    public TextView mTvCoinAmountZs;
    /**
     * Frozen labels. firstSelectCoin shows one in place of the matching checkbox when that coin's
     * state is "0".
     */
    public View mViewCoinFrozen;
    public View mViewCoinFrozenZs;
    /**
     * Only one of these three may be checked at a time. onCheckedChanged unchecks the other two
     * whenever one is checked, and getCoinBank reads them to pick the coin code.
     */
    public CheckBox mCbCoinSelect;
    public CheckBox mCbCoinSelectZs;
    public CheckBox mCbCoinSelectMix;
    public ImageView mIvMixCoinDes;
    public LinearLayout mLayoutSelect;
    /**
     * Holds the formula behind the total, such as "100.00-10-50.00=", or stays empty when nothing
     * is deducted.
     */
    public TextView mTvFinalDetail;
    public TextView mTvFinalAmount;
    public TextView mTvCommit;
    public ImageView mIvCommitShadow;
    public GridView mGvPay;
    public GifView mIvAdvert;
    private LinearLayout mIntroductionDiscountLayout;
    private TextView mIntroductionDiscountTv;

    /**
     * The window background and the layout are looked up by resource name through ReflectResource,
     * not by R ids. Landscape mode gets its own layout.
     */
    @Override
    public View getContentView() {
        // 设置页面背景颜色透明
        getWindow().setBackgroundDrawable(
                ReflectResource.getInstance(this).getDrawable("mixsdk_background_transparent"));
        // 设置页面加载点击其他区域弹出框消失
        setFinishOnTouchOutside(false);
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay");
        }
    }

    /**
     * The order of these calls matters. initView reads mPresenter, so initData must come first.
     * defaultSelectCoinType casts the grid adapter that initView sets. The checkbox listeners have
     * to be registered before the default selection, because its setChecked calls must reach
     * onCheckedChanged to fill in the total.
     */
    @Override
    public void initActivity() {
        initData();
        initView();
        initListener();
        defaultSelectCoinType();

        mPresenter.loadAdvert();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // getSerializableExtra returns null when the intent carries no "pre_order_info" extra.
        PreOrderInfo info = (PreOrderInfo) getIntent().getSerializableExtra("pre_order_info");
        mPresenter = new PayFlowController(this, info);
    }

    private void initView() {
        // Every widget is found by its string name inside mContentView, which the base class fills
        // from getContentView. A wrong name or cast shows up only at runtime.
        mSvContent = (ScrollView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_scv_content");
        mTvOrderAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount");
        // 支付折扣
        mViewOriAmountLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_ori_amount_layout");
        mTvPayAmountOri = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount_ori");
        mViewPayDiscountLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_discount_layout");
        mViewPayGoodNameLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_good_name_layout");
        mTvPayDiscount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_discount");
        mTvPayAmountDiscount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount_discount");

        mTvGoodName = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_good_name");
        mTvGameName = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_gamename");
        mTvUserName = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_username");
        mViewVoucher = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_voucher_name");
        mViewVoucherHasData = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_voucher_has_data");
        mViewVoucherNoData = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_voucher_no_data");
        mViewVoucherNoSelect = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_voucher_no_select");
        mTvVoucherName = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_voucher_name");
        mTvVoucherAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_voucher_amount");

        mViewCoinAll = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_coin_all");
        mViewCoinAllShadow = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_coin_all_shadow");
        mViewCoin = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_coin");
        mViewCoinZs = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_zscoin");
        mViewCoinMix = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_mixcoin");
        mTvCoinLable = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_coin_lable");
        mTvCoinAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_coin_amount");
        mTvCoinAmountZs = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_zscoin_amount");
        mViewCoinFrozen = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_coin_amount_frozen");
        mViewCoinFrozenZs = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_zscoin_amount_frozen");
        mCbCoinSelect = (CheckBox) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_cb_coin_select");
        mCbCoinSelectZs = (CheckBox) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_cb_zscoin_select");
        mCbCoinSelectMix = (CheckBox) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_cb_mixcoin_select");

        mIvMixCoinDes = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_mixcoin_des");
        mLayoutSelect = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_select");
        mTvFinalDetail = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_final_detail");
        mTvFinalAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_final_amount");
        mTvCommit = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_commit");
        mIvCommitShadow = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_commit_shadow");

        mGvPay = (GridView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_grid_type_lable");
        mIvAdvert = (GifView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_advert");

        mIntroductionDiscountLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_introduction_discount");
        mIntroductionDiscountTv = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_introduction_discount");

        // The total follows (order amount - voucher) * introduction discount - coins. The voucher
        // is subtracted before the discount is applied.
        setTitleText("充值中心");
        /**
         * 折扣流程: (订单金额-代金券)*推荐码折扣-代币 = 待支付金额.
         */
        if (mPresenter.getOrderInfo().getIntroductionDiscount() != 0) {
            mIntroductionDiscountLayout.setVisibility(View.VISIBLE);
            // The rate is shown on a ten-point scale. For example, 0.85 becomes 8.5 and is
            // displayed as "8.50".
            double showDis = (mPresenter.getOrderInfo().getIntroductionDiscount() * 10);
            mIntroductionDiscountTv.setText(String.format("%.2f", showDis));
        } else {
            mIntroductionDiscountLayout.setVisibility(View.GONE);
        }
        // When the platform coin name is empty, a generic label is used. Otherwise the label is
        // the name followed by "余额：".
        mTvCoinLable.setText(TextUtils.isEmpty(UserSession.getNowTimeInfo().getPfmCoinName())
                ? "平台币余额：" : UserSession.getNowTimeInfo().getPfmCoinName() + "余额：");
        // The amount is shown with two decimals, so 12.5 is displayed as "12.50".
        mTvOrderAmount.setText(String.format("%.2f", mPresenter.getOrderInfo().getAmount()));
        if ((mPresenter != null) && !TextUtils.isEmpty(mPresenter.getOrderInfo().getProductName())) {
            mTvGoodName.setText(String.valueOf(mPresenter.getOrderInfo().getProductName()));
        }
        PreOrderInfo.DisCountConfig disConfig = mPresenter.getOrderInfo().getDiscount_config();
        // The original price, the rate and the saving are shown only when a discount config exists
        // and its discount is above zero.
        if ((mPresenter.getOrderInfo().getDiscount_config() != null) && (mPresenter.getOrderInfo().getDiscount_config()
                .getDiscount() > 0)) {
            mViewOriAmountLayout.setVisibility(View.VISIBLE);
            mViewPayDiscountLayout.setVisibility(View.VISIBLE);
            // 原价
            mTvPayAmountOri.setText(String.format("%.2f", disConfig.getOriginal_price()) + " 元");
            // Adds the strike-through flag while keeping the flags already set on the paint.
            mTvPayAmountOri.setPaintFlags(mTvPayAmountOri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // 折扣
            DecimalFormat address = new DecimalFormat("###################.###########");
            mTvPayDiscount.setText(address.format(disConfig.getDiscount()) + "折");
            // 折扣优惠
            DecimalFormat df = new DecimalFormat("0.00");
            // The saving is the original price minus the amount actually charged. For example, 100
            // and 80 give "-20.00 元".
            mTvPayAmountDiscount.setText("-" + df.format(disConfig.getOriginal_price() - mPresenter.getOrderInfo().getAmount()) + " 元");
        } else {
            mViewOriAmountLayout.setVisibility(View.GONE);
            mViewPayDiscountLayout.setVisibility(View.GONE);
        }

        // The column count matches the list size only for two to four entries. One entry, or five
        // or more, keeps the column count from the layout.
        if (mPresenter.getOrderInfo().getPayList().size() > 1 && mPresenter.getOrderInfo().getPayList().size() < 5) {
            mGvPay.setNumColumns(mPresenter.getOrderInfo().getPayList().size()); // 设置列数量=列表集合数
        }
        mGvPay.setAdapter(new PayTypeAdapter(this, mPresenter.getOrderInfo().getPayList()));

        // This runs last in initView because it sets the presenter's voucher, and the first total
        // calculation reads that voucher.
        initSelectVoucher();
    }

    /**
     * Every listener is this activity, so onClick, onItemClick and onCheckedChanged all tell their
     * sources apart by view id. showAdvert later replaces the advert's listener.
     */
    private void initListener() {
        setBackOnClickListener(this);

        mViewVoucher.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIvAdvert.setOnClickListener(this);
        mIvMixCoinDes.setOnClickListener(this);

        mViewCoin.setOnClickListener(this);
        mViewCoinZs.setOnClickListener(this);
        mViewCoinMix.setOnClickListener(this);
        mCbCoinSelect.setOnCheckedChangeListener(this);
        mCbCoinSelectZs.setOnCheckedChangeListener(this);
        mCbCoinSelectMix.setOnCheckedChangeListener(this);

        mGvPay.setOnItemClickListener(this); // 点击支付
    }

    /**
     * 选择支付方式时刷新选择列表、理财币区域、合计金额并控制“立即支付”按钮是否可点击
     *
     * @param position   选择支付方式的position
     * @param updateList 是否需要刷新列表
     */
    private void selectPayType(int position, boolean updateList) {
        // 设置支付方式单选
        if (updateList) {
            // Stores a single selection on the model: "1" for the chosen entry and "0" for every
            // other one. The voucher dialog's callback later finds the current pay type by this
            // flag.
            for (int i = 0; i < mPresenter.getOrderInfo().getPayList().size(); i++) {
                PayInfo temp = mPresenter.getOrderInfo().getPayList().get(i);
                if (i == position) {
                    temp.setIsSelect("1");
                } else {
                    temp.setIsSelect("0");
                }
            }
            ((PayTypeAdapter) mGvPay.getAdapter()).notifyDataSetChanged();
        }

        // The existing comment marks id 3 as the platform-coin method. Only that entry shows the
        // coin area and requires the coin balances to cover the total.
        if (3 == mPresenter.getOrderInfo().getPayList().get(position).getId()) { // 选择平台币支付方式
            mViewCoinAll.setVisibility(View.VISIBLE);
            mViewCoinAllShadow.setVisibility(View.VISIBLE);

            // Calls onCheckedChanged again for whichever coin box is already checked, so the total
            // is recomputed with the current voucher and discount.
            if ((mCbCoinSelect.isChecked())) {
                // 刷新已选理财金额区域
                onCheckedChanged(mCbCoinSelect, true);
            } else if (mCbCoinSelectZs.isChecked()) {
                // 刷新已选转赠金额区域
                onCheckedChanged(mCbCoinSelectZs, true);
            } else if (mCbCoinSelectMix.isChecked()) {
                // 刷新已选理财+转赠金额区域
                onCheckedChanged(mCbCoinSelectMix, true);
            } else if (mPresenter.getOrderInfo().getBiData() != null && "0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())
                    && ("0".equals(mPresenter.getOrderInfo().getBiData().getPTBState()) || mPresenter.getOrderInfo().getBiData()
                    .getZSBNum() <= 0)) {
                // 无法支付
                mTvFinalDetail.setText("");
                // Reached when bi data exists, its PTB state is "0" and no coin box is checked.
                // The amount is printed without formatting, so 12.5 shows as "12.5". Only the
                // texts change; the commit button keeps its enabled state.
                mTvFinalAmount.setText(String.valueOf(mPresenter.getOrderInfo().getAmount()));
                mTvCommit.setText("无法支付，请选择其他支付方式");
            } else {
                // 不强制勾选币种
                mCbCoinSelect.setChecked(false);
                mCbCoinSelectZs.setChecked(false);
                mCbCoinSelectMix.setChecked(false);

                mTvCommit.setEnabled(false);
                mIvCommitShadow.setBackground(ReflectResource.getInstance(this)
                        .getDrawable("mixsdk_bg_shadow_yellow"));
                // If the coin name is empty, this reads "请选择支付方式".
                mTvCommit.setText(String.format("请选择%s支付方式", UserSession.getNowTimeInfo().getPfmCoinName()));
            }
        } else { // 选择其他支付方式
            // For any method other than coins, the coin area is hidden and the total counts only
            // the voucher and the introduction discount.
            mViewCoinAll.setVisibility(View.GONE);
            mViewCoinAllShadow.setVisibility(View.GONE);

            // 刷新合计金额
            // 合计金额
            double finalAmout = mPresenter.getOrderInfo().getAmount();
            double introductionDis = mPresenter.getOrderInfo().getIntroductionDiscount();
            StringBuilder disBuilder = new StringBuilder();

            if (mPresenter.getVoucher() != null) {
                // 使用推荐码后逻辑改变
                if (introductionDis != 0.0) {
                    if (disBuilder.length() == 0) {
                        disBuilder.append("(");
                        disBuilder.append(String.valueOf(mPresenter.getOrderInfo().getAmount()));
                    }

                    // The voucher is subtracted first and the result is then multiplied by the
                    // discount. For example, amount 100, voucher "10" and discount 0.8 give
                    // (100-10)*0.8 = 72, shown with the detail "(100.0-10)*0.8=".
                    finalAmout = AmountCalculator.multiply(AmountCalculator.subtract(finalAmout, Double
                            .parseDouble(mPresenter.getVoucher().getType_amount())), introductionDis);

                    disBuilder.append("-");
                    disBuilder.append(mPresenter.getVoucher().getType_amount());

                    disBuilder.append(")*");
                    disBuilder.append(introductionDis);
                } else {
                    if (disBuilder.length() == 0) {
                        disBuilder.append(String.valueOf(mPresenter.getOrderInfo().getAmount()));
                    }

                    // Without an introduction discount, the voucher is simply subtracted: 100 - 10
                    // = 90, with the detail "100.0-10=".
                    finalAmout = AmountCalculator.subtract(finalAmout, Double.parseDouble(mPresenter.getVoucher()
                            .getType_amount()));
                    disBuilder.append("-");
                    disBuilder.append(mPresenter.getVoucher().getType_amount());
                }
            } else {
                if (introductionDis != 0) {
                    if (disBuilder.length() == 0) {
                        disBuilder.append(String.valueOf(mPresenter.getOrderInfo().getAmount()));
                    }
                    // Without a voucher, only the rate applies: 100 * 0.8 = 80, with the detail
                    // "100.0*0.8=".
                    finalAmout = AmountCalculator.multiply(finalAmout, introductionDis);
                    disBuilder.append("*");
                    disBuilder.append(introductionDis);
                }
            }

            // A voucher worth more than the order gives a negative total, which is shown as "0.00"
            // instead.
            if (finalAmout < 0.01) {
                mTvFinalAmount.setText("0.00");
            } else {
                mTvFinalAmount.setText(String.format("%.2f", Math.abs(finalAmout)));
            }
            if (disBuilder.length() == 0) {
                mTvFinalDetail.setText("");
            } else {
                // The "=" is appended here so that the detail line reads as an equation ending in
                // the total shown beside it.
                mTvFinalDetail.setText(disBuilder.append("="));
            }
            // 刷新立即支付按钮
            mTvCommit.setEnabled(true);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this).getDrawable("mixsdk_bg_shadow_1"));
            mTvCommit.setText("立即支付");
        }
    }

    /**
     * 初始化代金券选项.
     */
    public void initSelectVoucher() {
        // The voucher row is shown and a default voucher is picked only when this flag is "1".
        // Otherwise the presenter's voucher is cleared, so no total subtracts a voucher.
        if ("1".equals(mPresenter.getOrderInfo().getPidVouBanned())) {
            mViewVoucher.setVisibility(View.VISIBLE);
            defaultSelectVoucher();
        } else {
            mViewVoucher.setVisibility(View.GONE);
            mPresenter.setVoucher((PayVoucher) null);
        }
    }

    /**
     * 默认选择可以使用的代金券.
     */
    public void defaultSelectVoucher() {
        // With no vouchers, the "no data" view is shown and the method returns before the
        // presenter's voucher is reset.
        if ((mPresenter.getOrderInfo().getVoucherList() == null) || mPresenter.getOrderInfo().getVoucherList().size() == 0) {
            // 没有优惠券
            mViewVoucherHasData.setVisibility(View.GONE);
            mViewVoucherNoSelect.setVisibility(View.GONE);
            mViewVoucherNoData.setVisibility(View.VISIBLE);
            return;
        }
        // The voucher is cleared before the scan, so if no voucher qualifies, the null check below
        // leaves none selected.
        mPresenter.setVoucher((PayVoucher) null);
        // Only the first voucher whose use status is "1" is marked and stored. The flags on the
        // other vouchers are left as they are.
        for (PayVoucher voucher : mPresenter.getOrderInfo().getVoucherList()) {
            // 默认选中第一张可用的优惠券
            if ("1".equals(voucher.getVoucher_use_status())) {
                voucher.setIsSelect("1");
                mPresenter.setVoucher(voucher);
                mViewVoucherHasData.setVisibility(View.VISIBLE);
                mViewVoucherNoSelect.setVisibility(View.GONE);
                mViewVoucherNoData.setVisibility(View.GONE);

                // 刷新优惠券显示区域
                double orderAmout = mPresenter.getOrderInfo().getAmount();
                double vouAmout = Double.parseDouble(voucher.getType_amount());
                // The displayed deduction is capped at the order amount. An order of 5 with a
                // voucher of 10 shows "-5.0", while an order of 20 with a voucher of "10" shows
                // "-10". The total calculations still subtract the full voucher value.
                if (orderAmout > vouAmout) {
                    // 订单金额大于优惠券金额，显示优惠券金额
                    mTvVoucherAmount.setText("-" + mPresenter.getVoucher().getType_amount());
                } else {
                    // 订单金额小于等于优惠券金额，显示订单金额
                    mTvVoucherAmount.setText("-" + orderAmout);
                }
                break;
            }
        }
        /**
         * 优惠券列表都不满足可用条件改成选中“不使用代金券”并展示出来
         */
        if (mPresenter.getVoucher() == null) {
            mViewVoucherHasData.setVisibility(View.GONE);
            mViewVoucherNoSelect.setVisibility(View.VISIBLE);
            mViewVoucherNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 默认选择支付方式为平台币，如果没有平台币，默认选择第一项
     */
    private void defaultSelectCoinType() {
        // Selects the first entry with id 3 through its flag and lets firstSelectCoin set up the
        // coin rows. This path does not go through selectPayType, so the flags of the other
        // entries are not reset here.
        for (int i = 0; i < mPresenter.getOrderInfo().getPayList().size(); i++) {
            PayInfo temp = mPresenter.getOrderInfo().getPayList().get(i);
            if (temp.getId() == 3) {
                temp.setIsSelect("1");
                ((PayTypeAdapter) mGvPay.getAdapter()).notifyDataSetChanged();
                firstSelectCoin();
                scrollTop();
                return;
            }
        }

        // Falls back to the first entry, so the pay list needs at least one item or get(0) will
        // throw.
        selectPayType(0, true);
        scrollTop();
    }

    /**
     * The scroll is posted on the content view with a 500 ms delay, so it runs after the view
     * changes queued by the default selection.
     */
    private void scrollTop() {
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvContent.scrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Without bi data, only the PTB row stays visible. It is checked with a balance of "0", and
     * that check reaches onCheckedChanged, which fills in the total.
     */
    private void firstSelectCoin() {
        if (mPresenter.getOrderInfo().getBiData() == null) {
            // 默认选择可用的理财币
            mViewCoin.setVisibility(View.VISIBLE);
            mViewCoinZs.setVisibility(View.GONE);
            mViewCoinMix.setVisibility(View.GONE);
            // 默认只会勾选第一个
            mCbCoinSelect.setChecked(true);
            mTvCoinAmount.setText("0");
        } else {
            // The ZSB row appears only when its balance is positive. A state of "0" swaps its
            // checkbox for the frozen label. INVISIBLE keeps the label's space in the row, while
            // GONE removes the checkbox.
            if (mPresenter.getOrderInfo().getBiData().getZSBNum() <= 0) {
                mViewCoinZs.setVisibility(View.GONE);
            } else {
                mViewCoinZs.setVisibility(View.VISIBLE);
                if ("0".equals(mPresenter.getOrderInfo().getBiData().getZSBState())) {
                    // 转赠币冻结
                    mViewCoinFrozenZs.setVisibility(View.VISIBLE);
                    mCbCoinSelectZs.setVisibility(View.GONE);
                } else {
                    mViewCoinFrozenZs.setVisibility(View.INVISIBLE);
                    mCbCoinSelectZs.setVisibility(View.VISIBLE);
                }
                mTvCoinAmountZs.setText(String.valueOf(mPresenter.getOrderInfo().getBiData().getZSBNum()));
            }

            mViewCoin.setVisibility(View.VISIBLE);
            // The PTB row follows the same frozen rule, and its balance is shown with two
            // decimals.
            if ("0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())) {
                // 理财币冻结
                mViewCoinFrozen.setVisibility(View.VISIBLE);
                mCbCoinSelect.setVisibility(View.GONE);
            } else {
                mViewCoinFrozen.setVisibility(View.INVISIBLE);
                mCbCoinSelect.setVisibility(View.VISIBLE);
            }
            mTvCoinAmount.setText(String.format("%.2f", mPresenter.getOrderInfo().getBiData().getPTBNum()));

            // The mixed row is hidden when either coin is frozen or either balance is zero or
            // less. When neither applies, this method leaves the row as it is, and
            // onCheckedChanged makes it visible.
            if ("0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())
                    || "0".equals(mPresenter.getOrderInfo().getBiData().getZSBState())
                    || mPresenter.getOrderInfo().getBiData().getZSBNum() <= 0
                    || mPresenter.getOrderInfo().getBiData().getPTBNum() <= 0) {
                mViewCoinMix.setVisibility(View.GONE);
            }

            // 选择已有余额的币种
            if ((mViewCoin.getVisibility() == View.VISIBLE) && (!"0".equals(mPresenter.getOrderInfo()
                    .getBiData()
                    .getPTBState())) && mPresenter.getOrderInfo().getBiData().getPTBNum() > 0) {
                mCbCoinSelect.setChecked(true);
            } else if ((mViewCoinZs.getVisibility() == View.VISIBLE) && (!"0".equals(mPresenter.getOrderInfo()
                    .getBiData()
                    .getZSBState())) && mPresenter.getOrderInfo().getBiData().getZSBNum() > 0) {
                mCbCoinSelectZs.setChecked(true);
            } else {
                mCbCoinSelect.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back asks for confirmation first. Only the dialog's button dismisses it and ends the
        // flow as a cancel.
        if (id == mImgBack.getId()) {
            DialogManager.getInstance().showExitPayDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismissExitPayDialog();
                    callBackCancel();
                }
            });
        } else if (id == mViewVoucher.getId()) {
            // The dialog receives the full voucher list and the order amount. Its callback gets
            // null for "no voucher" or the chosen voucher.
            DialogManager.getInstance().showVoucherSelectDialog(this, mPresenter.getOrderInfo().getVoucherList(), mPresenter
                    .getOrderInfo()
                    .getAmount(), new SelectVoucherCallBack() {
                @Override
                public void onSelectDataResult(PayVoucher voucher) {

                    // Checking PTB first unchecks the other coin boxes through onCheckedChanged.
                    // Because that runs before setVoucher, the total it computes still uses the
                    // old voucher, and the loop below corrects it.
                    mCbCoinSelect.setChecked(true);
                    if (voucher == null) {
                        mPresenter.setVoucher((PayVoucher) null);
                        mViewVoucherHasData.setVisibility(View.GONE);
                        mViewVoucherNoSelect.setVisibility(View.VISIBLE);
                        mViewVoucherNoData.setVisibility(View.GONE);
                    } else {
                        mPresenter.setVoucher(voucher);
                        mViewVoucherHasData.setVisibility(View.VISIBLE);
                        mViewVoucherNoSelect.setVisibility(View.GONE);
                        mViewVoucherNoData.setVisibility(View.GONE);

                        // 刷新优惠券显示区域
                        double orderAmout = mPresenter.getOrderInfo().getAmount();
                        double vouAmout = Double.parseDouble(voucher.getType_amount());
                        if (orderAmout > vouAmout) {
                            // 订单金额大于优惠券金额，显示优惠券金额
                            mTvVoucherAmount.setText("-" + mPresenter.getVoucher().getType_amount());
                        } else {
                            // 订单金额小于等于优惠券金额，显示订单金额
                            mTvVoucherAmount.setText("-" + orderAmout);
                        }
                    }
                    // Reruns selectPayType for the entry flagged "1" so the total reflects the new
                    // voucher. For the coin entry this recomputes through the PTB box that was
                    // just checked. updateList is false because the pay selection itself has not
                    // changed.
                    for (int i = 0; i < mPresenter.getOrderInfo().getPayList().size(); i++) {
                        PayInfo temp = mPresenter.getOrderInfo().getPayList().get(i);
                        if ("1".equals(temp.getIsSelect())) {
                            selectPayType(i, false);
                            break;
                        }
                    }
                }
            });
        } else if (id == mIvMixCoinDes.getId()) {
            DialogManager.getInstance().showDeductRuleDialog(this);
        } else if (id == mViewCoin.getId()) {
            // A row click can check its box but never uncheck it, and a frozen row has a hidden
            // checkbox, so clicking it does nothing.
            if (mCbCoinSelect.getVisibility() == View.VISIBLE) {
                mCbCoinSelect.setChecked(true);
            }
        } else if (id == mViewCoinZs.getId()) {
            if (mCbCoinSelectZs.getVisibility() == View.VISIBLE) {
                mCbCoinSelectZs.setChecked(true);
            }
        } else if (id == mViewCoinMix.getId()) {
            if (mCbCoinSelectMix.getVisibility() == View.VISIBLE) {
                mCbCoinSelectMix.setChecked(true);
            }
        } else if (id == mTvCommit.getId()) {
            // The presenter starts the payment. The result comes back through alipayOver,
            // h5PayOver or the mini-program callback.
            mPresenter.startPay();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A grid tap both moves the selection flag and refreshes the list.
        selectPayType(position, true);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored. This stops the recursion when a check here clears the other
        // boxes, because their listener calls return at once.
        if (!isChecked) {
            return;
        }
        // 合计金额
        double finalAmount = mPresenter.getOrderInfo().getAmount();
        // The detail line starts from the amount with two decimals, while selectPayType uses
        // String.valueOf. The two paths therefore show "100.00" and "100.0" for the same order.
        String format_oriamount = String.format("%.2f", finalAmount);

        double introductionDis = mPresenter.getOrderInfo().getIntroductionDiscount();
        StringBuilder disBuilder = new StringBuilder();

        if (mPresenter.getVoucher() != null) {
            double vouAmout = Double.parseDouble(mPresenter.getVoucher().getType_amount());
            // The order matches selectPayType: subtract the voucher, then apply the discount. For
            // example, 100 - 10 = 90, and 90 * 0.8 = 72.
            finalAmount = AmountCalculator.subtract(finalAmount, vouAmout);
            if (introductionDis != 0) {
                if (disBuilder.length() == 0) {
                    disBuilder.append("(");
                    disBuilder.append(String.valueOf(format_oriamount));
                }
                finalAmount = AmountCalculator.multiply(finalAmount, introductionDis);
                disBuilder.append("-");
                disBuilder.append(mPresenter.getVoucher().getType_amount());

                disBuilder.append(")*");
                disBuilder.append(introductionDis);
            } else {

                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                disBuilder.append("-");
                disBuilder.append(mPresenter.getVoucher().getType_amount());
            }
        } else {
            if (introductionDis != 0) {
                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                finalAmount = AmountCalculator.multiply(finalAmount, introductionDis);
                disBuilder.append("*");
                disBuilder.append(introductionDis);
            }
            AmountCalculator.subtract(mPresenter.getOrderInfo().getAmount(), 0d);
        }
        // Every coin deduction below needs bi data. Without it, the total stays at the discounted
        // amount and the commit button is disabled while money is still owed.
        boolean hasBiData = mPresenter.getOrderInfo().getBiData() != null;
        // The mixed row is made visible once both coins are active with positive balances. Nothing
        // in this method hides it again.
        if (hasBiData && !"0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())
                && !"0".equals(mPresenter.getOrderInfo().getBiData().getZSBState())
                && mPresenter.getOrderInfo().getBiData().getZSBNum() > 0
                && mPresenter.getOrderInfo().getBiData().getPTBNum() > 0) {
            mViewCoinMix.setVisibility(View.VISIBLE);
        }
        // Checking PTB clears the other two boxes. Their listener calls return early because they
        // report unchecked.
        if (buttonView.getId() == mCbCoinSelect.getId()) {
            mCbCoinSelectZs.setChecked(false);
            mCbCoinSelectMix.setChecked(false);

            // 选择理财币
            if (finalAmount > 0.01 && hasBiData && (!"0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())) && mPresenter
                    .getOrderInfo()
                    .getBiData()
                    .getPTBNum() > 0) {
                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                double vouAmout = mPresenter.getOrderInfo().getBiData().getPTBNum() > finalAmount ? finalAmount : mPresenter
                        .getOrderInfo()
                        .getBiData()
                        .getPTBNum();
                disBuilder.append("-");
                disBuilder.append(String.format("%.2f", vouAmout));
                finalAmount = AmountCalculator.subtract(finalAmount, vouAmout);
            }
        } else if (buttonView.getId() == mCbCoinSelectZs.getId()) {
            mCbCoinSelect.setChecked(false);
            mCbCoinSelectMix.setChecked(false);

            // 选择转赠币
            if ((finalAmount > 0.01) && hasBiData && ((!"0".equals(mPresenter.getOrderInfo().getBiData().getZSBState()))) && (mPresenter
                    .getOrderInfo()
                    .getBiData()
                    .getZSBNum() > 0)) {
                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                // ZSB is deducted the same way, but it is appended without formatting, so a
                // deduction of 30 appears as "30.0" in the detail.
                double vouAmout = mPresenter.getOrderInfo().getBiData().getZSBNum() > finalAmount ? finalAmount : mPresenter
                        .getOrderInfo()
                        .getBiData()
                        .getZSBNum();
                disBuilder.append("-");
                disBuilder.append(vouAmout);
                finalAmount = AmountCalculator.subtract(finalAmount, vouAmout);
            }
        } else if (buttonView.getId() == mCbCoinSelectMix.getId()) {
            mCbCoinSelect.setChecked(false);
            mCbCoinSelectZs.setChecked(false);

            // 选择混合币
            // 先扣理财币,再扣转赠币
            if ((finalAmount > 0.01) && hasBiData && (!"0".equals(mPresenter.getOrderInfo().getBiData().getPTBState())) && (mPresenter
                    .getOrderInfo()
                    .getBiData()
                    .getPTBNum() > 0)) {
                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                double vouAmout = mPresenter.getOrderInfo().getBiData().getPTBNum() > finalAmount ? finalAmount : mPresenter
                        .getOrderInfo()
                        .getBiData()
                        .getPTBNum();
                disBuilder.append("-");
                disBuilder.append(String.format("%.2f", vouAmout));
                finalAmount = AmountCalculator.subtract(finalAmount, vouAmout);
            }

            // This check runs on the amount left after the PTB step, so ZSB is skipped when PTB
            // already covered the total.
            if ((finalAmount > 0.01) && hasBiData && (!"0".equals(mPresenter.getOrderInfo().getBiData().getZSBState())) && (mPresenter
                    .getOrderInfo()
                    .getBiData()
                    .getZSBNum() > 0)) {
                if (disBuilder.length() == 0) {
                    disBuilder.append(format_oriamount);
                }
                double vouAmout = mPresenter.getOrderInfo().getBiData().getZSBNum() > finalAmount ? finalAmount : mPresenter
                        .getOrderInfo()
                        .getBiData()
                        .getZSBNum();
                disBuilder.append("-");
                disBuilder.append(vouAmout);
                finalAmount = AmountCalculator.subtract(finalAmount, vouAmout);
            }
        }

        // A remainder below 0.01 is shown as "0.00".
        if (finalAmount < 0.01) {
            mTvFinalAmount.setText("0.00");
        } else {
            mTvFinalAmount.setText(String.format("%.2f", Math.abs(finalAmount)));
        }
        if (disBuilder.length() == 0) {
            mTvFinalDetail.setText("");
        } else {
            mTvFinalDetail.setText(disBuilder.append("="));
        }

        // Coin payment needs the balances to cover the whole total. Any larger remainder disables
        // the commit button and asks the user to top up, for example when 22 is still owed.
        if (finalAmount <= 0.01) {
            mTvCommit.setEnabled(true);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this).getDrawable("mixsdk_bg_shadow_1"));
            mTvCommit.setText("立即支付");
        } else {
            mTvCommit.setEnabled(false);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this).getDrawable("mixsdk_bg_shadow_yellow"));
            mTvCommit.setText("余额不足请先充值");
        }
    }


    /**
     * 通过跳转微信小程序的回调处理;
     */
    private boolean isJumpToWXMiniProgram;
    /**
     * Any action other than the two result strings marks a mini-program jump as started. Results
     * count only after that mark, so a stray result arriving without a jump is ignored. A null
     * action throws in the string switch.
     */
    public void JumpToWXMiniProgramOverOrPayCallback(String action) {
        switch (action) {
            case "mini_program_normal_back_to_application_and_pay_success":
                if (isJumpToWXMiniProgram) {
                    callBackSuccess();
                }
                break;
            case "mini_program_normal_back_to_application_and_pay_failure":
                if (isJumpToWXMiniProgram) {
                    //跳转到微信小程序未支付成功
                    callBackFail();
                }
                break;
            default:
                isJumpToWXMiniProgram = true;
                break;
        }
    }

    /**
     * 显示支付“充值中”弹窗.
     */
    private void showPayCheckingDialog() {
        // The loading dialog shown by onStop is closed first. The result dialog is shown at most
        // once at a time, and its action clears the jump mark and ends the flow as "checking".
        DialogManager.getInstance().dismissLoadingDialog();

        if (!DialogManager.getInstance().isRechargeResultDialogShowing()) {
            DialogManager.getInstance().showRechargeResultDialog(PayCenter$TransPluginActivity.this, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object obj) {
                    isJumpToWXMiniProgram = false;
                    callBackChecking();
                }
            });
        }
    }

    /**
     * When the user returns from a jump, the result dialog appears 800 ms later on the main
     * thread. Nothing is shown if no jump was marked.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isJumpToWXMiniProgram) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayCheckingDialog();
                }
            }, 800);
        }
    }

    /**
     * While a jump is pending, leaving the screen swaps the result dialog for a loading dialog.
     * That loading dialog is later closed by showPayCheckingDialog or by any callBack method.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isJumpToWXMiniProgram) {
            DialogManager.getInstance().dismissRechargeResultDialog();
            DialogManager.getInstance().showLoadingDialog(PayCenter$TransPluginActivity.this, "正在支付中...");
        }

    }

    /**
     * The back key gets the same confirmation as the toolbar back button. Returning true consumes
     * the key, so the screen does not close by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.getInstance().showExitPayDialog(PayCenter$TransPluginActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismissExitPayDialog();
                    callBackCancel();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 广告展示逻辑
     */
    public void showAdvert(final AdvertInfo info) {
        // Without an image URL the advert stays in its initial state and keeps the listener from
        // initListener.
        if ((info == null) || TextUtils.isEmpty(info.getCarouselImage())) {
            return;
        }

        mIvAdvert.setVisibility(View.VISIBLE);

        // 设置图片高度
        int width = mLayoutSelect.getMeasuredWidth() - DensityUtils.dip2px(getBaseContext(), 30);
        if (width > 0) {
            ViewGroup.LayoutParams params = mIvAdvert.getLayoutParams();
            // The height keeps a 96:241 ratio to the width. A width of 964 px gives 964 * 96 / 241
            // = 384 px.
            params.height = (int) (AmountCalculator.divide(AmountCalculator.multiply(96, width), 241));
            mIvAdvert.setLayoutParams(params);
        }

        // 加载并显示广告图片
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                .loadImage(new ImageRequestListener() {
                    @Override
                    public boolean onLoadFailed(Drawable e) {
                        mIvAdvert.setDefaultDrawable(ReflectResource.getInstance(PayCenter$TransPluginActivity.this)
                                .getDrawable("mixsdk_ic_default"));
                        // Both callbacks return true after setting the view themselves. On failure
                        // the advert shows the default drawable, and on success the GIF is loaded
                        // from the cached path with the same default as its fallback.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(String path, Bitmap resource) {
                        mIvAdvert.setGifImageByPath(path, 1, ReflectResource.getInstance(PayCenter$TransPluginActivity.this)
                                .getDrawable("mixsdk_ic_default"));
                        return true;
                    }
                }, info.getCarouselImage(), mIvAdvert, true);

        // 广告图片点击监听
        mIvAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An advert without a link ignores taps, so no click is reported.
                if (TextUtils.isEmpty(info.getCarouselLink())) {
                    return;
                }
                // 打开广告图片链接
                new AdClickStat(getBaseContext()).reportClick(null, "7");
                // The click is reported before the link opens in the H5 activity.
                ActivityLauncher.startH5Activity(PayCenter$TransPluginActivity.this, "", info.getCarouselLink(), false, -1, false);
            }
        });
    }

    /**
     * 支付宝支付回调结果处理.
     *
     * @param resultStatusStr 支付宝返回的具体支付状态值
     */
    public void alipayOver(String resultStatusStr) {
        // Translates the result string into a local code first and then acts on that code. Any
        // unknown string maps to -1 and does nothing. A null string throws in the switch.
        int resultStatus = -1;
        switch (resultStatusStr) {
            case "9000":
                resultStatus = 0;
                break;
            case "8000":
                resultStatus = 1;
                break;
            case "6001":
                resultStatus = 2;
                break;
            case "4000":
                resultStatus = 3;
                break;
            case "6002":
                resultStatus = 4;
                break;
            default:
                break;
        }
        switch (resultStatus) {
            case 0:
                // 支付成功
                callBackSuccess();
                break;
            case 1:
                // 支付中
                callBackChecking();
                break;
            case 2:
                // 支付取消
                showCancelPayDialog();
                break;
            case 3:
            case 4:
                // 支付失败
                callBackFail();
                break;
            default:
                break;
        }
    }


    /**
     * h5支付回调结果处理.
     */
    public void h5PayOver(String data) {
        // The substrings are tested in a fixed order, and the first match wins. Each outcome runs
        // 500 ms later on the content view. Data matching none of them is ignored, and null data
        // throws.
        if (data.contains("h5_success")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (data.contains("h5_paying")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (data.contains("h5_cancel")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCancelPayDialog();
                }
            }, 500);
        } else if (data.contains("h5_fail")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        }
    }

    /**
     * 获取选中的币型.
     *
     * @return 选中的币型
     */
    public String getCoinBank() {
        // The mixed box wins over ZSB, and any other state, including no box checked, returns the
        // default code.
        if (mCbCoinSelectMix.isChecked()) {
            return "NORLATRO";
        } else if (mCbCoinSelectZs.isChecked()) {
            return "YLZS";
        } else {
            return "YLSDK";
        }
    }

    /**
     * 加入数据收集逻辑.
     * 执行回调支付成功并释放对象资源
     */
    public void callBackSuccess() {
        // The steps run in a fixed order: the purchase event, closing the check page, dismissing
        // the loading dialog, detaching the presenter, clearing the mini-program fields and
        // finishing the screen. The pay callback is notified last. The amount is cast to int,
        // which truncates, so 9.99 is logged as 9.
        PreOrderInfo mPreOrderInfo = mPresenter.getOrderInfo();
        if (mPreOrderInfo != null) {
            //充值数据统计
            CollectManager.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true, (int) mPreOrderInfo.getAmount());
            if (CallbackHolder.getInstance().getCheckPageCallBack() != null) {
                CallbackHolder.getInstance().getCheckPageCallBack().closePage("", "" + mPreOrderInfo.getAmount());
            }
        }
        DialogManager.getInstance().dismissLoadingDialog();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();
        if (CallbackHolder.getInstance().getPayCallBack() != null) {
            CallbackHolder.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    /**
     * 执行回调支付失败并释放对象资源
     */
    public void callBackFail() {
        // Same sequence as callBackSuccess, except the purchase event is logged with false and the
        // pay callback receives onPayFailed.
        PreOrderInfo mPreOrderInfo = mPresenter.getOrderInfo();
        if (mPreOrderInfo != null) {
            //充值数据统计
            CollectManager.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", false, (int) mPreOrderInfo.getAmount());
            if (CallbackHolder.getInstance().getCheckPageCallBack() != null) {
                CallbackHolder.getInstance().getCheckPageCallBack().closePage("", "" + mPreOrderInfo.getAmount());
            }
        }
        DialogManager.getInstance().dismissLoadingDialog();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();
        if (CallbackHolder.getInstance().getPayCallBack() != null) {
            CallbackHolder.getInstance().getPayCallBack().onPayFailed();
        }
    }

    /**
     * 执行回调支付中并释放对象资源
     */
    public void callBackChecking() {
        // Same sequence again. A pending payment is logged as not purchased, and the pay callback
        // receives onPayChecking.
        PreOrderInfo mPreOrderInfo = mPresenter.getOrderInfo();
        if (mPreOrderInfo != null) {
            //充值数据统计
            CollectManager.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", false, (int) mPreOrderInfo.getAmount());
            if (CallbackHolder.getInstance().getCheckPageCallBack() != null) {
                CallbackHolder.getInstance().getCheckPageCallBack().closePage("", "" + mPreOrderInfo.getAmount());
            }
        }
        DialogManager.getInstance().dismissLoadingDialog();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();
        if (CallbackHolder.getInstance().getPayCallBack() != null) {
            CallbackHolder.getInstance().getPayCallBack().onPayChecking();
        }
    }

    /**
     * 执行回调支付取消并释放对象资源
     */
    public void callBackCancel() {
        // Same sequence again. The cancel is logged as not purchased, and the pay callback
        // receives onPayCancel.
        PreOrderInfo mPreOrderInfo = mPresenter.getOrderInfo();
        if (mPreOrderInfo != null) {
            //充值数据统计
            CollectManager.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", false, (int) mPreOrderInfo.getAmount());
            if (CallbackHolder.getInstance().getCheckPageCallBack() != null) {
                CallbackHolder.getInstance().getCheckPageCallBack().closePage("", "" + mPreOrderInfo.getAmount());
            }
        }
        DialogManager.getInstance().dismissLoadingDialog();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();
        if (CallbackHolder.getInstance().getPayCallBack() != null) {
            CallbackHolder.getInstance().getPayCallBack().onPayCancel();
        }
    }

    /**
     * finish comes before overridePendingTransition so the transition applies to this exit. The
     * animations are looked up by name in the system resources, and getIdentifier returns 0 for a
     * missing name, which means no animation.
     */
    private void cancelActivity() {
        finish();
        overridePendingTransition(Resources.getSystem()
                .getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem()
                .getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * 显示支付取消弹窗.
     */
    public void showCancelPayDialog() {
        // The loading dialog is closed first. The flow ends only when the user confirms in the
        // fail dialog, which then calls callBackCancel.
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().showExitPayFailDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissExitPayFailDialog();
                callBackCancel();
            }
        });
    }

    /**
     * 释放小程序赋值对象.
     */
    private void cancelMiniProgram() {
        // These fields are static, so clearing them keeps the mini-program values from carrying
        // over into the next payment.
        SdkConfig.APP_ID = null;
        SdkConfig.ORIGIN_ID = null;
    }

    /**
     * 释放presenter层对象.
     */
    private void cancelPresenter() {
        // Already null means there is nothing to detach. Otherwise the advert work is cancelled
        // and this activity is removed from the presenter by passing null.
        if (mPresenter == null) {
            return;
        }
        mPresenter.cancelAdvert();
        mPresenter.setActivity(null);
    }
}
