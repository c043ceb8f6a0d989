package com.taltevia.pickwheellibrary.pickview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.resloader.ResSetting;
import com.norlatro.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.norlatro.layout.widget.selectzoneutils.WheelView;
import com.taltevia.pickwheellibrary.pickview.configure.PickerOptions;

import java.util.List;

/**
 * 选择器的公共部分：加载自定义布局、弹窗或贴在页面底部显示、创建滚轮
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private Dialog dialog;
    protected final LinearLayout wheelsContainer;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        Context resContext = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
        LayoutInflater.from(resContext).inflate(options.layoutRes, contentContainer);
        View customView = contentContainer.getChildAt(0);
        wheelsContainer = ReflectResource.getInstance(context).getWidgetView(customView, "mixsdk_picker_wheels");
        TextView title = ReflectResource.getInstance(context).getWidgetView(customView, "mixsdk_picker_title");
        if (title != null && options.titleText != null) {
            title.setText(options.titleText);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(customView);
        }

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * 创建一个按配置设置好样式的滚轮并加入滚轮容器
     */
    protected WheelView addWheel(boolean cyclic) {
        WheelView wheel = new WheelView(options.context);
        wheel.setCyclic(cyclic);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setTextColors(options.textColorOut, options.textColorCenter);
        wheel.setDividerColor(options.dividerColor);
        wheelsContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected ArrayWheelAdapter<String> adapter(List<?> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return new ArrayWheelAdapter<>(options.context, texts);
    }

    /**
     * 把当前选择回调给选择监听
     */
    public abstract void returnData();

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 自定义布局的容器（父布局为 FrameLayout）
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else if (options.context instanceof Activity && rootView.getParent() == null) {
            ((ViewGroup) ((Activity) options.context).getWindow().getDecorView()).addView(rootView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
