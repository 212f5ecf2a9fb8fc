/*
 * Value holding a platform tag and an item id. The constructor is package-private, so only code in
 * this package builds it, and no setters exist.
 */
package com.jy.taofanfan.helper;

/**
 * A goods page recognised by ItemScriptParser: its platform and item id, and the page scripts
 * the in-app shop browser runs on it. The pages here need no script of their own, so both
 * scripts are empty and the rebate shows in the bar, not inline.
 */
public class ItemScript {
    private String platform;
    private String itemId;

    ItemScript(String platform, String itemId) {
        this.platform = platform;
        this.itemId = itemId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isInlineScript() {
        // Always false, so callers take the bar path.
        return false;
    }

    /**
     * Run when the rebate bar is shown.
     */
    public String getFirstScript() {
        // An empty string, never null, so callers can pass it on without a null check.
        return "";
    }

    /**
     * Run shortly after the page has finished loading.
     */
    public String getDelayedScript() {
        return "";
    }
}
