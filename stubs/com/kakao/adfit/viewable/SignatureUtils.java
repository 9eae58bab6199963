/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.viewable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SignatureUtils {
    /** hashCode of the first signing certificate of packageName, or 0 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0 ? info.signatures[0].hashCode() : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
