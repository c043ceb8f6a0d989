package com.mellerel.application;

import com.dranolix.gamesdk.api.OUniApplication;

/**
 * 游戏 Application 的基类：经 OUniApplication 把 attachBaseContext / onCreate / onConfigurationChanged 交给 OUniApi
 */
public class SuperApplication extends OUniApplication {
}
