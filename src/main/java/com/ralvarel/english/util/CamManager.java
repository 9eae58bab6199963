/*
 * Keeps one app-wide torch state for the first camera that reports a flash unit and switches it
 * through CameraManager's torch mode. A torch callback mirrors changes made outside this class
 * into the cached flashOn. turnFlash and the callback both report to the single listener, and
 * turnFlash also shows or removes the flash notification. The flash camera id is looked up again
 * on each use rather than cached.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The camera flash used as a torch (lock-screen flash button, flash-off notification).
 */
public class CamManager {
    public interface OnFlashModeChangeListener {
        void onFlashModeChange(boolean isOn);
    }

    private static CamManager instance;
    private final Context context;
    private final CameraManager cameraManager;
    private boolean flashOn;
    private OnFlashModeChangeListener listener;

    private CamManager(Context context) {
        this.context = context.getApplicationContext();
        this.cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null) {
            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    // Only the flash camera counts, and only a real change, so a switch that
                    // turnFlash already recorded in flashOn does not reach the listener a second
                    // time.
                    if (cameraId.equals(getFlashCameraId()) && flashOn != enabled) {
                        flashOn = enabled;
                        if (listener != null) {
                            listener.onFlashModeChange(enabled);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * The instance keeps the application context of the first caller; later contexts are ignored.
     */
    public static synchronized CamManager getInstance(Context context) {
        if (instance == null) {
            instance = new CamManager(context);
        }
        return instance;
    }

    public boolean isSupportFlashLight() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && getFlashCameraId() != null;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void turnFlash(boolean on) {
        String id = getFlashCameraId();
        if (id == null) {
            return;
        }
        // If setTorchMode fails, for example while another app holds the camera, the state is
        // reported as off. The notification and listener still run with that state.
        try {
            cameraManager.setTorchMode(id, on);
            flashOn = on;
        } catch (CameraAccessException | RuntimeException e) {
            flashOn = false;
        }
        TNotificationManager.doNotifyFlash(context, flashOn);
        if (listener != null) {
            listener.onFlashModeChange(flashOn);
        }
    }

    public void setOnFlashModeChangeListener(OnFlashModeChangeListener listener) {
        this.listener = listener;
    }

    private String getFlashCameraId() {
        if (cameraManager == null) {
            return null;
        }
        try {
            // Takes the first id whose FLASH_INFO_AVAILABLE is true. Boolean.TRUE.equals also
            // treats a missing value as no flash. A failed lookup gives null, the same as a device
            // without a flash.
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException ignored) {
        }
        return null;
    }
}
