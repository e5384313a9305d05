/*
 * Reflection helpers that find fields and methods declared directly on a class and then read or
 * call them. The lookup and read helpers turn any failure into a null result, while the invoke
 * helpers let exceptions from invoke reach the caller.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * getDeclaredField looks only at fields declared on cls itself, not inherited ones, and any
     * thrown error becomes null.
     */
    public static Field findField(Class<?> cls, String fieldName) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredField(fieldName);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The parameter types must equal the declared ones exactly. setAccessible(true) lets private
     * methods be called.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>[] params) {
        if (cls == null) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(methodName, params);
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * field.get(null) works only for a static field; any failure becomes null.
     */
    public static Object getStaticField(Class cls, String fieldName) {
        Field field = findField(cls, fieldName);
        if (field == null) {
            return null;
        }
        field.setAccessible(true);
        try {
            return field.get(null);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Looks only in the object's own runtime class, so a field declared in a superclass yields
     * null. The object must not be null.
     */
    public static Object getField(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            return null;
        }
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Parameter types are taken from the arguments' runtime classes, so a boxed Integer does not
     * match a method declared with int, and a subclass argument does not match a supertype
     * parameter. The cls passed as receiver is ignored by Method.invoke for static methods.
     */
    public static Object invokeStatic(Class cls, String methodName, Object... args) throws Throwable {
        Class[] argClasses = null;
        if (args != null) {
            argClasses = new Class[args.length];
            int i = 0;
            while (i < args.length) {
                argClasses[i] = args[i] != null ? args[i].getClass() : null;
                i++;
            }
        }
        return findMethod(cls, methodName, argClasses).invoke(cls, args);
    }

    /**
     * Uses the same runtime-class matching as invokeStatic, searching only the object's own class.
     */
    public static Object invokeMethod(Object object, String methodName, Object... args) throws Throwable {
        Class[] argClasses = null;
        if (args != null) {
            argClasses = new Class[args.length];
            int i = 0;
            while (i < args.length) {
                argClasses[i] = args[i] != null ? args[i].getClass() : null;
                i++;
            }
        }
        return findMethod(object.getClass(), methodName, argClasses).invoke(object, args);
    }
}
