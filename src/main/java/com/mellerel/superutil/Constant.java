package com.mellerel.superutil;

public class Constant {
    public static final String tagWarn = "MellerelWarn";
}
