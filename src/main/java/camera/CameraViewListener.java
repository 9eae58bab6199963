package camera;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

/** What CameraPreview reports: its surface shown or hidden, and touches on it. */
public interface CameraViewListener {
    void onCameraViewShow(SurfaceHolder holder);

    void onCameraViewHide(SurfaceHolder holder);

    void onCameraViewTouched(int action, MotionEvent event);
}
