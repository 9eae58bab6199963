/*
 * Runs unit fetches either immediately or one at a time from a queue. addFetchRequest checks the
 * policy string: under "parallel" it fetches at once without a listener; otherwise it appends a
 * weak reference to the unit and calls scheduleNextFetch. That method either starts
 * popAndFetchNext or, when a fetch is already running, posts a main-thread timer that clears the
 * fetchInProgress flag. popAndFetchNext chains itself through each unit's result listener, so the
 * queue drains one fetch after another until it is empty. For a sampled share of calls, successful
 * fetches slower than three seconds and timed-out fetches are reported to the Kusto handler.
 */
package com.cyratra.android;

import android.os.Handler;
import android.os.Looper;

import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.handlers.TBLKustoHandler;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import config.ConfigManager2;
import kusto.KustoErrorEvent;

public class TBLClassicFetchQueue {

    private static final String TAG = "c";

    private TBLNetworkManager networkManager;
    /**
     * True from the moment popAndFetchNext takes a unit until the queue is found empty or the
     * delayed runnable in scheduleNextFetch resets it.
     */
    private boolean fetchInProgress;
    /**
     * Bound to the main looper, so the flag-clearing runnable runs on the UI thread.
     */
    private Handler handler;

    public static final String DEDUP_TIMEOUT = "syncUnitsTimeout"; //12000
    /**
     * This is the default argument for the config lookup in the constructor, which then stores
     * whatever that lookup returns.
     */
    private long dedupTimeoutMillis = 12000;

    @TBL_FETCH_CONTENT_POLICY
    private String fetchPolicy = "serial";
    /**
     * Holds weak references so a queued unit that is no longer referenced elsewhere can be
     * collected; popAndFetchNext skips such entries.
     */
    private LinkedList<WeakReference<TBLClassicUnit>> fetchQueue = new LinkedList<>();


    public TBLClassicFetchQueue(ConfigManager2 configManager, TBLNetworkManager networkManager) {
        this.networkManager = networkManager;
        fetchInProgress = false;
        handler = new Handler(Looper.getMainLooper());
        dedupTimeoutMillis = configManager.getConfigValue(DEDUP_TIMEOUT, dedupTimeoutMillis);
    }

    static String getTag() {
        return TAG;
    }

    private void reportSuccessToKusto2(long requestTime) {
        // Report sample rate 10%
        double eventSampleRate = 1;
        // Sends only when Math.random() * 10 is at most 1, about one call in ten: a draw of 0.05
        // gives 0.5 and reports, while a draw of 0.3 gives 3 and returns.
        if (Math.random() * 10 > eventSampleRate) {
            return;
        }

        long requestTimeTook = System.currentTimeMillis() - requestTime;
        // KustoErrorEvent takes a Throwable, so the elapsed time travels as its message; a request
        // started 4200 ms ago yields "time took - 4200ms".
        KustoErrorEvent event = new KustoErrorEvent(new Throwable(String.format("TBLClassic fetch request, time took - %sms ", requestTimeTook)));
        TBLKustoHandler kustoHandler = networkManager.getKustoHandler();
        // No report is sent when the network manager has no Kusto handler; both response callbacks
        // only log.
        if (kustoHandler != null) {
            kustoHandler.sendEventToKusto(event, new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError error) {
                    TBLLogger.d(getTag(), "TBLClassicFetchQueue | reportSuccessToKusto() | Fetch success, response: " + error);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    TBLLogger.d(getTag(), "TBLClassicFetchQueue | reportSuccessToKusto() | Fetch success, response: " + response);
                }
            });
        }
    }

    private void reportTimeoutToKusto2() {
        // Report sample rate 10%
        double eventSampleRate = 1;
        // Uses the same one-in-ten sampling as the success report.
        if (Math.random() * 10 > eventSampleRate) {
            return;
        }

        KustoErrorEvent event = new KustoErrorEvent(new Throwable("TBLClassic fetch request timed out."));
        TBLKustoHandler kustoHandler = networkManager.getKustoHandler();
        if (kustoHandler != null) {
            kustoHandler.sendEventToKusto(event, new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError error) {
                    TBLLogger.d(getTag(), "TBLClassicFetchQueue | reportTimeoutToKusto() | Fetch timed out, response: " + error);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    TBLLogger.d(getTag(), "TBLClassicFetchQueue | reportTimeoutToKusto() | Fetch timed out, response: " + response);
                }
            });
        }
    }

    private boolean isSlowFetch(long lastExecuteTimeForAnalytics) {
        long requestTimeTook = System.currentTimeMillis() - lastExecuteTimeForAnalytics;
        // Slow means strictly over 3000 ms since the unit's last execute time; exactly 3000 ms is
        // not slow.
        return requestTimeTook > TimeUnit.SECONDS.toMillis(3);
    }

    /**
     * Add fetch request to queue, schedule fetch action for next time.
     * If fetchPolicy is set to PARALLEL, fetch will occur immediately
     *
     * @param widget the unit to fetch
     */
    public synchronized void addFetchRequest(final TBLClassicUnit widget) {
        // The match ignores case, so "PARALLEL" also bypasses the queue; any other string, and a
        // null policy, is queued serially.
        if ("parallel".equalsIgnoreCase(fetchPolicy)) {
            // Parallel fetches pass no listener, so they never touch fetchInProgress or the queue.
            widget.managedFetch(null);

        } else {
            TBLLogger.d(TAG, "TBLClassicFetchQueue | addFetchRequest() | Fetch policy is Serial, adding widget to queue.");
            fetchQueue.addLast(new WeakReference<>(widget));
            scheduleNextFetch();
        }
    }

    void popAndFetchNext() {
        if (fetchQueue.isEmpty()) {
            // Clearing the flag here lets the next addFetchRequest start a fetch immediately
            // instead of waiting for the timer.
            fetchInProgress = false;
            return;
        }

        fetchInProgress = true;

        // pop removes from the head, so units are fetched in the order addLast queued them.
        final WeakReference<TBLClassicUnit> currentWidget = fetchQueue.pop();
        final TBLClassicUnit unit = currentWidget.get();

        // The unit may already have been garbage collected
        if (unit == null) {
            // Skips a collected entry and tries the next one; the recursion depth grows with the
            // number of consecutive collected entries.
            popAndFetchNext();
            return;
        }

        // The strong local unit keeps the unit reachable for the listener, which reads
        // mLastExecuteTimeForAnalytics after the fetch.
        unit.managedFetch(new FetchResultListener() {
            @Override
            public void onResult(int result) {
                TBLLogger.d(getTag(), "TBLClassicFetchQueue | recursivelyPopAndFetch() | fetchOnQueue() returned result = " + result);
                // The next fetch is started before either report is built.
                popAndFetchNext();

                // 0: fetch succeeded
                if (result == 0 && isSlowFetch(unit.mLastExecuteTimeForAnalytics)) {
                    reportSuccessToKusto2(unit.mLastExecuteTimeForAnalytics);
                }

                // 2: fetch timed out
                if (result == 2) {
                    reportTimeoutToKusto2();
                }

            }
        });
    }

    /**
     * @return the time in millis between each fetch action
     */
    public synchronized long getDedupTimeoutMillis() {
        return dedupTimeoutMillis;
    }

    /**
     * @return current FetchPolicy
     */
    @TBL_FETCH_CONTENT_POLICY
    public synchronized String getFetchQueuePolicy() {
        return fetchPolicy;
    }

    /**
     * Called when fetch request is added to queue,
     * if currently no fetch is in progress, start fetching right away,
     * otherwise, clear the in-progress flag after {@link #dedupTimeoutMillis} per queued request.
     */
    void scheduleNextFetch() {
        if (fetchInProgress) {
            // Allows one dedup interval per queued unit: with the default 12000 ms and three
            // queued units, the flag is cleared after 36000 ms.
            long queueTimeout = dedupTimeoutMillis * fetchQueue.size();
            // Passing null removes every pending callback on this handler, so only the latest
            // timer survives and each new request restarts the countdown.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This only resets the flag; queued units are fetched when popAndFetchNext
                    // runs again, either from a result listener or from the next
                    // scheduleNextFetch.
                    fetchInProgress = false;
                }
            }, queueTimeout);
        } else {
            popAndFetchNext();
        }
    }

    /**
     * @param dedupTimeoutMillis the time in millis between each fetch action
     */
    public synchronized void setDedupTimeoutMillis(long dedupTimeoutMillis) {
        this.dedupTimeoutMillis = dedupTimeoutMillis;
    }

    /**
     * @param fetchPolicy sets FetchPolicy {@link TBL_FETCH_CONTENT_POLICY}
     */
    public synchronized void setFetchQueuePolicy(@TBL_FETCH_CONTENT_POLICY String fetchPolicy) {
        // Switching to parallel leaves already queued units in the queue; popAndFetchNext still
        // drains them.
        this.fetchPolicy = fetchPolicy;
    }
}
