/*
 * Part of the stand-in cell (standin.cell.CellServer), which stands in for the maker's
 * event-management server. Reads the text the console sends: values ('quoted', bare, [lists]),
 * object texts "Class; slot = value; ... END", attribute sets "{ key=value, ... }", and the
 * conditions of where clauses, which it evaluates against the slots of a cell object.
 */
package standin.cell;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Lexer turns the text into Tok objects once, recording where each ends, and the parsers consume
 * it through peek, next, accept and expect. objectText reads the class name with a Lexer, then
 * uses offset to switch back to raw substrings, so a slot value that is not quoted or bracketed is
 * taken as everything up to the next ';'. condition builds Cond closures by recursive descent: OR
 * binds loosest, then ',' or AND, then NOT and parentheses. A Cond is tested later against a
 * Subject. Comparisons use enumeration numbers when both sides have one, then numbers, and
 * otherwise text.
 */
class Baroc {

    /** A token: kind 'w' word, 'q' quoted text, or the punctuation character itself. */
    static class Tok {
        final char kind;
        final String text;

        Tok(char kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(char punct) {
            return kind == punct;
        }

        boolean isWord(String w) {
            return kind == 'w' && text.equalsIgnoreCase(w);
        }

        public String toString() {
            return text;
        }
    }

    /** Splits text into tokens. Punctuation: [ ] , ; : = ( ) { }. */
    static class Lexer {
        private final List<Tok> _toks = new ArrayList<Tok>();
        /** where each token ends in the text */
        private final List<Integer> _ends = new ArrayList<Integer>();
        private int _pos = 0;

        Lexer(String s) {
            int i = 0;
            int n = s.length();
            while (i < n) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'' || c == '"') {
                    StringBuilder sb = new StringBuilder();
                    i++;
                    while (i < n) {
                        char d = s.charAt(i);
                        if (d == c) {
                            if (i + 1 < n && s.charAt(i + 1) == c) {
                                sb.append(c);
                                i += 2;
                                continue;
                            }
                            i++;
                            break;
                        }
                        if (d == '\\' && i + 1 < n && (s.charAt(i + 1) == c || s.charAt(i + 1) == '\\')) {
                            sb.append(s.charAt(i + 1));
                            i += 2;
                            continue;
                        }
                        sb.append(d);
                        i++;
                    }
                    _toks.add(new Tok('q', sb.toString()));
                } else if ("[],;:(){}".indexOf(c) >= 0) {
                    _toks.add(new Tok(c, String.valueOf(c)));
                    i++;
                } else if (c == '=' && !(i + 1 < n && s.charAt(i + 1) == '=')) {
                    _toks.add(new Tok('=', "="));
                    i++;
                } else if ("=!<>".indexOf(c) >= 0) {
                    int j = i + 1;
                    if (j < n && s.charAt(j) == '=') {
                        j++;
                    }
                    _toks.add(new Tok('w', s.substring(i, j)));
                    i = j;
                } else {
                    int j = i;
                    while (j < n && !Character.isWhitespace(s.charAt(j))
                        && "[],;:(){}'\"=!<>".indexOf(s.charAt(j)) < 0) {
                        j++;
                    }
                    _toks.add(new Tok('w', s.substring(i, j)));
                    i = j;
                }
                if (_ends.size() < _toks.size()) {
                    _ends.add(i);
                }
            }
        }

        /** where the last token read ends in the text */
        int offset() {
            return _pos == 0 ? 0 : _ends.get(Math.min(_pos, _ends.size()) - 1);
        }

        boolean more() {
            return _pos < _toks.size();
        }

        Tok peek() {
            return more() ? _toks.get(_pos) : new Tok('$', "");
        }

        Tok next() {
            Tok t = peek();
            _pos++;
            return t;
        }

        boolean accept(char punct) {
            if (peek().is(punct)) {
                _pos++;
                return true;
            }
            return false;
        }

        boolean acceptWord(String w) {
            if (peek().isWord(w)) {
                _pos++;
                return true;
            }
            return false;
        }

        void expect(char punct) {
            if (!accept(punct)) {
                throw new IllegalArgumentException("'" + punct + "' expected at '" + peek() + "'");
            }
        }
    }

    /** A value: its text (String) or a List of values. */
    static Object value(Lexer lx) {
        if (lx.accept('[')) {
            List<Object> l = new ArrayList<Object>();
            while (!lx.accept(']')) {
                if (!lx.more()) {
                    throw new IllegalArgumentException("']' expected");
                }
                l.add(value(lx));
                lx.accept(',');
            }
            return l;
        }
        Tok t = lx.next();
        if (t.kind == 'w' || t.kind == 'q') {
            return t.text;
        }
        throw new IllegalArgumentException("value expected at '" + t + "'");
    }

    /** Parses the text of a value as the console writes it into a slot ("'a'", "[a,'b']", "12"). */
    static Object parseValue(String text) {
        Lexer lx = new Lexer(text);
        if (!lx.more()) {
            return "";
        }
        return value(lx);
    }

    static String quote(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    /** Writes a value in the quoted form of the answers. */
    static String format(Object v, boolean quoteStrings) {
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(format(o, needsQuotes((String) o) || quoteStrings));
            }
            return sb.append(']').toString();
        }
        String s = (String) v;
        return quoteStrings ? quote(s) : s;
    }

    static boolean needsQuotes(String s) {
        if (s.length() == 0) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-')) {
                return true;
            }
        }
        return false;
    }

    /** "[+ |- ]Name; slot = value; ... END": the name (or handle) and the slot values in order. */
    static class ObjectText {
        String sign = "";
        String name;
        final Map<String, Object> slots = new LinkedHashMap<String, Object>();
    }

    static ObjectText objectText(String text) {
        ObjectText o = new ObjectText();
        String t = text.trim();
        if (t.startsWith("+ ") || t.startsWith("- ")) {
            o.sign = t.substring(0, 1);
            t = t.substring(2);
        }
        Lexer lx = new Lexer(t);
        o.name = lx.next().text;
        lx.accept(';');
        int i = lx.offset();
        while (true) {
            String rest = t.substring(i).trim();
            if (rest.length() == 0 || rest.matches("(?is)END\\b.*")) {
                return o;
            }
            int eq = t.indexOf('=', i);
            if (eq < 0) {
                throw new IllegalArgumentException("'=' expected at '" + rest + "'");
            }
            String slot = t.substring(i, eq).trim();
            int v = eq + 1;
            while (v < t.length() && Character.isWhitespace(t.charAt(v))) {
                v++;
            }
            if (v < t.length() && "'\"[".indexOf(t.charAt(v)) >= 0) {
                Lexer vl = new Lexer(t.substring(v));
                o.slots.put(slot, value(vl));
                vl.accept(';');
                i = v + vl.offset();
            } else {
                // the console's data senders write values unquoted: the text up to the next ';'
                int end = t.indexOf(';', v);
                String raw = end < 0 ? t.substring(v).replaceFirst("\\s*\\bEND\\s*$", "") : t.substring(v, end);
                o.slots.put(slot, raw.trim());
                i = end < 0 ? t.length() : end + 1;
            }
        }
    }

    /** "{ key="v", key=[..], ... }" or "{lnsz = 0, format = quoted}" as a map. */
    static Map<String, Object> attributes(String text) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Lexer lx = new Lexer(text);
        lx.accept('{');
        while (lx.more() && !lx.peek().is('}')) {
            String key = lx.next().text;
            lx.expect('=');
            m.put(key, value(lx));
            lx.accept(',');
        }
        return m;
    }

    // ---------------------------------------------------------------- conditions

    /** What a condition needs to know about the object it tests. */
    interface Subject {
        /** the value of a slot (String or List), null if the object has no such slot */
        Object slot(String name);

        /** the number of a symbol of the enumeration of the slot, or null if it is no enumeration */
        Integer enumNumber(String slot, String symbol);

        /** true when class a is class b or one of its subclasses */
        boolean isa(String a, String b);
    }

    interface Cond {
        boolean test(Subject s);
    }

    /** Parses a where clause (without its brackets): tests joined by ",", AND, OR, NOT, ( ). */
    static Cond condition(String text) {
        Lexer lx = new Lexer(text);
        if (!lx.more()) {
            return s -> true;
        }
        Cond c = or(lx);
        if (lx.more()) {
            throw new IllegalArgumentException("unexpected '" + lx.peek() + "' in condition");
        }
        return c;
    }

    static Cond or(Lexer lx) {
        Cond c = and(lx);
        while (lx.acceptWord("OR")) {
            Cond a = c;
            Cond b = and(lx);
            c = s -> a.test(s) || b.test(s);
        }
        return c;
    }

    private static Cond and(Lexer lx) {
        Cond c = not(lx);
        while (lx.accept(',') || lx.acceptWord("AND")) {
            Cond a = c;
            Cond b = not(lx);
            c = s -> a.test(s) && b.test(s);
        }
        return c;
    }

    private static Cond not(Lexer lx) {
        if (lx.acceptWord("NOT")) {
            Cond c = not(lx);
            return s -> !c.test(s);
        }
        if (lx.accept('(')) {
            Cond c = or(lx);
            lx.expect(')');
            return c;
        }
        return test(lx);
    }

    private static Cond test(Lexer lx) {
        if (lx.peek().isWord("hassubstring") || lx.peek().isWord("has_substring")) {
            return hasSubstring(lx);
        }
        String slot = lx.next().text;
        if (slot.startsWith("$THIS.")) {
            slot = slot.substring(6);
        }
        lx.accept(':');
        String op = lx.next().text.toLowerCase();
        Object v = value(lx);
        final String name = slot;
        return s -> holds(s, name, op, v);
    }

    /** hassubstring or has_substring($THIS.slot, 'text' [, [IGN_CASE, IGN_BLANK]]) */
    private static Cond hasSubstring(Lexer lx) {
        lx.next();
        lx.expect('(');
        String slot = lx.next().text;
        if (slot.startsWith("$THIS.")) {
            slot = slot.substring(6);
        }
        lx.expect(',');
        String text = (String) value(lx);
        List<Object> flags = lx.accept(',') ? items(value(lx)) : new ArrayList<Object>();
        lx.expect(')');
        final boolean ignCase = flags.contains("IGN_CASE");
        final boolean ignBlank = flags.contains("IGN_BLANK");
        final String name = slot;
        return s -> {
            String a = text(s.slot(name));
            String t = text;
            if (ignBlank) {
                a = a.replaceAll("\\s", "");
                t = t.replaceAll("\\s", "");
            }
            return ignCase ? a.toLowerCase().contains(t.toLowerCase()) : a.contains(t);
        };
    }

    private static boolean holds(Subject s, String slot, String op, Object v) {
        Object a = s.slot(slot);
        if (a == null) {
            return op.equals("not_equals") || op.equals("!=") || op.equals("outside");
        }
        switch (op) {
            case "equals":
            case "==":
                return same(s, slot, a, v);
            case "not_equals":
            case "!=":
                return !same(s, slot, a, v);
            case "within":
                return items(v).stream().anyMatch(x -> same(s, slot, a, x));
            case "outside":
                return items(v).stream().noneMatch(x -> same(s, slot, a, x));
            case "contains":
                return contains(a, (String) first(v));
            case "not_contains":
                return !contains(a, (String) first(v));
            case "contained_in":
                return v instanceof List ? items(v).contains(a) : text(v).contains(text(a));
            case "contains_one_of":
                return items(v).stream().anyMatch(x -> contains(a, (String) x));
            case "contains_all":
                return items(v).stream().allMatch(x -> contains(a, (String) x));
            case "has_prefix":
                return text(a).startsWith((String) first(v));
            case "has_suffix":
                return text(a).endsWith((String) first(v));
            case "matches":
                return matches(text(a), (String) first(v));
            case "superclass_of":
                return s.isa((String) first(v), text(a));
            case "subclass_of":
                return s.isa(text(a), (String) first(v));
            case "between": {
                List<Object> l = items(v);
                return l.size() == 2 && compare(s, slot, a, l.get(0)) >= 0 && compare(s, slot, a, l.get(1)) <= 0;
            }
            case "greater_than":
            case ">":
                return compare(s, slot, a, v) > 0;
            case "smaller_than":
            case "less_than":
            case "<":
                return compare(s, slot, a, v) < 0;
            case "greater_or_equals":
            case ">=":
                return compare(s, slot, a, v) >= 0;
            case "smaller_or_equals":
            case "less_or_equals":
            case "<=":
                return compare(s, slot, a, v) <= 0;
            default:
                throw new IllegalArgumentException("unknown operator " + op);
        }
    }

    private static List<Object> items(Object v) {
        if (v instanceof List) {
            return (List<Object>) v;
        }
        List<Object> l = new ArrayList<Object>();
        l.add(v);
        return l;
    }

    private static Object first(Object v) {
        List<Object> l = items(v);
        return l.isEmpty() ? "" : l.get(0);
    }

    static String text(Object a) {
        if (a == null) {
            return "";
        }
        return a instanceof List ? format(a, false) : (String) a;
    }

    private static boolean contains(Object a, String x) {
        if (a instanceof List) {
            return ((List<?>) a).contains(x);
        }
        return ((String) a).contains(x);
    }

    private static boolean matches(String a, String pattern) {
        try {
            return a.matches(pattern) || a.contains(pattern);
        } catch (RuntimeException e) {
            return a.contains(pattern);
        }
    }

    private static boolean same(Subject s, String slot, Object a, Object v) {
        if (a instanceof List || v instanceof List) {
            return items(a).equals(items(v)) || (a instanceof List && ((List<?>) a).contains(v));
        }
        return compare(s, slot, a, v) == 0;
    }

    /** Enumerations by their numbers, numbers as numbers, all else as text. */
    static int compare(Subject s, String slot, Object a, Object v) {
        String x = text(a);
        String y = text(first(v));
        Integer ex = s.enumNumber(slot, x);
        Integer ey = s.enumNumber(slot, y);
        if (ex != null && ey != null) {
            return Integer.compare(ex, ey);
        }
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }
}
