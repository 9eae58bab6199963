package app.device;

import android.content.Context;
import android.os.Build;

/** Facts about the device the app runs on. */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) instance = new DeviceInfo();
        return instance;
    }

    /** Build.DEVICE, the device's code name. */
    public String getDevice() {
        return Build.DEVICE;
    }
}
