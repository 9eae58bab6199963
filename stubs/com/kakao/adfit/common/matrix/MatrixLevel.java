/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.common.matrix;

public enum MatrixLevel { LOG, DEBUG, INFO, WARNING, ERROR }
