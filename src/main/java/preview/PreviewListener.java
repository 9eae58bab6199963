package preview;

/**
 * Told when a content loader has drawn its theme preview.
 */
public interface PreviewListener {
    void onPreviewReady();
}
