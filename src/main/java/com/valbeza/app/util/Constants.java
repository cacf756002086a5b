/*
 * Static constants only: fixed web page addresses and the display names of the compatibility axes.
 */
package com.valbeza.app.util;

public class Constants {

    /**
     * Web pages; callers append "?lang=..." where needed.
     */
    public static class WebUrls {
        public static final String aboutUrl = "https://www.service.example/about";
        public static final String contactUrl = "https://www.service.example/contact";
        public static final String termsUrl = "https://www.service.example/terms";
        public static final String privacyUrl = "https://www.service.example/privacy";
    }

    /**
     * moodNames has six entries, so code that indexes it must stay within 0 to 5.
     */
    public static class RelationTags {
        /**
         * Compatibility axes, in the order qinmi, jiqing, wanle, moqi, chengnuo, jiban.
         */
        public static final String[] moodNames = {"Intimacy", "Passion", "Fun", "Rapport", "Commitment", "Bond"};
    }
}
