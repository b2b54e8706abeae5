/*
 * Nested shapes of a traffic alert response. Alerts holds header and footer MP3 lists around an
 * array of Alert, and each Alert has an identifier, cookie, privacy, title, description and body
 * MP3s. Alerts also offers two views of alert_list: the identifiers in array order, and a lookup
 * table keyed by identifier.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.Hashtable;

public class TrafficResponse {

    public static class MP3 {

        private String mp3;

        public String getMp3() {
            return mp3;
        }
    }

    public static class Alert {

        private String identifier;
        private String cookie;
        private String privacy;
        private String alert_title;
        private String alert_desc;
        private MP3[] body_mp3;

        public String getIdentifier() {
            return identifier;
        }

        public String getCookie() {
            return cookie;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getAlert_title() {
            return alert_title;
        }

        public String getAlert_desc() {
            return alert_desc;
        }

        public MP3[] getBody_mp3() {
            return body_mp3;
        }
    }

    public static class Alerts {

        private MP3[] header_mp3;
        private MP3[] footer_mp3;
        private Alert[] alert_list;

        public MP3[] getHeader_mp3() {
            return header_mp3;
        }

        public MP3[] getFooter_mp3() {
            return footer_mp3;
        }

        public Alert[] getAlert_list() {
            return alert_list;
        }

        /**
         * Returns null rather than an empty array when alert_list is absent. The ids keep the
         * array order and may include null for alerts without an identifier.
         */
        public String[] getAlertsIDList() {
            if (alert_list == null) return null;
            String[] ids = new String[alert_list.length];
            for (int i = 0; i < alert_list.length; i++) ids[i] = alert_list[i].getIdentifier();
            return ids;
        }

        /**
         * Always returns a table, which is empty when alert_list is absent. Alerts without an
         * identifier are skipped, since Hashtable rejects null keys. On duplicate identifiers the
         * later alert replaces the earlier one; for example, ids a, null, a give one entry a
         * mapped to the third alert.
         */
        public Hashtable<String, Alert> getAlertsHash() {
            Hashtable<String, Alert> hash = new Hashtable<>();
            if (alert_list != null) {
                for (Alert alert : alert_list) {
                    if (alert.getIdentifier() != null) hash.put(alert.getIdentifier(), alert);
                }
            }
            return hash;
        }
    }
}
