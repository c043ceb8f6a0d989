/*
 * Plain holder of one account's points state for an activity. It keeps an id, an applied flag,
 * four issue-status counts, the activity name, a points balance kept as a double and the
 * activity's start status. It has only getters and setters with no checks, so every field keeps
 * its Java default (0, false or null) until set. Unlike most classes beside it, it does not
 * implement Serializable.
 */
package com.norlatro.layout.bean.welfare;

public class AccountIntegralInfo {
    private int id;
    /**
     * The applied flag is stored on its own; nothing here ties it to the issue counts below.
     */
    private boolean hasApply;

    /**
     * The four issue counts are independent ints; nothing keeps them consistent with one another
     * or stops them going below zero.
     */
    private int unIssueCount;
    private int successIssueCount;
    private int failIssueCount;
    private int ingIssueCount;

    private String activeName;
    /**
     * Held as a double, so fractional point amounts such as 12.5 are kept as given.
     */
    private double integral;
    /**
     *  0未开始 1进行中 2.结束
     */
    private int activeBeginStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasApply() {
        return hasApply;
    }

    public void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public void setActiveBeginStatus(int activeBeginStatus) {
        this.activeBeginStatus = activeBeginStatus;
    }
}
