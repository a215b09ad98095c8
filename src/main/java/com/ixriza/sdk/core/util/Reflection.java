package com.ixriza.sdk.core.util;

import java.lang.reflect.Method;

/**
 * Calls a method that may be missing from the build (an optional module or an older model).
 */
public final class Reflection {

    private Reflection() {
    }

    /**
     * Calls the public method {@code name} of {@code target} that takes {@code args.length}
     * arguments (none for null args) and returns its result; null when the target is null or has
     * no such method.
     */
    public static Object invokeInstanceMethod(Object target, String name, Object[] args) throws Exception {
        if (target == null || name == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                return method.invoke(target, args == null ? new Object[0] : args);
            }
        }
        return null;
    }
}
