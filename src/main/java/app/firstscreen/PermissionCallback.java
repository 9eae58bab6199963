/*
 * Each doCheck call reports through at most one of these methods, once.
 */
package app.firstscreen;

/** Result of PermissionChecker.doCheck. */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied(boolean neverAskAgain);
}
