package camera;

/** What Overlay reports about a touch on it. */
public interface OverlayTouchListener {
    void onTouchFlag(int flag);
}
