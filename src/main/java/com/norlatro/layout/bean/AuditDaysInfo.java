/*
 * Holds a single string value, auditDays, with a getter, a setter and a toString that prints it in
 * quotes.
 */
package com.norlatro.layout.bean;

public class AuditDaysInfo {
    /**
     * 审核时间
     **/
    private String auditDays;

    public String getAuditDays() {
        return auditDays;
    }

    public void setAuditDays(String auditDays) {
        this.auditDays = auditDays;
    }

    @Override
    public String toString() {
        return "AuditDaysInfo{" +
                "auditDays='" + auditDays + '\'' +
                '}';
    }
}
