/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.viewable;

public interface Disposable {
    void dispose();
}
