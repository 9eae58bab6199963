package app.util2;

/**
 * No-op tracing hooks.
 */
public final class Trace {
    /**
     * Every hook is empty, so a call costs only the evaluation of its arguments.
     */
    public static void beginSection(String str) {
    }

    public static void endSection() {
    }

    public static void beginSectionFormat(String str, Object obj) {
    }

    public static void beginSectionFormat(String str, Object obj, Object obj2) {
    }

    public static void beginSectionFormat(String str, Object obj, Object obj2, Object obj3) {
    }
}
