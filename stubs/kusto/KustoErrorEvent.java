/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package kusto;

public class KustoErrorEvent {
    public final Throwable throwable;
    public KustoErrorEvent(Throwable throwable) { this.throwable = throwable; }
}
