/*
 * Read-only row data with getters only; status is text and statusCode a number, kept as separate
 * fields.
 */
package com.jy.taofanfan.bean;

/**
 * One evaluation row: what was sold, the trade details under it, and the buyer's verdict, whose
 * code is -1, 0 or 1.
 */
public class EvaluateItem {
    private String title;
    private String subtitle;
    private String status;
    /**
     * Holds 0 when never set.
     */
    private int statusCode;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
