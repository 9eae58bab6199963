/*
 * Each method has an empty body, so calls record nothing, though callers still evaluate their
 * arguments.
 */
package app.util2;

/**
 * No-op tracing hooks.
 */
public final class Trace {
    public static void beginSection(String name) {
    }

    public static void endSection() {
    }

    public static void beginSectionFormat(String format, Object arg1) {
    }

    public static void beginSectionFormat(String format, Object arg1, Object arg2) {
    }

    public static void beginSectionFormat(String format, Object arg1, Object arg2, Object arg3) {
    }
}
