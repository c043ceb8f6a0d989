package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;

import stubserver.MixLoginApi;

/**
 * What a player does in the gift and welfare tabs of the user centre: opens a tab, reads the
 * page on top (or the tab shown inside it), taps texts, list rows and counts.
 */
public final class CentreSteps {

    private CentreSteps() {
    }

    /** A new player, logged in, whose level-5 role has entered the game. */
    public static GameActivity playing(String user) throws Exception {
        MixLoginApi.addUser(user, "pass1234");
        GameActivity game = UserCentreSteps.loggedIn(user, "pass1234");
        game.submitRole("createrole", "5");
        Device.pump(1000);
        return game;
    }

    /** Opens the user centre from the float logo, on the named tab. */
    public static Float$TransPluginActivity open(GameActivity game, String tab) {
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(centre.getWindow().getDecorView(), tab);
        return centre;
    }

    /** The page on top of the current tab. */
    public static Fragment page(Float$TransPluginActivity centre) {
        ViewPager tabs = UserCentreSteps.byId(centre.getWindow().getDecorView(), "mixsdk_float_view_pager");
        BaseHViewPagerFragment tab = (BaseHViewPagerFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem());
        return tab.mFragments.get(tab.mIndex);
    }

    /** The page on top, or for a page of tabs (issue records, titles) the tab it shows. */
    public static View shown(Float$TransPluginActivity centre) {
        View page = page(centre).getView();
        ViewPager pager = find(page, ViewPager.class);
        return pager == null ? page : ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Waits until what is shown has the text; returns it. */
    public static String sees(Float$TransPluginActivity centre, String text) {
        Device.waitFor(() -> Device.describe(shown(centre)).contains(text), 10000);
        String screen = Device.describe(shown(centre));
        assertTrue("no " + text + " on " + screen, screen.contains(text));
        return screen;
    }

    /** Taps the text on the page on top (a tab title of it too). */
    public static void tap(Float$TransPluginActivity centre, String text) {
        tap(page(centre).getView(), text);
    }

    /** Taps the view showing the text under root (the clickable view holding it). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " on " + Device.describe(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.pump(1500);
    }

    /** Taps the row of the list shown that holds the text. */
    public static void tapRow(Float$TransPluginActivity centre, String text) {
        Device.waitFor(() -> find(shown(centre), text) != null, 5000);
        View view = find(shown(centre), text);
        assertNotNull("no " + text + " on " + Device.describe(shown(centre)), view);
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        AbsListView list = (AbsListView) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Device.pump(1500);
    }

    /** Taps the button (by its text) in the row of the list shown that holds the row's text. */
    public static void tapInRow(Float$TransPluginActivity centre, String row, String button) {
        View view = find(shown(centre), row);
        assertNotNull("no " + row + " on " + Device.describe(shown(centre)), view);
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        tap(view, button);
    }

    /** Pulls the list shown down, as a player refreshes it. */
    public static void refresh(Float$TransPluginActivity centre) {
        find(shown(centre), PullToRefreshLayout.class).autoRefresh();
        Device.pump(1500);
    }

    /** The count field of a row of the list of items with counts, scrolled into view. */
    public static EditText count(Float$TransPluginActivity centre, int position) {
        ListView list = find(shown(centre), ListView.class);
        list.setSelection(position);
        Device.pump(100);
        return UserCentreSteps.byId(list.getChildAt(position - list.getFirstVisiblePosition()), "mixsdk_et_apply_num");
    }

    /** The view with this id on the page on top. */
    public static <T extends View> T view(Float$TransPluginActivity centre, String id) {
        return UserCentreSteps.byId(page(centre).getView(), id);
    }

    /** The first visible text view showing the text (spaces around it aside). */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        return com.norlatro.layout.login.LoginSteps.find(root, type);
    }
}
