package com.zenbefen.android.factory.bean;

/**
 * The answer of a check-in (userInfo/m_membersign): status "1" when checked in now, and the credits it earned.
 */
public class CheckInBean {
    /**
     * Compare with "1".equals(status), since status is a String and is null until set.
     */
    private String status;
    /**
     * The credits are text; parse them before adding them to a total.
     */
    private String copywriting_credit;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
