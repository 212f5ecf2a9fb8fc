/*
 * Uses reflection and resource lookup by name to fill view fields, walking the class chain from
 * the target's own class upward.
 */
package com.android.libs.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds each View-typed field of the target (and of its superclasses) to the view under root whose
 * id name equals the field name. Fields without such an id or view, or with another type, are skipped.
 */
public class ViewBindUtil {

    public static void bindViews(Object target, View root) {
        String pkg = root.getContext().getPackageName();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // The walk stops at the first framework, JDK or library base class, so their fields
            // are never scanned; a target whose own class is one of these binds nothing.
            if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("com.android.libs.base.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                // Static fields are left out because they are shared by all instances.
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // getIdentifier answers 0 when no id resource has the field's name, e.g. a field
                // titleView with no id titleView in the app's resources.
                int id = root.getResources().getIdentifier(field.getName(), "id", pkg);
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                // The type check keeps field.set from throwing when the id names a view of another
                // class, e.g. an ImageView under the id of a TextView field.
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be written.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // skipped like any other field that cannot be bound
                }
            }
        }
    }
}
