// Stand-in for com.google.firebase.database.core.utilities.encoding.CustomClassMapper (Firebase
// Realtime Database internals): objects to stored form (public fields and getters, @Exclude
// skipped, ServerValue.TIMESTAMP resolved to a Long) and back (public no-arg constructor, public
// fields and setters; numbers come back as Long or Double, objects as HashMap, lists as ArrayList).
package com.google.firebase.database.core.utilities.encoding;

import android.util.Log;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomClassMapper {
    private static final String LOG_TAG = "ClassMapper";

    // ---------------- writing ----------------

    public static Object convertToPlainJavaTypes(Object o) {
        return serialize(o);
    }

    /** For updateChildren: null values are kept (they delete their path). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertToPlainJavaTypes(Map<String, Object> update, boolean keepNulls) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            result.put(e.getKey(), serialize(e.getValue()));
        }
        return result;
    }

    private static boolean isServerTimestamp(Map<?, ?> map) {
        return map.size() == 1 && "timestamp".equals(map.get(".sv"));
    }

    private static Object serialize(Object o) {
        if (o == null) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        // A Character is stored as a one-letter String here; the real mapper throws
        // DatabaseException, saying Characters are not supported.
        if (o instanceof Character) return String.valueOf(o);
        // Short and Byte are widened to Long here, where the real mapper throws DatabaseException
        // for numbers of those two types.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new DatabaseException("Invalid value: " + d);
            }
            if (d == Math.rint(d) && Math.abs(d) < 9.0E15) return (long) d;
            return d;
        }
        if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            if (isServerTimestamp(map)) return System.currentTimeMillis();
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                Object v = serialize(e.getValue());
                if (v != null) result.put((String) e.getKey(), v);
            }
            return result.isEmpty() ? null : result;
        }
        // Any Collection is accepted here; the real mapper serializes only Lists and throws
        // DatabaseException for other Collections.
        if (o instanceof Collection) {
            return serializeList(new ArrayList<Object>((Collection<?>) o));
        }
        // Arrays are written like lists here, while the real mapper throws DatabaseException
        // telling the caller to use Lists instead.
        if (o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) list.add(Array.get(o, i));
            return serializeList(list);
        }
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Number) return ((Number) o).doubleValue();
        return serializeBean(o);
    }

    private static Object serializeList(List<Object> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            Object v = serialize(list.get(i));
            if (v != null) result.put(String.valueOf(i), v);
        }
        return result.isEmpty() ? null : result;
    }

    private static Object serializeBean(Object o) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!isProperty(f) || result.containsKey(f.getName())) continue;
                try {
                    Object v = serialize(f.get(o));
                    result.put(f.getName(), v);
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Failed to read " + f.getName(), e);
                }
            }
        }
        for (Method m : o.getClass().getMethods()) {
            String name = getterName(m);
            if (name == null || result.containsKey(name)) continue;
            try {
                result.put(name, serialize(m.invoke(o)));
            } catch (Exception e) {
                throw new DatabaseException("Failed to invoke " + m.getName(), e);
            }
        }
        Map<String, Object> clean = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : result.entrySet()) {
            if (e.getValue() != null) clean.put(e.getKey(), e.getValue());
        }
        // A class with no public field or getter serializes to null here, which deletes the
        // location on write; the real mapper throws DatabaseException saying it found no
        // properties to serialize.
        return clean.isEmpty() ? null : clean;
    }

    private static boolean isProperty(Field f) {
        int mod = f.getModifiers();
        return Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                && !f.isAnnotationPresent(Exclude.class);
    }

    private static String getterName(Method m) {
        if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
                || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)
                || m.getReturnType() == void.class) {
            return null;
        }
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return decapitalize(n.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    // ---------------- reading ----------------

    /** Stored form to what DataSnapshot.getValue() returns. */
    public static Object toReadValue(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        boolean allInts = true;
        int max = -1;
        for (Object k : map.keySet()) {
            String key = (String) k;
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                allInts = false;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (allInts && !map.isEmpty() && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toReadValue(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            result.put((String) e.getKey(), toReadValue(e.getValue()));
        }
        return result;
    }

    public static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        @SuppressWarnings("unchecked")
        T t = (T) deserialize(o, clazz);
        return t;
    }

    private static Object deserialize(Object o, Type type) {
        if (o == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (List.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)) {
                return toList(o, pt.getActualTypeArguments()[0]);
            }
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(o, pt.getActualTypeArguments()[1]);
            }
            return deserialize(o, raw);
        }
        if (type instanceof WildcardType) {
            return deserialize(o, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType || !(type instanceof Class)) {
            return o;
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return o;
        if (c == String.class) {
            if (o instanceof String) return o;
            throw failedToConvert(o, c);
        }
        if (c == Boolean.class || c == boolean.class) {
            if (o instanceof Boolean) return o;
            throw failedToConvert(o, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(o instanceof Number)) throw failedToConvert(o, c);
            Number n = (Number) o;
            if (c == int.class || c == Integer.class) {
                if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
                }
                return n.intValue();
            }
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
            if (c == byte.class || c == Byte.class) return n.byteValue();
            throw failedToConvert(o, c);
        }
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(o)) return constant;
            }
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + o + "\"");
        }
        if (List.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c)) {
            return toList(o, Object.class);
        }
        if (Map.class.isAssignableFrom(c)) {
            return toMap(o, Object.class);
        }
        if (c.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        return toBean(o, c);
    }

    private static List<Object> toList(Object o, Type elementType) {
        List<Object> result = new ArrayList<>();
        if (o instanceof List) {
            for (Object e : (List<?>) o) result.add(deserialize(e, elementType));
        } else if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            List<String> keys = com.google.firebase.database.core.Repo.sortedKeys(map);
            for (String k : keys) result.add(deserialize(map.get(k), elementType));
        } else {
            throw new DatabaseException("Expected a List while deserializing, but got a " + o.getClass());
        }
        return result;
    }

    private static Map<String, Object> toMap(Object o, Type valueType) {
        Map<String, Object> result = new HashMap<>();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                result.put((String) e.getKey(), deserialize(e.getValue(), valueType));
            }
        } else if (o instanceof List) {
            List<?> list = (List<?>) o;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) result.put(String.valueOf(i), deserialize(list.get(i), valueType));
            }
        } else {
            throw new DatabaseException("Expected a Map while deserializing, but got a " + o.getClass());
        }
        return result;
    }

    private static Object toBean(Object o, Class<?> c) {
        if (!(o instanceof Map)) {
            throw failedToConvert(o, c);
        }
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.", e);
        } catch (Exception e) {
            throw new DatabaseException("Could not create an instance of " + c.getName(), e);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            String name = (String) e.getKey();
            Method setter = findSetter(c, name);
            try {
                if (setter != null) {
                    setter.invoke(bean, deserialize(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(c, name);
                if (field != null) {
                    field.set(bean, deserialize(e.getValue(), field.getGenericType()));
                } else if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w(LOG_TAG, "No setter/field for " + name + " found on class " + c.getName());
                }
            } catch (DatabaseException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DatabaseException("Could not set " + name + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> c, String name) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : c.getMethods()) {
            if (m.getName().equals(setterName) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                if (isProperty(f) && !Modifier.isFinal(f.getModifiers())) return f;
                return null;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static DatabaseException failedToConvert(Object o, Class<?> c) {
        return new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to " + c.getName());
    }
}
