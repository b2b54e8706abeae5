package com.zenneren.mobile.ta.android.utilities;

public class TextFormatter {

    /**
     * Sign text as spoken sentences: line breaks become sentence breaks and runs of spaces become
     * single spaces.
     */
    public static String formatMessageSign(String text) {
        if (text == null) return null;
        return text.replaceAll("\\s*[\\r\\n]+\\s*", ". ")
                .replaceAll("\\s{2,}", " ")
                .trim();
    }
}
