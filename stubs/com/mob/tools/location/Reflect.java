/* Stand-in for MobSDK (com.mob), which no registry serves: the SDK's reflection helper, used by
   the project's ServiceDiscovery. Classes are named by full name, or by simple name inside a
   package imported with load("pkg.*"). Fields and
   methods are found on the object's class and its superclasses, private ones included; on an
   array, getField reads "length" and "[i]". */
package com.mob.tools.location;

import com.mob.ContextHolder;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

public class Reflect {
    private static final Set<String> packages = new LinkedHashSet<>();

    /**
     * With "pkg.*" imports a whole package, so later calls can name its classes by simple name,
     * and returns the package; with a class name, as load(name, name).
     */
    public static synchronized String load(String name) throws ClassNotFoundException {
        if (name.endsWith(".*")) {
            String pkg = name.substring(0, name.length() - 2);
            packages.add(pkg);
            return pkg;
        }
        return load(name, name);
    }

    /**
     * Checks that the class {@code className} exists. ServiceDiscovery gives its full name as the
     * alias, the name forName finds it by; no other alias is kept.
     */
    public static synchronized String load(String className, String alias) throws ClassNotFoundException {
        Class.forName(className, false, classLoader());
        return alias;
    }

    /** The class named by a full name, an alias or a simple name in an imported package. */
    public static Class<?> forName(String name) throws ClassNotFoundException {
        String[] imported;
        synchronized (Reflect.class) {
            imported = packages.toArray(new String[0]);
        }
        ClassLoader loader = classLoader();
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            for (String pkg : imported) {
                try {
                    return Class.forName(pkg + "." + name, true, loader);
                } catch (ClassNotFoundException ignored) {
                }
            }
            throw e;
        }
    }

    /** A new instance of the named class, through the constructor that accepts these arguments. */
    public static Object newInstance(String className, Object[] args) throws Exception {
        Class<?> cls = forName(className);
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (accepts(c.getParameterTypes(), a)) {
                c.setAccessible(true);
                return c.newInstance(a);
            }
        }
        throw new NoSuchMethodException("no constructor of " + cls.getName() + " takes " + a.length + " such arguments");
    }

    /** The value of a field of {@code target}; on an array, "length" or "[i]". */
    public static Object getField(Object target, String name) throws Exception {
        if (target.getClass().isArray()) {
            if ("length".equals(name)) {
                return Array.getLength(target);
            }
            if (name.startsWith("[") && name.endsWith("]")) {
                return Array.get(target, Integer.parseInt(name.substring(1, name.length() - 1).trim()));
            }
            throw new NoSuchFieldException(name);
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(target.getClass().getName() + "." + name);
    }

    /** Calls the method {@code name} of {@code target} that accepts these arguments. */
    public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), a)) {
                    m.setAccessible(true);
                    return m.invoke(target, a);
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == char.class) return Character.class;
        return Void.class;
    }

    private static ClassLoader classLoader() {
        if (ContextHolder.get() != null) {
            return ContextHolder.get().getClassLoader();
        }
        return Reflect.class.getClassLoader();
    }
}
