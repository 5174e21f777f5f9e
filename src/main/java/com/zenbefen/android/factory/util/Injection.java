/*
 * Walks the target's class and its superclasses up to Object, and sets each field marked
 * InjectByName to the view under the root whose id has the field's name in the app's package.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills each @InjectByName field of a screen with the view of the same id name.
 */
public class Injection {

    public static void init(Activity activity) {
        init(activity, activity.getWindow().getDecorView());
    }

    public static void init(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class)) {
                    continue;
                }
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                try {
                    field.setAccessible(true);
                    // A name with no id resource gives 0, so the field becomes null rather than
                    // keeping its old value.
                    field.set(target, id == 0 ? null : root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
