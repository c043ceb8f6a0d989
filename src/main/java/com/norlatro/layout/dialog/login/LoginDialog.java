/*
 * Shows the password login form, prefilled from the constructor arguments, with a dropdown of
 * saved accounts read from UserInfoDao and an optional scrolling advert. The saved-account list is
 * one ArrayList shared by the adapter, by the selection marking in toggleAccountList and by the
 * position lookup in onItemClick, so its order must match what the list shows. The login button
 * hands off to LoginManager. The forgot-password, register and other-login buttons call
 * DialogManager.dismissTextDialog before opening the next dialog. Cancelling reports onLoginCancel
 * to the registered login callback, and detaching cancels the advert load.
 */
package com.norlatro.layout.dialog.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.adapter.AccountAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginManager;
import com.norlatro.layout.stats.AdClickStat;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.ScrollTextView;

import java.util.ArrayList;

/**
 * 密码登录
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These widgets are public so other code can reach them directly; fillCredentials does so
     * through DialogManager's text dialog.
     */
    public EditText accountInput;
    public ImageView accountSelectButton;
    public EditText passwordInput;
    public TextView forgotButton;
    public TextView confirmButton;
    public TextView registerButton;
    public TextView otherLoginButton;
    public LinearLayout advertLayout;
    public ScrollTextView advertText;
    public TextView tvTitle;
    public ImageView titleLogo;

    /**
     * Created lazily on the first toggleAccountList call and reused afterwards.
     */
    private PopupWindow accountPopup;
    private View popupView;
    /**
     * Loaded once in initData. The adapter is given this same list, so flag changes made here show
     * after notifyDataSetChanged.
     */
    private ArrayList<UserInfo> userList;
    private AccountAdapter accountAdapter;
    private ListView accountListView;

    /**
     * Hold the current credentials: set from the constructor, then replaced by list picks and by
     * non-empty values passed to fillCredentials.
     */
    private String account;
    private String password;

    /**
     * One LoginManager per dialog; it loads the advert for this dialog and performs the password
     * login.
     */
    private LoginManager loginPresenter;

    public LoginDialog(Context context, String account, String password) {
        super(context);
        setCancelable(true);
        this.account = account;
        this.password = password;
        this.loginPresenter = new LoginManager();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login");
    }

    @Override
    public void initViews() {

        // initView must run first because initData and initListener use the widgets it assigns.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_title");
        titleLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_title");
        accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_account");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_passwd");
        accountSelectButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_account_select");
        forgotButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_forgot");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_confirm");
        registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_register");
        otherLoginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_other");
        advertLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_layout_advert");
        advertText = (ScrollTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_advert");
        // The popup layout is inflated separately from the dialog content, so the account ListView
        // is looked up inside popupView.
        popupView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_pop_account_list");
        accountListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(popupView, "mixsdk_layout_pop_account_lv");

        ValidationUtils.setNoSpaceFilter(accountInput);
        ValidationUtils.setNoSpaceFilter(passwordInput);

        // Because the check is written as "1".equals, a null status hides the button just like any
        // value other than "1".
        if ("1".equals(UserSession.getNowTimeInfo().getBoxLoginStatus())) { // 盒子登录开关
            otherLoginButton.setVisibility(View.VISIBLE);
        } else {
            otherLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // A null or empty prefill becomes an empty string in both fields.
        accountInput.setText(TextUtils.isEmpty(account) ? "" : account);
        passwordInput.setText(TextUtils.isEmpty(password) ? "" : password);

        // 加载用户列表
        UserInfoDao userDao = new UserInfoDao(mContext);
        // The DAO is closed right after the read. The list stays in memory and is not reloaded
        // while the dialog exists.
        userList = userDao.getAllUsers();
        userDao.close();
        accountAdapter = new AccountAdapter(mContext, userList);
        accountListView.setAdapter(accountAdapter);

        // 显示界面顶部logo
        if (TextUtils.isEmpty(UserSession.getNowTimeInfo().getLogo())) {
            // Without a logo URL the text title shows; otherwise the text title is hidden and the
            // logo image is loaded into titleLogo.
            tvTitle.setVisibility(View.VISIBLE);
            titleLogo.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            titleLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(UserSession.getNowTimeInfo().getLogo(), titleLogo, true);
        }

        // 账号列表显示判定
        if (userList.size() > 1) {
            // The selector shows only with two or more saved accounts; with zero or one there is
            // nothing to choose.
            accountSelectButton.setVisibility(View.VISIBLE);
        } else {
            accountSelectButton.setVisibility(View.GONE);
        }

        // 加载广告
        loginPresenter.loadAdvert(this);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                // Closes through DialogManager, then tells the registered login callback that the
                // user cancelled; with no callback set, only the close happens.
                DialogManager.getInstance().dismissTextDialog();

                if (CallbackHolder.getInstance().getLoginCallBack() != null) {
                    CallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
                }
            }
        });
        accountSelectButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
    }

    /**
     * 显示或隐藏账号列表
     */
    private void toggleAccountList() {

        // Despite its name, this always opens the list. The arrow turns from 0 to -180 degrees
        // over 500 ms here and turns back in the dismiss listener.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(accountSelectButton, "rotation", 0f, -180f);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        String account = accountInput.getText().toString();
        // Only the saved entry whose account equals the typed text is flagged; with an empty field
        // the earlier flags are left as they were.
        if (!TextUtils.isEmpty(account)) {
            for (UserInfo info : userList) {
                if (account.equals(info.getAccount())) {
                    info.setLoginSelect(true);
                } else {
                    info.setLoginSelect(false);
                }
            }
        }
        accountAdapter.notifyDataSetChanged();

        // The popup is built once at 234 by 158 dp converted to pixels. Setting a background
        // drawable along with outside-touchable lets a touch outside the popup dismiss it.
        if (accountPopup == null) {
            accountPopup = new PopupWindow(popupView, DensityUtils.dip2px(mContext, 234), DensityUtils.dip2px(mContext, 158), true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_transparent"));
            accountPopup.setFocusable(true);
        }

        // 显示账号列表
        accountPopup.showAsDropDown(accountInput, 0, 0);

        // 账号列表被关闭回调
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by outside touch, a list pick or dismissAccountList,
                // runs this and turns the arrow back.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(accountSelectButton, "rotation", -180f, 0f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        });
        accountAdapter.notifyDataSetChanged();
    }

    /***
     * 隐藏账号列表
     */
    public void dismissAccountList() {
        // Does nothing if the list has never been opened.
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    /**
     * 界面点击事件
     */
    @Override
    public void onClick(View view) {

        // Each branch compares view ids, so each clickable view needs a distinct id.
        if (view.getId() == accountSelectButton.getId()) {
            toggleAccountList(); // 显示账号列表
        } else if (view.getId() == forgotButton.getId()) {
            DialogManager.getInstance().dismissTextDialog();
            DialogManager.getInstance().showAlertDialog(mContext); // 找回密码
        } else if (view.getId() == confirmButton.getId()) {
            // The raw field text goes to loginByPassword; this dialog makes no checks of its own.
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            loginPresenter.loginByPassword(mContext, accountInput.getText().toString(), passwordInput.getText().toString());
        } else if (view.getId() == registerButton.getId()) {
            DialogManager.getInstance().dismissTextDialog();
            DialogManager.getInstance().showTipDialog(mContext); // 注册
        } else if (view.getId() == otherLoginButton.getId()) {
            DialogManager.getInstance().dismissTextDialog();
            DialogManager.getInstance().showProgressDialog(mContext); // 盒子登录
        }
    }

    /**
     * 账号列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes userList directly, which works because the adapter was built on that
        // same list.
        UserInfo info = userList.get(i);
        account = info.getAccount();
        password = info.getPassword();
        accountInput.setText(info.getAccount());
        passwordInput.setText(info.getPassword());
        // Closing the popup also fires its dismiss listener, so the arrow rotates back.
        dismissAccountList();
    }

    /**
     * 更新广告数据
     */
    public void showAdvert(AdvertInfo info) {

        // With no info or no advert name, the method returns and the advert layout is not made
        // visible.
        if (info == null || TextUtils.isEmpty(info.getCarouselName())) {
            return;
        }
        advertLayout.setVisibility(View.VISIBLE);
        advertText.setText(info.getCarouselName());
        advertText.setSpeed(-3);
        advertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click with no link does nothing; otherwise the click is reported before the
                // page opens.
                if (TextUtils.isEmpty(info.getCarouselLink())) {
                    return;
                }

                new AdClickStat(mContext).reportClick(null, "1");

                ActivityLauncher.startH5Activity(mContext, "", info.getCarouselLink(), false, -1, false);
            }
        });
    }

    /**
     * 密码登录页面账号密码赋值
     */
    public void fillCredentials(String account, String password) {

        // The popup and selector are handled on DialogManager's text dialog, while the fields
        // below are set on this instance.
        DialogManager.getInstance().getTextDialog().dismissAccountList();
        DialogManager.getInstance().getTextDialog().accountSelectButton.setVisibility(View.GONE);
        // A null or empty value leaves both the field and the stored value unchanged, so a caller
        // can update one credential alone.
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
            accountInput.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            this.password = password;
            passwordInput.setText(password);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the advert load started in initData when the dialog leaves the window.
        loginPresenter.cancelAdvert();
    }
}
