package com.zenbefen.android.factory.util;

/**
 * Calls into classes that a build may or may not hold.
 */
public class ReflectUtil {

    /**
     * Calls the static method of the named class; null when the class or method is missing.
     */
    public static Object invoke(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            // The target must be static, since invoke gets no instance. The types must match the
            // declared parameter types exactly.
            return Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A class or method the build lacks is an expected absence and gives null.
            return null;
        } catch (ReflectiveOperationException e) {
            // Other failures are not absences: denied access, or an exception thrown by the method
            // itself. They surface as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** A new fragment of the named class; null when the build has no such class. */
    public static android.support.v4.app.Fragment getFragment(String className) {
        try {
            // Needs a public no-argument constructor. A class that is no Fragment throws
            // ClassCastException.
            return (android.support.v4.app.Fragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
