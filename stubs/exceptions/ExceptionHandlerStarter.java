/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package exceptions;

import android.content.Context;

import com.cyratra.android.global_components.gueh.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.network.TBLNetworkManager;

public class ExceptionHandlerStarter {
    public ExceptionHandlerStarter(TBLNetworkManager networkManager, Context context) { }
    public TBLGlobalUncaughtExceptionHandler start() { return new TBLGlobalUncaughtExceptionHandler(); }
}
