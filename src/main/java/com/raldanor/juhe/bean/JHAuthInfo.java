/*
 * Mutable carrier of sixteen String settings, the type IAuth.auth takes. It does no parsing or
 * checking, so values such as Debug, FullScreen and Switch are kept as text and any field may be
 * null. Each field has a plain getter and setter, and toString lists them all.
 */
package com.raldanor.juhe.bean;

public class JHAuthInfo {
    /**
     * Fields start with a capital letter while setter parameters start lowercase, so most setters
     * assign by plain name without this.
     */
    private String AppVersion;
    private String GameName;
    private String GameId;
    private String Debug;
    private String Param;
    private String ScreenType;
    private String FullScreen;
    private String Switch;
    private String Pid;
    private String PKey;
    private String Introduction;
    private String SourceId;
    private String Other;
    private String ResApkPath;
    private String DeepChannel;
    private String ChannelKey;

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion( String appVersion ) {
        AppVersion = appVersion;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName( String gameName ) {
        GameName = gameName;
    }

    public String getGameId() {
        return GameId;
    }

    public void setGameId( String gameId ) {
        GameId = gameId;
    }

    public String getDebug() {
        return Debug;
    }

    public void setDebug( String debug ) {
        Debug = debug;
    }

    public String getParam() {
        return Param;
    }

    public void setParam( String param ) {
        Param = param;
    }

    public String getScreenType() {
        return ScreenType;
    }

    public void setScreenType( String screenType ) {
        ScreenType = screenType;
    }

    public String getFullScreen() {
        return FullScreen;
    }

    public void setFullScreen( String fullScreen ) {
        FullScreen = fullScreen;
    }

    public String getSwitch() {
        return Switch;
    }

    /**
     * The parameter is aSwitch because switch is a Java keyword; the field Switch differs from it
     * only by case, which is legal.
     */
    public void setSwitch( String aSwitch ) {
        Switch = aSwitch;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid( String pid ) {
        Pid = pid;
    }

    public String getPKey() {
        return PKey;
    }

    /**
     * Here the parameter has the field's own name, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setPKey( String PKey ) {
        this.PKey = PKey;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction( String introduction ) {
        Introduction = introduction;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId( String sourceId ) {
        SourceId = sourceId;
    }

    public String getOther() {
        return Other;
    }

    public void setOther( String other ) {
        Other = other;
    }

    public String getResApkPath() {
        return ResApkPath;
    }

    public void setResApkPath( String resApkPath ) {
        ResApkPath = resApkPath;
    }

    public String getDeepChannel() {
        return DeepChannel;
    }

    public void setDeepChannel( String deepChannel ) {
        DeepChannel = deepChannel;
    }

    public String getChannelKey() {
        return ChannelKey;
    }

    public void setChannelKey( String channelKey ) {
        ChannelKey = channelKey;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, each in single quotes; a null field
        // prints as null through string concatenation, so this never throws.
        return "JHAuthInfo{" +
                "AppVersion='" + AppVersion + '\'' +
                ", GameName='" + GameName + '\'' +
                ", GameId='" + GameId + '\'' +
                ", Debug='" + Debug + '\'' +
                ", Param='" + Param + '\'' +
                ", ScreenType='" + ScreenType + '\'' +
                ", FullScreen='" + FullScreen + '\'' +
                ", Switch='" + Switch + '\'' +
                ", Pid='" + Pid + '\'' +
                ", PKey='" + PKey + '\'' +
                ", Introduction='" + Introduction + '\'' +
                ", SourceId='" + SourceId + '\'' +
                ", Other='" + Other + '\'' +
                ", ResApkPath='" + ResApkPath + '\'' +
                ", DeepChannel='" + DeepChannel + '\'' +
                ", ChannelKey='" + ChannelKey + '\'' +
                '}';
    }
}
