package com.cyratra.android;

/**
 * The serial fetch queue pops and starts the next unit each time this is called.
 */
interface FetchResultListener {
    /**
     * A fetch result value from {@link TBL_FETCH_CONTENT_RESULT}
     *
     * @param result the result of the fetch
     */
    void onResult(@TBL_FETCH_CONTENT_RESULT int result);
}
