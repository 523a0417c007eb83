/*
 * Parses JSON text by recursive descent over one string, each reader moving the shared cursor i
 * past what it read, and writes maps, collections and strings back as JSON text, any other value
 * by its toString.
 */
import java.util.*;

/** Small JSON reader and writer of the backend stand-in: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        return new Json(text).value();
    }

    private char next() {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return s.charAt(i);
    }

    /** Reads the ',' or the closing bracket after a member. */
    private char separator() {
        char c = next();
        i++;
        return c;
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            if (next() == '}') i++;
            else do {
                next();
                String k = string();
                next();
                i++; // ':'
                m.put(k, value());
            } while (separator() == ',');
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            if (next() == ']') i++;
            else do {
                l.add(value());
            } while (separator() == ',');
            return l;
        }
        if (c == '"') return string();
        for (String w : new String[]{"true", "false", "null"})
            if (s.startsWith(w, i)) {
                i += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w);
            }
        int b = i;
        while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(b, i);
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        i++;
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c != '\\') {
                b.append(c);
                continue;
            }
            c = s.charAt(i++);
            switch (c) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                }
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                quote(e.getKey().toString(), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (v instanceof Collection<?> l) {
            b.append('[');
            for (Object o : l) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(o, b);
            }
            b.append(']');
        } else if (v instanceof String str) quote(str, b);
        else b.append(v);
    }

    private static void quote(String str, StringBuilder b) {
        b.append('"');
        for (char c : str.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
