/*
 * Maps an integer fetch policy to its string name: 1 gives "parallel", any other value gives
 * "serial".
 */
package com.cyratra.android;

class FetchPolicyUtils {

    @TBL_FETCH_CONTENT_POLICY
    public static String covertFetchPolicy(int fetchPolicy) {
        if (fetchPolicy == 1) {
            return "parallel";
        }

        return "serial";

    }
}
