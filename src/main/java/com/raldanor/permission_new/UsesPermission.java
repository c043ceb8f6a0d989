package com.raldanor.permission_new;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.raldanor.permission_new.permissions.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 权限申请：run() 向系统申请未授予的权限；被拒绝时通过 onTips 的提示引导重新申请（或前往设置），
 * 结束时把申请、拒绝、永久拒绝（不再询问 / 需在设置中开启）、未授予、已授予的权限交给 onComplete，
 * 再按是否全部授予回调 onTrue / onFalse。
 */
public abstract class UsesPermission {

    private static final String FRAGMENT_TAG = "UsesPermission";
    private static final int REQUEST_CODE = 0x5055;

    private final Activity mActivity;
    private final Context mContext;
    private final ArrayList<String> mPermissions;
    private PermissionFragment mFragment;
    private int mRejectTimes;

    public UsesPermission(Activity activity, Context context, String... permissions) {
        mActivity = activity;
        mContext = context;
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    /**
     * 开始申请
     */
    public void run() {
        mRejectTimes = 0;
        ArrayList<String> request = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission) && !isSpecial(permission)) {
                request.add(permission);
            }
        }
        if (request.isEmpty() || Build.VERSION.SDK_INT < 23) {
            evaluate();
        } else {
            requestPermissions(request);
        }
    }

    /**
     * @return 语言：3 韩语，1 中文
     */
    public int getLanguage() {
        return "ko".equals(Locale.getDefault().getLanguage()) ? 3 : 1;
    }

    /**
     * 申请结束
     *
     * @param requestPermissions     申请的权限
     * @param rejectPermissions      被拒绝（可再次申请）的权限
     * @param rejectFinalPermissions 被永久拒绝（需在设置中开启）的权限
     * @param pressPermissions       未授予的权限（以上两者）
     * @param grantPermissions       已授予的权限
     */
    protected void onComplete(ArrayList<String> requestPermissions, ArrayList<String> rejectPermissions, ArrayList<String> rejectFinalPermissions,
                              ArrayList<String> pressPermissions, ArrayList<String> grantPermissions) {
        if (pressPermissions.isEmpty()) {
            onTrue(grantPermissions);
        } else {
            onFalse(pressPermissions, rejectPermissions, rejectFinalPermissions);
        }
    }

    /**
     * 权限全部授予
     */
    protected void onTrue(ArrayList<String> grantPermissions) {
    }

    /**
     * 存在未授予的权限
     */
    protected void onFalse(ArrayList<String> pressPermissions, ArrayList<String> rejectPermissions, ArrayList<String> rejectFinalPermissions) {
    }

    /**
     * 权限被拒绝后的提示文字，返回 null 时不提示、直接结束
     *
     * @param reject       第几次被拒绝
     * @param permissions  被拒绝的权限
     * @param reject_final true：永久拒绝，提示前往设置开启；false：提示重新申请
     */
    protected String onTips(int reject, ArrayList<String> permissions, boolean reject_final) {
        if (getLanguage() == 3) {
            return reject_final ? "권한:（" + join(permissions) + "）이 거부되었습니다. 설정에서 권한을 허용해 주세요"
                    : "권한:（" + join(permissions) + "）이 필요합니다. 권한을 허용해 주세요";
        }
        return reject_final ? "权限:（" + join(permissions) + "）已被拒绝，请在设置中开启"
                : "需要权限:（" + join(permissions) + "）才能正常使用，请允许授权";
    }

    /**
     * 提示框中取消授权后显示的文字，返回 null 时不显示
     *
     * @param cancel       第几次被拒绝
     * @param permissions  被拒绝的权限
     * @param reject_final 是否为永久拒绝
     */
    protected String onCancelTips(int cancel, ArrayList<String> permissions, boolean reject_final) {
        if (getLanguage() == 3) {
            return "권한:（" + join(permissions) + "）이 허용되지 않았습니다";
        }
        return "权限:（" + join(permissions) + "）未授权";
    }

    private String join(ArrayList<String> permissions) {
        StringBuilder s = new StringBuilder();
        for (String permission : permissions) {
            if (s.length() > 0) {
                s.append(",");
            }
            s.append(Permission.queryName(permission, getLanguage()));
        }
        return s.toString();
    }

    /**
     * 悬浮窗、修改系统设置不能通过系统弹窗申请，只能在设置中开启
     */
    private static boolean isSpecial(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) || Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                return Settings.canDrawOverlays(mContext);
            }
            if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                return Settings.System.canWrite(mContext);
            }
        }
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionFragment fragment() {
        if (mFragment == null) {
            FragmentManager manager = mActivity.getFragmentManager();
            mFragment = new PermissionFragment();
            mFragment.owner = this;
            manager.beginTransaction().add(mFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return mFragment;
    }

    private void requestPermissions(ArrayList<String> permissions) {
        fragment().requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 检查申请结果：有被拒绝的权限时提示，否则结束
     */
    private void evaluate() {
        ArrayList<String> reject = new ArrayList<>();
        ArrayList<String> rejectFinal = new ArrayList<>();
        ArrayList<String> grant = new ArrayList<>();
        classify(reject, rejectFinal, grant);
        if (reject.isEmpty() && rejectFinal.isEmpty()) {
            complete(reject, rejectFinal, grant);
            return;
        }
        mRejectTimes++;
        final boolean isFinal = reject.isEmpty();
        final ArrayList<String> permissions = isFinal ? rejectFinal : reject;
        String tips = onTips(mRejectTimes, permissions, isFinal);
        if (tips == null || mActivity.isFinishing()) {
            complete(reject, rejectFinal, grant);
            return;
        }
        boolean korean = getLanguage() == 3;
        new AlertDialog.Builder(mActivity)
                .setTitle(korean ? "알림" : "提示")
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(korean ? "권한 허용" : "去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinal) {
                            fragment().startActivityForResult(settingsIntent(permissions), REQUEST_CODE);
                        } else {
                            requestPermissions(permissions);
                        }
                    }
                })
                .setNegativeButton(korean ? "취소" : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cancelTips = onCancelTips(mRejectTimes, permissions, isFinal);
                        if (cancelTips != null) {
                            Toast.makeText(mContext, cancelTips, Toast.LENGTH_SHORT).show();
                        }
                        ArrayList<String> reject = new ArrayList<>();
                        ArrayList<String> rejectFinal = new ArrayList<>();
                        ArrayList<String> grant = new ArrayList<>();
                        classify(reject, rejectFinal, grant);
                        complete(reject, rejectFinal, grant);
                    }
                })
                .show();
    }

    private void classify(ArrayList<String> reject, ArrayList<String> rejectFinal, ArrayList<String> grant) {
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                grant.add(permission);
            } else if (!isSpecial(permission) && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                reject.add(permission);
            } else {
                rejectFinal.add(permission);
            }
        }
    }

    private Intent settingsIntent(ArrayList<String> permissions) {
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        if (permissions.size() == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions.get(0))) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        }
        if (permissions.size() == 1 && Manifest.permission.WRITE_SETTINGS.equals(permissions.get(0))) {
            return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    private void complete(ArrayList<String> reject, ArrayList<String> rejectFinal, ArrayList<String> grant) {
        if (mFragment != null) {
            mActivity.getFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
        ArrayList<String> press = new ArrayList<>(reject);
        press.addAll(rejectFinal);
        onComplete(new ArrayList<>(mPermissions), reject, rejectFinal, press, grant);
    }

    /**
     * 接收申请结果与设置页返回的不可见 Fragment
     */
    public static class PermissionFragment extends Fragment {

        UsesPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && owner != null) {
                owner.evaluate();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && owner != null) {
                owner.evaluate();
            }
        }
    }
}
