/*
 * Reads and writes XML as plain strings: value() finds the first matching element by regex, keeps
 * CDATA sections verbatim and decodes the five named entities and numeric references elsewhere,
 * while Out appends literal tags and escaped text in the order it is called.
 */
package stubserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String-level XML helpers for the stand-in server.
 *
 * <p>Reading: the app builds its Parameters and AppInfo by concatenation, mostly without escaping,
 * sometimes with CDATA and once with a stray space in a closing tag, so values are taken leniently
 * with {@code <Tag>(.*?)</Tag\s*>}. Writing: replies must be read by a flat pull parser and by a
 * "first {@code <Tag>} to {@code </Tag>}" substring helper, so every element is written literally,
 * without attributes, and text is escaped.
 */
final class Xml {

    private Xml() {
    }

    /** Text of the first {@code <tag>} element, CDATA stripped and entities decoded; "" if absent. */
    static String value(String xml, String tag) {
        if (xml == null) {
            return "";
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "\\s*>(.*?)</" + Pattern.quote(tag) + "\\s*>",
                Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return "";
        }
        String raw = m.group(1);
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int cdata = raw.indexOf("<![CDATA[", pos);
            if (cdata < 0) {
                out.append(unescape(raw.substring(pos)));
                break;
            }
            out.append(unescape(raw.substring(pos, cdata)));
            int end = raw.indexOf("]]>", cdata + 9);
            if (end < 0) {
                out.append(raw.substring(cdata + 9));
                break;
            }
            out.append(raw, cdata + 9, end);
            pos = end + 3;
        }
        return out.toString().trim();
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 10) {
                String ent = s.substring(i + 1, semi);
                String rep = null;
                switch (ent) {
                    case "lt": rep = "<"; break;
                    case "gt": rep = ">"; break;
                    case "amp": rep = "&"; break;
                    case "quot": rep = "\""; break;
                    case "apos": rep = "'"; break;
                    default:
                        try {
                            if (ent.startsWith("#x") || ent.startsWith("#X")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
                            } else if (ent.startsWith("#")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
                            }
                        } catch (RuntimeException e) {
                            rep = null;
                        }
                }
                if (rep != null) {
                    out.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /** Minimal writer: literal tags, escaped text, no attributes. */
    static final class Out {
        private final StringBuilder sb = new StringBuilder();

        Out open(String tag) {
            sb.append('<').append(tag).append('>');
            return this;
        }

        Out close(String tag) {
            sb.append("</").append(tag).append('>');
            return this;
        }

        Out el(String tag, Object value) {
            return open(tag).text(value == null ? "" : String.valueOf(value)).close(tag);
        }

        Out text(String value) {
            sb.append(escape(value));
            return this;
        }

        Out raw(String xml) {
            sb.append(xml);
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}
