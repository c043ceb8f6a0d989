package com.dranolix.bridgecsdk;

import android.content.Context;

import com.dranolix.gamesdk.bridge.AppLifeProxy;
import com.dranolix.gamesdk.bridge.AuthProxy;
import com.dranolix.gamesdk.bridge.GetInfoProxy;
import com.dranolix.gamesdk.bridge.LoginProxy;
import com.dranolix.gamesdk.bridge.OtherProxy;
import com.dranolix.gamesdk.bridge.PayProxy;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.model.PlugnConfig;
import com.dranolix.gamesdk.utils.JSONHelper;
import com.netease.sgrlz.common.GameApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's application started with path A's module list (the README's ouni_module.info for
 * bridgecsdk) instead of the shipped one: ComponentFactory loads assets/ouni_module.info only
 * while its module map is empty, so the list is put there before the app's hooks run.
 * {@link #restore} gives the factory back the shipped list, for the tests that follow.
 */
public class PathAApplication extends GameApplication {

    public static final String MODULES = "["
            + "{\"type\": 1, \"plugnName\": \"com.dranolix.bridgecsdk.DKPAuth\"},"
            + "{\"type\": 2, \"plugnName\": \"com.dranolix.bridgecsdk.DKPLogin\"},"
            + "{\"type\": 3, \"plugnName\": \"com.dranolix.bridgecsdk.DKPPay\"},"
            + "{\"type\": 4, \"plugnName\": \"com.dranolix.bridgecsdk.DKPGetInfo\"},"
            + "{\"type\": 5, \"plugnName\": \"com.dranolix.bridgecsdk.DKPAppLife\"},"
            + "{\"type\": 6, \"plugnName\": \"com.dranolix.bridgecsdk.DKPOther\"}]";

    @Override
    protected void attachBaseContext(Context base) {
        try {
            load(MODULES);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** Hands the factory the shipped list again (read from assets by the factory itself). */
    public static void restore(Context context) throws Exception {
        load(null);
        ComponentFactory.getInstance().init(context);
        initProxies();
    }

    @SuppressWarnings("unchecked")
    private static void load(String list) throws Exception {
        Field field = ComponentFactory.class.getDeclaredField("modules");
        field.setAccessible(true);
        Map<Integer, String> modules = (Map<Integer, String>) field.get(ComponentFactory.getInstance());
        modules.clear();
        if (list != null) {
            for (PlugnConfig config : (List<PlugnConfig>) JSONHelper.parseCollection(list, ArrayList.class, PlugnConfig.class)) {
                modules.put(config.getType(), config.getPlugnName());
            }
            initProxies();
        }
    }

    /** OUniApi creates the components once per process; a new list needs them made again. */
    private static void initProxies() {
        AuthProxy.getInstance().init();
        LoginProxy.getInstance().init();
        PayProxy.getInstance().init();
        GetInfoProxy.getInstance().init();
        AppLifeProxy.getInstance().init();
        OtherProxy.getInstance().init();
    }
}
