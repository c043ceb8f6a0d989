/*
 * Holds three string values, aes, iv and rsa, in a serializable bean whose fields are read and
 * written only through plain getters and setters, with no checks, and printed together by
 * toString.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class keyInfo implements Serializable {
    private String aes ;
    private String iv ;
    private String rsa ;

    public keyInfo() {
    }

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getRsa() {
        return rsa;
    }

    public void setRsa(String rsa) {
        this.rsa = rsa;
    }

    /**
     * A null field appears as the text null inside its quotes, so a null value and the string
     * "null" print the same.
     */
    @Override
    public String toString() {
        return "keyInfo{" +
                "aes='" + aes + '\'' +
                ", iv='" + iv + '\'' +
                ", rsa='" + rsa + '\'' +
                '}';
    }
}
