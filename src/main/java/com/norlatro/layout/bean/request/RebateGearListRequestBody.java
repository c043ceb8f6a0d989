/*
 * Builds the JSON body for a rebate gear list request: callers fill the fields through setters,
 * then call toJsonString after all values are set, since the text is built from the fields at that
 * moment and not kept. Paging travels in currentPage and pageSize.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利档位列表请求参数
 */

public class RebateGearListRequestBody {

    private String platId;
    private String roleId;
    /**
     * The int fields activeId, currentPage and pageSize start at 0 and are always written, so an
     * unset value goes out as 0.
     */
    private int activeId;
    private String serverId;
    private String originalGamePid;
    private int currentPage;
    private int pageSize;
    private String playerAccount;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Puts each field under its own name in a fresh JSONObject; org.json drops a key whose value
     * is null, so a null platId, for example, leaves platId out entirely while a pageSize of 0
     * still appears.
     */
    public String toJsonString() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", platId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("activeId", activeId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("originalGamePid", originalGamePid);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageSize", pageSize);
        return jsonObject.toString();
    }


}
