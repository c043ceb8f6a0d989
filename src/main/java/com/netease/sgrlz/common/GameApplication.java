/*
 * Subclasses SuperApplication without adding members, inheriting all of its behavior.
 */
package com.netease.sgrlz.common;

import com.mellerel.application.SuperApplication;

public class GameApplication extends SuperApplication {
}
