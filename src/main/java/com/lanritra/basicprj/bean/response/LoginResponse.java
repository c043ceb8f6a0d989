/*
 * A login response extending ResultWrapper, carrying a game name, a user name, two separate
 * tokens, a game id, an H5SpeedConfig object and a data field. Every field is set and read only
 * through plain accessors with no checks.
 */
package com.lanritra.basicprj.bean.response;

import com.raldanor.juhe.bean.H5SpeedConfig;

public class LoginResponse extends ResultWrapper {

    private String gamename;
    /**
     * token and gameToken are separate fields, so setting one leaves the other unchanged.
     */
    private String token;
    private String username;
    private String gameId19196;
    private String gameToken;
    private H5SpeedConfig h5SpeedConfig;

    /**
     * Here data is a String, unlike the object-typed data payloads of the other ResultWrapper
     * subclasses in this package.
     */
    private String data;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGameId19196() {
        return gameId19196;
    }

    public void setGameId19196(String gameId19196) {
        this.gameId19196 = gameId19196;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public H5SpeedConfig getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(H5SpeedConfig h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }
}
