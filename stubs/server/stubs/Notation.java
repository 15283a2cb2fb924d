/*
 * Stand-in game server, part 1 of 2: reads the plain value notation of the message files.
 * Not the real server; see StubServer.java.
 *
 *   value   := null | true | false | 12 | 12b | 12s | 12L | 1.5f | "text"   \n in a text is a new line
 *            | [value, ...]                      an ObjectList; a Vector when not all are Codable
 *            | {CODE: [handler, ...], ...}       a HandlerTable; CODE a number or an Actions name
 *            | Name(value, ...)                  a class of package unnamed built by constructor
 *            | Name{field: value, ...}           built by its no-argument constructor, fields set
 *            | Name(...){field: value, ...}      both
 *            | Name.FIELD                        a static field, e.g. FrameType.STANDARD_1
 * A class with no fitting no-argument constructor (ConditionalBlock) is built blank for its fields:
 *   tab:    ConditionalBlock{body: ToggleElement("Tab", null), condition: NamedElement("shown")}
 *   recipe: CompositeValue{type: 211, entries: [FieldEntry(Actions.SET_VALUE, value), ...]}
 * A list given to a WidgetList field (a TextFlowBox's elements) fills it, e.g. a drop-down:
 *   Actor{container: ScrollPanel{innerPanel: TextFlowBox{elements: [ToggleElement(...), ...]}, items: [0, ...]}}
 *   message := target property [value]           target and property: a number or an Actions name
 */
package stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Actions;
import unnamed.BitFlags;
import unnamed.BoolValue;
import unnamed.Codable;
import unnamed.Element;
import unnamed.Widget;
import unnamed.FloatValue;
import unnamed.HandlerList;
import unnamed.HandlerTable;
import unnamed.IntValue;
import unnamed.LongValue;
import unnamed.MessageSink;
import unnamed.ObjectList;
import unnamed.ShortValue;
import unnamed.TextValue;
import unnamed.WidgetList;

public final class Notation {
    private final String s;
    private int p;

    private Notation(String s) {
        this.s = s;
    }

    /** One message line; null for a blank line or a comment. */
    public static Element message(String line) throws Exception {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) return null;
        Notation n = new Notation(line);
        int target = code(n.word());
        int property = code(n.word());
        n.blank();
        Object value = n.p < line.length() ? n.value() : null;
        n.blank();
        if (n.p < line.length()) throw n.error("end of line expected");
        return new Element(target, property, value);
    }

    public static Object value(String text) throws Exception {
        return new Notation(text).value();
    }

    /** A number, a name of Actions.nameOf, or any other constant of Actions. */
    private static int code(String word) throws Exception {
        int code = Actions.parseIndex(word);
        if (code < 0) code = Actions.class.getField(word).getInt(null);
        return code;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + p + ": " + s);
    }

    private void blank() {
        while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
    }

    private boolean take(char c) {
        blank();
        if (p < s.length() && s.charAt(p) == c) {
            p++;
            return true;
        }
        return false;
    }

    private String word() {
        blank();
        int start = p;
        while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || "_-.".indexOf(s.charAt(p)) >= 0)) p++;
        if (start == p) throw error("word expected");
        return s.substring(start, p);
    }

    private Object value() throws Exception {
        blank();
        if (take('"')) {
            StringBuilder b = new StringBuilder();
            while (s.charAt(p) != '"') {
                char c = s.charAt(p++);
                b.append(c != '\\' ? c : s.charAt(p++) == 'n' ? '\n' : s.charAt(p - 1));
            }
            p++;
            return new TextValue(b.toString());
        }
        if (take('[')) {
            Vector<Object> items = items(']');
            for (Object o : items) if (o != null && !(o instanceof Codable)) return items;
            ObjectList list = new ObjectList();
            for (Object o : items) list.addItem((Codable) o);
            return list;
        }
        String w = s.startsWith("{", p) ? "HandlerTable" : word();
        char last = w.charAt(w.length() - 1);
        if (Character.isDigit(w.charAt(0)) || w.charAt(0) == '-') {
            String digits = w.substring(0, w.length() - (Character.isDigit(last) ? 0 : 1));
            switch (last) {
            case 'b': return new BitFlags(Integer.parseInt(digits));
            case 's': return new ShortValue(Integer.parseInt(digits));
            case 'L': return new LongValue(Long.parseLong(digits));
            case 'f': return new FloatValue(Float.parseFloat(digits));
            default: return new IntValue(Integer.parseInt(digits));
            }
        }
        if (w.equals("null")) return null;
        if (w.equals("true") || w.equals("false")) return new BoolValue(w.equals("true"));
        int dot = w.indexOf('.');
        if (dot > 0) {
            Field f = Class.forName("unnamed." + w.substring(0, dot)).getDeclaredField(w.substring(dot + 1));
            f.setAccessible(true);
            return f.get(null);
        }
        Class<?> type = Class.forName("unnamed." + w);
        Object o = take('(') ? construct(type, items(')')) : construct(type, new Vector<Object>());
        if (take('{')) {
            if (!take('}')) {
                do {
                    String key = word();
                    if (!take(':')) throw error("':' expected");
                    if (o instanceof HandlerTable) {
                        HandlerList list = new HandlerList();
                        for (Object h : (Vector<?>) convert(value(), Vector.class)) list.addHandler((MessageSink) h);
                        ((Hashtable<Object, Object>) field(type, "lists").get(o)).put(new Integer(code(key)), list);
                        continue;
                    }
                    Field f = field(type, key);
                    f.set(o, convert(value(), f.getType()));
                } while (take(','));
                if (!take('}')) throw error("'}' expected");
            }
        }
        return o;
    }

    private Vector<Object> items(char close) throws Exception {
        Vector<Object> v = new Vector<Object>();
        if (take(close)) return v;
        do v.addElement(value()); while (take(','));
        if (!take(close)) throw error("'" + close + "' expected");
        return v;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static Object construct(Class<?> type, Vector<Object> args) throws Exception {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length != args.size()) continue;
            Object[] values = new Object[params.length];
            try {
                for (int i = 0; i < params.length; i++) values[i] = convert(args.elementAt(i), params[i]);
            } catch (IllegalArgumentException e) {
                continue;
            }
            c.setAccessible(true);
            return c.newInstance(values);
        }
        if (args.isEmpty()) {
            // none without arguments (ConditionalBlock reads a DataReader): a blank one, fields unset
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            return unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), type);
        }
        throw new IllegalArgumentException("no constructor " + type.getSimpleName() + args);
    }

    /** Fits a notation value to a Java parameter or field type. */
    private static Object convert(Object v, Class<?> to) {
        if (v == null) {
            if (to.isPrimitive()) throw new IllegalArgumentException("null for " + to);
            return null;
        }
        if (to.isInstance(v)) return v;
        if (to == String.class && v instanceof TextValue) return ((TextValue) v).text;
        if (to == char.class && v instanceof TextValue) return ((TextValue) v).text.charAt(0);
        if (to == boolean.class && v instanceof BoolValue) return ((BoolValue) v).value;
        if (to.isPrimitive() && !(v instanceof BoolValue) && !(v instanceof TextValue)) {
            double d = Double.parseDouble(v.toString());
            if (to == int.class) return (int) d;
            if (to == byte.class) return (byte) d;
            if (to == short.class) return (short) d;
            if (to == long.class) return Long.parseLong(v.toString());
            if (to == float.class) return (float) d;
            if (to == double.class) return d;
        }
        if (to.isArray() && v instanceof ObjectList) {
            ObjectList list = (ObjectList) v;
            Object a = Array.newInstance(to.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) Array.set(a, i, convert(list.getItem(i), to.getComponentType()));
            return a;
        }
        if (to == WidgetList.class && v instanceof ObjectList) {
            WidgetList out = new WidgetList();
            ObjectList list = (ObjectList) v;
            for (int i = 0; i < list.size(); i++) out.add((Widget) list.getItem(i));
            return out;
        }
        if (to == Vector.class && v instanceof ObjectList) {
            Vector<Object> out = new Vector<Object>();
            ObjectList list = (ObjectList) v;
            for (int i = 0; i < list.size(); i++) out.addElement(list.getItem(i));
            return out;
        }
        throw new IllegalArgumentException(v.getClass().getSimpleName() + " for " + to.getSimpleName());
    }
}
