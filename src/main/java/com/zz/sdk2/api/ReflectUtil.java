/*
 * Sets a field by name through reflection, even when it is private or inherited. The lookup walks
 * from the runtime class up through each superclass, stopping before Object, and takes the first
 * match, so a subclass field hides a same-named one above it.
 */
package com.zz.sdk2.api;

import java.lang.reflect.Field;

public class ReflectUtil {
    // Searches the class and its superclasses (below Object) for a declared field.
    private static Field findField(Object obj, String fieldName) {
        Field field = null;
        try {
            Class cls = obj.getClass();
            while (!cls.equals(Object.class)) {
                try {
                    field = cls.getDeclaredField(fieldName);
                    if (field != null) {
                        return field;
                    }
                } catch (NoSuchFieldException e) {
                }
                cls = cls.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * Returns false instead of throwing when no field is found or the set fails, e.g. a wrong
     * value type or a null obj, which fails inside findField.
     */
    public static boolean setField(Object obj, String fieldName, Object value) {
        try {
            Field field = findField(obj, fieldName);
            if (field != null) {
                field.setAccessible(true);
                field.set(obj, value);
                return true;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
