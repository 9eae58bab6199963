/*
 * Holds a result's title and explanation as two mutable strings; the expalin accessors keep that
 * spelling, so callers must use it too.
 */
package result;

/** The title and explanation of an optimizer run's result. */
public class FinishedInfo {
    private String title;
    private String expalin;

    public FinishedInfo(String title, String expalin) {
        this.title = title;
        this.expalin = expalin;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getExpalin() { return expalin; }

    public void setExpalin(String expalin) { this.expalin = expalin; }
}
