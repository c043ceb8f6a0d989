/*
 * Shows the host app's icon and name together with an exclusive coin balance fetched
 * asynchronously, and a grid of other coin entries from the same response. onCreateView picks a
 * layout by screen orientation, then binds the widgets, builds the result callback and starts the
 * request, in that order. The callback either fills the balance and grid or switches to a no-data
 * or network-error state. The controller is kept in a field so a newer request or onDetach can
 * cancel the pending one.
 */
package com.norlatro.layout.fragment.personal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ExclusiveCoinAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ExclusiveCoinInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.request.ExclusiveCoinController;
import com.norlatro.layout.widget.GridViewWithHandF;

import java.util.ArrayList;

/**
 * 专属币
 */
public class ExclusiveCoinFragment extends BaseSimpleFragment {

	/**
	 * Receives the icon that loadAppIcon reads from the running package.
	 */
	ImageView gameIconView;
	TextView mTvGameName;
	TextView coinNameView;
	TextView coinNumView;
	TextView otherCoinView;
	/**
	 * Lists the response's other coin entries; the bottom footer is attached only when that list
	 * is non-empty.
	 */
	GridViewWithHandF coinGridView;

	/**
	 * Created in initListener and handed to the controller in initData, so initListener must run
	 * first or the request would get a null callback.
	 */
	ActionCallBack coinCallback;
	ExclusiveCoinController coinTask;

	ExclusiveCoinAdapter coinAdapter;

	private View bottomNoMoreView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both layout variants must contain every widget name that initView looks up.
		if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
			mContentView = ReflectResource.getInstance(getContext())
					.getLayoutView(
							"mixsdk_fragment_exclusive_coin_land");
		} else {
			mContentView = ReflectResource
					.getInstance(getContext())
					.getLayoutView("mixsdk_fragment_exclusive_coin");
		}
		initBaseView();
		initView();
		initListener();
		initData();
		return mContentView;
	}

	private void initView() {
		gameIconView = (ImageView) ReflectResource
				.getInstance(getContext())
				.getWidgetView(mContentView, "mixsdk_iv_game_icon");
		mTvGameName = (TextView) ReflectResource
				.getInstance(getContext())
				.getWidgetView(mContentView, "mixsdk_tv_game_name");
		coinNameView = (TextView) ReflectResource.getInstance(getContext())
				.getWidgetView(mContentView,
						"mixsdk_tv_game_coin_name");
		coinNumView = (TextView) ReflectResource.getInstance(getContext())
				.getWidgetView(mContentView,
						"mixsdk_tv_game_coin_num");
		otherCoinView = (TextView) ReflectResource.getInstance(getContext())
				.getWidgetView(mContentView,
						"mixsdk_tv_excoin_other");
		coinGridView = (GridViewWithHandF) ReflectResource.getInstance(getContext())
				.getWidgetView(mContentView,
						"mixsdk_gridview");
		// The footer is inflated on its own, outside the content view, and is added to or removed
		// from the grid on each result.
		bottomNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

		// Back pops this child fragment through the host activity, which this cast requires to be
		// Float$TransPluginActivity.
		setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});
		setTitleText("专属币");
	}

	private void initListener() {
		coinCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int what, Object obj) {
				// Every result first resets the empty state and shows the grid and label again, so
				// an earlier no-data or error view does not remain.
				hideEmptyLayout();

				coinGridView.setVisibility(View.VISIBLE);
				otherCoinView.setVisibility(View.VISIBLE);
				// Only 1 counts as success; any other code is shown as a network error and obj is
				// ignored.
				if (what == 1) {
					// The footer is removed before it may be re-added, so repeated results never
					// attach it twice.
					coinGridView.removeFooterView(bottomNoMoreView);
					ExclusiveCoinResponse response = (ExclusiveCoinResponse) obj;
					ArrayList<ExclusiveCoinInfo> otherCoinList = response
							.getOtherCoinNumList();
					// The balance is shown with two decimals, so 12.5 becomes "12.50" (decimal
					// separator per default locale).
					coinNumView.setText(String.format("%.2f",
							response.getSelfCoinNum()));
					// A null or empty list hides the grid and its label and shows the no-data
					// message with its drawable instead.
					if (otherCoinList != null && otherCoinList.size() > 0) {
						coinGridView.addFooterView(bottomNoMoreView);
						coinAdapter = new ExclusiveCoinAdapter(getContext(),
								otherCoinList);
						coinGridView.setAdapter(coinAdapter);
					} else {
						coinGridView.setVisibility(View.GONE);
						otherCoinView.setVisibility(View.GONE);
						showNoData("专属币仅用于该游戏内充值哦",ReflectResource.getInstance(getContext())
								.getDrawable("mixsdk_bg_exclusive_nodate"));
					}
				} else {
					coinGridView.setVisibility(View.GONE);
					otherCoinView.setVisibility(View.GONE);
					showNetError();

				}
			}

		};
	}

	private void initData() {
		gameIconView.setImageDrawable(loadAppIcon(getContext(), getContext().getPackageName()));
		// The session game name wins when set; otherwise the app label from the package manager is
		// shown.
		mTvGameName.setText(UserSession.getUserInfo().getGameName() != null ? UserSession.getUserInfo().getGameName() : loadAppLabel(getContext(), getContext().getPackageName()));
		coinNameView.setText("专属币");
		// A request still in flight is cancelled so its late result cannot overwrite the new one.
		if (coinTask != null) {
			coinTask.cancelPendingTask();
		}
		showLoading();
		coinTask = new ExclusiveCoinController(getContext());
		coinTask.loadExclusiveCoins(coinCallback);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling here stops the callback from touching views after the fragment leaves its
		// activity.
		if (coinTask != null) {
			coinTask.cancelPendingTask();
		}
	}

	/**
	 * 加载应用程序icon
	 *
	 * @param context
	 *            上下文
	 * @param packName
	 *            包名
	 * @return Drawable
	 */
	public static Drawable loadAppIcon(Context context, String packName) {
		// Returns null when packName is null or when any exception is thrown during the lookup.
		try {
			if (packName != null) {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(packName, 0);
				return info.loadIcon(pm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加载应用程序名字
	 *
	 * @param context
	 *            上下文
	 * @param packName
	 *            包名
	 * @return
	 */
	public String loadAppLabel(Context context, String packName) {
		// Returns an empty string when the package cannot be found.
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(packName, 0).loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
