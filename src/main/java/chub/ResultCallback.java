package chub;

/**
 * Result of a contents-hub request (news refresh, weather news binding).
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
