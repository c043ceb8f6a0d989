/*
 * Builds the JSON body for a rebate issue list request. Callers set the filter and paging fields,
 * then call toJsonString, which copies them into a JSONObject and returns its text. rebateApplyId
 * is the only field the code writes conditionally, adding it only when it holds a positive value.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利申请列表请求参数
 */

public class RebateIssueListRequestBody {

    private String roleId;
    private int pageSize;
    private int gearId;
    private String serverId;
    /**
     * issueStatus, gearId and the paging ints default to 0 and are always sent, so the receiver
     * cannot tell 0 apart from a value that was never set.
     */
    private int issueStatus;
    private String platId;
    private String playerAccount;
    private int currentPage;
    private String originalGamePid;
    /**
     * Treated as absent when 0 or negative: toJsonString leaves its key out then.
     */
    private int rebateApplyId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public int getRebateApplyId() {
        return rebateApplyId;
    }

    public void setRebateApplyId(int rebateApplyId) {
        this.rebateApplyId = rebateApplyId;
    }

    /**
     * String fields that are null vanish from the output, since org.json removes a key put with a
     * null value.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roleId", roleId);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("issueStatus", issueStatus);
        jsonObject.put("platId", platId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("originalGamePid", originalGamePid);
        // Example: rebateApplyId 12 adds rebateApplyId: 12, while the default 0 or a negative such
        // as -1 skips the put, so the key is missing.
        if (rebateApplyId > 0) {
            jsonObject.put("rebateApplyId", rebateApplyId);
        }
        return jsonObject.toString();
    }

}
