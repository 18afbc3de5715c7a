package com.calnevia.utils;

/**
 * String helpers for the XML text the stack writes and reads.
 */
public class StringUtils {

    /**
     * Replaces the five XML special characters by their entities, e.g. "a<b" gives "a&lt;b".
     * null gives null.
     */
    public static String escapeXML(String s) {
        if (s == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reverse of escapeXML; also reads numeric references such as "&#38;" and "&#x26;". An
     * unknown or unterminated entity is kept as it stands. null gives null.
     */
    public static String unescapeXML(String s) {
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }

        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end = (c == '&') ? s.indexOf(';', i) : -1;
            String decoded = (end > i) ? decodeEntity(s.substring(i + 1, end)) : null;
            if (decoded != null) {
                sb.append(decoded);
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * The entity name without '&' and ';'. Returns null when it is not one of the XML entities or
     * a valid character reference.
     */
    static String decodeEntity(String name) {
        if (name.equals("amp")) {
            return "&";
        } else if (name.equals("lt")) {
            return "<";
        } else if (name.equals("gt")) {
            return ">";
        } else if (name.equals("quot")) {
            return "\"";
        } else if (name.equals("apos")) {
            return "'";
        } else if (name.startsWith("#")) {
            try {
                int codePoint = (name.startsWith("#x") || name.startsWith("#X"))
                        ? Integer.parseInt(name.substring(2), 16)
                        : Integer.parseInt(name.substring(1));
                return new String(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Used for HTTP header lines: startsWithIgnoreCase("Timeout: Second-300", "TIMEOUT") is true.
     */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
