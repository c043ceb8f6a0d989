/*
 * Shows two bottom-sheet picker dialogs and reports the chosen text through SelectCallback: a
 * three-level province, city and area picker, and a year-month-day date picker. Address data is
 * loaded once in the background. preloadData posts a start message, and the handler spawns a
 * worker that parses a raw JSON resource into three index-aligned lists. The worker then posts a
 * done message that sets dataReady. showAddressPicker only builds its dialog after that flag is
 * set, so preloadData must be called first. Both pickers share one callback and are rebuilt on
 * every show call.
 */
package com.norlatro.layout.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.bean.JsonBean;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.taltevia.pickwheellibrary.pickview.builder.TimePickerBuilder;
import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnTimeSelectListener;
import com.taltevia.pickwheellibrary.pickview.view.OptionsPickerView;
import com.taltevia.pickwheellibrary.pickview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DataTimeSelectUtil {
    //选择地址
    OptionsPickerView optionsPicker;
    TimePickerView timePicker;
    SelectCallback callback;
    /**
     * Province beans parsed from the resource; parseAddressData replaces the whole list.
     */
    private List<JsonBean> provinces = new ArrayList<>();
    /**
     * City names per province, where cities.get(i).get(j) is city j of provinces.get(i); the shown
     * code only appends to this list and never clears it.
     */
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    /**
     * Area names per city, where areas.get(i).get(j) holds the areas of city j in province i, or
     * one empty string when that city has none.
     */
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    Context mContext;
    /**
     * Assigned on the first start message; because it then stays non-null, later preloadData calls
     * do not start a second parse.
     */
    private Thread loadThread;
    /**
     * Written on the handler thread after the worker finishes; showAddressPicker checks it.
     */
    private boolean dataReady = false;
    private static final int MSG_LOAD_START = 0x0001;
    private static final int MSG_LOAD_DONE = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * A Handler built without a Looper binds to the Looper of the constructing thread, so this
     * object must be created on a thread with a Looper, and every message below is handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_START:
                    if (loadThread == null) {
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the handler thread; the parsed lists reach the UI side
                                // only through the MSG_LOAD_DONE message.
                                parseAddressData();
                            }
                        });
                        loadThread.start();
                    }
                    break;
                case MSG_LOAD_DONE:
                    dataReady=true;
                    break;
                case MSG_LOAD_FAILED:
                    // Shown after a JSON parse failure. parseAddressData still sends MSG_LOAD_DONE
                    // afterwards, so dataReady becomes true with whatever was parsed.
                    ToastUtils.show("(MIXSDK)数据初始化失败！");
                    break;
            }
        }
    };

    public DataTimeSelectUtil(Context context) {
        mContext = context;
    }

    public void preloadData() {
        mHandler.sendEmptyMessage(MSG_LOAD_START);
    }

    public void showAddressPicker() {
        // 城市数据加载完成后才能显示
        if (dataReady){
            buildAddressPicker();
        }else {
            ToastUtils.show("(MIXSDK)数据初始化中，稍后再试！");
        }
    }

    /**
     * Creates a new OptionsPickerView on every call and wires its custom layout buttons. It then
     * docks the dialog to the screen bottom and fills the wheels with the three aligned lists
     * before showing it.
     */
    private void buildAddressPicker() {
        String layoutName = SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? "mixsdk_dialog_select_address_new_land" : "mixsdk_dialog_select_address_new";
        //条件选择器初始化，自定义布局
        optionsPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            // Joins the three selected names with "-", and each part falls back to an empty string
            // when its list is empty. For example, positions 0, 1, 0 give "Province-City-Area"
            // from province 0, its city 1 and that city's area 0. A city stored with the single
            // empty area gives "Province-City-".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (provinces.size() > 0 ?
                        provinces.get(options1).getPickerViewText() : "") + "-" +
                        (cities.size() > 0 && cities.get(options1).size() > 0 ?
                                cities.get(options1).get(option2) : "") + "-" +
                        (cities.size() > 0
                                && areas.get(options1).size() > 0
                                && areas.get(options1).get(option2).size() > 0 ?
                                areas.get(options1).get(option2).get(options3) : "");
                // The selection is dropped silently if setSelectCallback was never called.
                if (callback != null) {
                    callback.selectAddress(tx);
                }
            }
        }).setLayoutRes(ReflectResource.getInstance(mContext).getLayoutId(layoutName), new CustomListener() {

            @Override
            public void customLayout(View v) {
                // Views are found by resource name through ReflectResource, so the chosen layout
                // must hold views with these two ids, and both must be TextViews for the casts to
                // succeed.
                final TextView tvSubmit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v, "mixsdk_id_btn_confirm");
                TextView ivCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v, "mixsdk_id_btn_cancel");

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel positions to the select listener
                        // built above; dismiss follows, so the dialog closes after the callback
                        // has run.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog without reaching the select listener, so the
                        // callback hears nothing.
                        optionsPicker.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setTitleText("城市选择")
                .setLineSpacingMultiplier(2f)
                .setDividerColor(Color.TRANSPARENT)
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#4D4D4D"))
                .build();

        //设置显示在底部
        final Dialog mDialog = optionsPicker.getDialog();
        // When a dialog is present, the picker container is stretched to full width with zero side
        // margins and pinned to the bottom, so it shows as a sheet.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            optionsPicker.getDialogContainerLayout().setLayoutParams(params);

            final Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(mContext).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
                dialogWindow.setGravity(Gravity.BOTTOM);
                //改变背景透明度
                dialogWindow.setDimAmount(0.3f);
                //改变输入法影响
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        // The lists are passed exactly as parseAddressData built them, so position i in provinces,
        // cities and areas refers to the same province, and position j inside it to the same city.
        optionsPicker.setPicker(provinces, cities, areas);
        optionsPicker.show();
    }

    /**
     * Runs on the worker thread. It reads the raw resource mixsdk_province as a JSON array of
     * provinces and flattens it into one cities row and one areas row per province, each with one
     * slot per city. It then posts MSG_LOAD_DONE.
     */
    private void parseAddressData() {
        String address = new RawResourceReader().readRawResource(mContext, "mixsdk_province");
        provinces = parseJsonBeans(address);
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> temp = new ArrayList<>();
            // This local list shadows the field of the same name, so the field is reached as
            // this.areas below.
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getCityList().size(); j++) {
                temp.add(provinces.get(i).getCityList().get(j).getName());
                ArrayList<String> areas2 = new ArrayList<>();
                // A city with a null or empty area list gets one empty string, so every city's
                // area list has at least one row for the third wheel.
                if (provinces.get(i).getCityList().get(j).getArea() == null || provinces.get(i).getCityList().get(j).getArea().size() == 0) {
                    areas2.add("");
                } else {
                    areas2.addAll(provinces.get(i).getCityList().get(j).getArea());
                }
                areas.add(areas2);
            }
            cities.add(temp);
            this.areas.add(areas);
        }
        // Posted even when parseJsonBeans failed; the lists then hold only what was parsed before
        // the error.
        mHandler.sendEmptyMessage(MSG_LOAD_DONE);
    }

    /**
     * Parses each array element separately with Gson into a JsonBean. Any exception, including
     * invalid JSON in result, stops the loop and queues MSG_LOAD_FAILED. The beans parsed so far
     * are still returned, which may be none.
     */
    public ArrayList<JsonBean> parseJsonBeans(String result) {
        ArrayList<JsonBean> provinceList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean provinceBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                provinceList.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return provinceList;
    }

    /**
     * Clears only messages already queued. A worker thread that is already parsing keeps running
     * and can still post MSG_LOAD_DONE afterwards.
     */
    public void destroy(){
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setSelectCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a fresh date picker on every call. It starts at the date parsed from birth and is
     * limited to 1 January 1950 through 31 December 2050.
     */
    public void showTimePicker(String birth) {
        String layoutName = SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? "mixsdk_dialog_select_time_new_land" : "mixsdk_dialog_select_time_new";
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // The long returned by DateUtils.parseDate is used as epoch milliseconds for the initial
        // wheel position.
        calendar.setTimeInMillis(DateUtils.parseDate(birth));
        Calendar startDate = Calendar.getInstance();
        // Calendar.set with year, month and day leaves the other fields alone, so both range
        // bounds keep the current time of day.
        startDate.set(1950, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);
        timePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the date part reaches the callback; for example, 5 March 1990 becomes
                // "1990-03-05".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String date0 = simpleDateFormat.format(date);
                if (callback != null) {
                    callback.selectTime(date0);
                }
            }
        })
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(ReflectResource.getInstance(mContext).getLayoutId(layoutName), new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Same button wiring as the address picker: confirm passes the selected
                        // date to the listener and then closes the dialog, while cancel only
                        // closes it.
                        final TextView tvSubmit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v, "mixsdk_id_btn_confirm");
                        TextView ivCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v, "mixsdk_id_btn_cancel");

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .isCenterLabel(false)
                .setDividerColor(Color.TRANSPARENT)
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#4D4D4D"))
                .build();
        //设置显示在底部
        final Dialog mDialog = timePicker.getDialog();
        // Same bottom-sheet placement and window settings as in buildAddressPicker.
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            final Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(mContext).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
                dialogWindow.setGravity(Gravity.BOTTOM);
                //改变背景透明度
                dialogWindow.setDimAmount(0.3f);
                //改变输入法影响
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        timePicker.show();
    }

    /**
     * Receives picker results: a yyyy-MM-dd date from showTimePicker, or a dash-joined province,
     * city and area string from showAddressPicker.
     */
    public interface SelectCallback {
        void selectTime(String time);

        void selectAddress(String address);
    }
}
