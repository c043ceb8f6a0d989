/*
 * Shows a three-level address picker with linked wheels for province, city and county, filled from
 * the AddressData tables. Changing a higher wheel rebuilds the adapter of the wheel below it from
 * the matching sub-array. Every wheel change rebuilds both the readable address text and the
 * dash-joined index string. Confirm passes those two strings to the SelectAddressCallBack, and
 * both buttons close the dialog through DialogManager. The window spans the full width, is offset
 * vertically by the status bar height, and plays an exit animation before the real dismiss.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.SelectAddressCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.selectzoneutils.AddressData;
import com.norlatro.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.norlatro.layout.widget.selectzoneutils.CountryAdapter;
import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

public class AddressDialog extends BaseDialog {

    private SelectAddressCallBack mSelectAddressCallBack;
    /**
     * Initial selection as an index string such as "3-2-0" (province, city and county positions),
     * taken from the constructor and replaced by "1-1-1" when empty. It is read only once, while
     * the wheels are being positioned.
     */
    private String mCurrentAddressTxt;
    /**
     * Index string of the current wheel positions, rebuilt on every wheel change; confirm copies
     * it into mSelectedIndex.
     */
    private String mCurrentIndex;
    private String mSelectedIndex;
    private String[][] cities;
    private String[][][] counties;
    /**
     * Readable address made of the province, city and county names joined by dashes; it stays null
     * until some wheel reports a change.
     */
    private String mAddressTxt;

    private View mAddressView;
    private Button mBtn_confirm;
    private Button mBtn_cancel;
    private WheelView mcountry;
    private WheelView mcity;
    private WheelView mcounty;

    public AddressDialog(Context context, String mDefaultValue, SelectAddressCallBack selectAddressCallBack) {
        super(context);
        mSelectAddressCallBack = selectAddressCallBack;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mCurrentAddressTxt = mDefaultValue;
    }

    @Override
    public View getContentView() {
        // Kept in a field because initView looks up the widgets inside it and show/dismiss animate
        // it, so this must run before initViews.
        mAddressView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_select_address");
        return mAddressView;
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBtn_confirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(mAddressView, "mixsdk_id_btn_confirm");
        mBtn_cancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(mAddressView, "mixsdk_id_btn_cancel");
        mcountry = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(mAddressView, "mixsdk_id_wheelcity_country");

        // 设置可见条目数量
        mcountry.setVisibleItems(3);
        // Only the province wheel gets an adapter here; the city and county wheels stay without
        // one until the change listeners call populateCityWheel and populateCountyWheel.
        mcountry.setViewAdapter(new CountryAdapter(getContext()));

        // CITIES is indexed [province][city] and COUNTIES [province][city][county], so the first
        // index of both lines up with the positions of the country wheel.
        cities = AddressData.CITIES;
        counties = AddressData.COUNTIES;
        mcity = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(mAddressView, "mixsdk_id_wheelcity_city");
        mcity.setVisibleItems(5);

        mcounty = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(mAddressView, "mixsdk_id_wheelcity_ccity");
        mcounty.setVisibleItems(5);
    }

    private void initListener(){
        mcountry.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the city wheel from the row of the newly chosen province;
                // populateCityWheel also resets it to position 0.
                populateCityWheel(mcity, cities, newValue);
                // Names are read back from the current positions, so after the reset above the
                // city part is that province's first city. The county part uses whatever position
                // the county wheel still holds.
                String strnum = AddressData.PROVINCES[mcountry.getCurrentItem()] + "-" + AddressData.CITIES[mcountry.getCurrentItem()][mcity.getCurrentItem()] + "-" + AddressData.COUNTIES[mcountry.getCurrentItem()][mcity.getCurrentItem()][mcounty.getCurrentItem()];
                mAddressTxt = strnum;

                // For example, positions 3, 0 and 2 give "3-0-2", the same dash form the
                // constructor's default value uses.
                mCurrentIndex =  mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem();
                Logger.v(mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem());
            }
        });

        mcity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new city rebuilds the county list for the current province and that city, then
                // resets the county wheel to 0.
                populateCountyWheel(mcounty, counties, mcountry.getCurrentItem(), newValue);
                String strnum = AddressData.PROVINCES[mcountry.getCurrentItem()] + "-" + AddressData.CITIES[mcountry.getCurrentItem()][mcity.getCurrentItem()] + "-" + AddressData.COUNTIES[mcountry.getCurrentItem()][mcity.getCurrentItem()][mcounty.getCurrentItem()];
                mAddressTxt = strnum;

                mCurrentIndex =  mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem();
                Logger.v(mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem());
            }
        });
        mcounty.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String strnum = AddressData.PROVINCES[mcountry.getCurrentItem()] + "-" + AddressData.CITIES[mcountry.getCurrentItem()][mcity.getCurrentItem()] + "-" + AddressData.COUNTIES[mcountry.getCurrentItem()][mcity.getCurrentItem()][mcounty.getCurrentItem()];
                mAddressTxt = strnum;

                mCurrentIndex =  mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem();
                Logger.v(mcountry.getCurrentItem() + "-" + mcity.getCurrentItem() + "-" + mcounty.getCurrentItem());

            }
        });
        // An empty or null default falls back to province 1, city 1, county 1.
        if (TextUtils.isEmpty(mCurrentAddressTxt)){
            mCurrentAddressTxt = "1-1-1";
        }
        // Except when the first part is 0, which reads only that part, the default needs at least
        // three dash-separated integers; fewer parts or non-numbers throw while parsing. The
        // listeners are registered above first, so any change notification raised by these
        // setCurrentItem calls reaches them.
        String[] split = mCurrentAddressTxt.split("-");
        // A province index of 0 resets everything to 1, 1, 1, and a city index of 0 keeps province
        // and county but moves the city to 1. For example, "0-4-5" becomes 1,1,1, "2-0-7" becomes
        // 2,1,7, and "3-2-0" is applied as is.
        if (Integer.parseInt(split[0]) == 0){
            mcountry.setCurrentItem(1);
            mcity.setCurrentItem(1);
            mcounty.setCurrentItem(1);
        }else if (Integer.parseInt(split[1]) == 0){
            mcountry.setCurrentItem(Integer.parseInt(split[0]));
            mcity.setCurrentItem(1);
            mcounty.setCurrentItem(Integer.parseInt(split[2]));
        }else {
            mcountry.setCurrentItem(Integer.parseInt(split[0]));
            mcity.setCurrentItem(Integer.parseInt(split[1]));
            mcounty.setCurrentItem(Integer.parseInt(split[2]));
        }

        mBtn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is fixed only at confirm; if no wheel has changed since the dialog
                // opened, both values passed on are still null.
                mSelectedIndex = mCurrentIndex;
                if (mSelectAddressCallBack != null){
                    mSelectAddressCallBack.onSelectAddressResult(mAddressTxt, mSelectedIndex);
                }
                DialogManager.getInstance().dismissSelectAddressDialog();
            }
        });
        mBtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing to the callback; only confirm reports a result.
                DialogManager.getInstance().dismissSelectAddressDialog();
            }
        });

    }

    /**
     * Replaces the wheel's adapter with the row strings[p] at text size 14 and moves the wheel
     * back to its first entry; p must be a valid province index.
     */
    private void populateCityWheel(WheelView wheel, String[][] strings, int p) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), strings[p]);

        adapter.setTextSize(14);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(0);
    }

    /**
     * Same as populateCityWheel but for the county list strings[p][c], where p is the province
     * position and c the city position.
     */
    private void populateCountyWheel(WheelView wheel, String[][][] strings, int p, int c) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), strings[p][c]);

        adapter.setTextSize(14);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(0);
    }

    @Override
    public void show() {
        super.show();
        mAddressView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "mixsdk_anim_photo_dialog_in"));

        // Pins the window to x 0 and y equal to the status bar height, the full screen width, and
        // only as tall as its content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            lp = window.getAttributes();
            lp.x = 0;
            int statusBarHeight = DensityUtils.getStatusBarHeight(mContext);
            lp.y = statusBarHeight;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        onWindowAttributesChanged(lp);


        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // Plays the exit animation first; the window only closes in onAnimationEnd, so after
        // dismiss is called the dialog stays up for the length of the animation.
        Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "mixsdk_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissNow();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAddressView.startAnimation(animation);
    }

    /**
     * Reaches BaseDialog.dismiss directly, since calling dismiss() from the animation listener
     * would start the exit animation again instead of closing.
     */
    private void dismissNow() {
        super.dismiss();
    }
}
