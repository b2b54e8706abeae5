/*
 * Read-only menu alert: a title and HTML content read from html_content.
 */
package com.zenneren.mobile.ta.android.json;

public class MenuAlert {

    private String title;
    private String html_content;

    public String getTitle() {
        return title;
    }

    public String getHtmlContent() {
        return html_content;
    }
}
