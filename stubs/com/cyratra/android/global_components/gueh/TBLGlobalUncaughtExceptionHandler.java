/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.gueh;

import java.util.ArrayList;
import java.util.List;

/** Hands uncaught exceptions to the registered handlers while enabled, then to the previous handler. */
public class TBLGlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final List<TBLExceptionHandler> handlers = new ArrayList<>();
    private Thread.UncaughtExceptionHandler previous;
    private boolean enabled;

    public void registerExceptionHandler(TBLExceptionHandler handler) { handlers.add(handler); }

    public void toggle(boolean enable) {
        if (enable && !enabled) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else if (!enable && enabled) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        enabled = enable;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        for (TBLExceptionHandler h : handlers) h.handle(e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
