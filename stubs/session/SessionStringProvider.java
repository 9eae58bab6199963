/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package session;

import android.content.Context;

import java.util.UUID;

/** One session id per app process. */
public class SessionStringProvider {
    private static final String SESSION = UUID.randomUUID().toString();
    public SessionStringProvider(Context context) { }
    public String getAppSessionString(Context context) { return SESSION; }
}
