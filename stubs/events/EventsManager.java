/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package events;

import android.content.Context;

import com.cyratra.android.TBLPublisherInfo;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.cyratra.android.global_components.network.TBLNetworkManager;

import java.util.ArrayDeque;

/** Queues mobile events while enabled (the SDK sends them to its server; there is none here). */
public class EventsManager {
    private final ArrayDeque<TBLMobileEvent> queue = new ArrayDeque<>();
    private boolean enabled = true;
    private int maxQueue = 100;

    public EventsManager(Context context, TBLNetworkManager networkManager) { }
    public void toggleEventsManager(boolean enable) { enabled = enable; if (!enable) queue.clear(); }
    public void setsQueueMaxSize(int size) { maxQueue = size; }

    public synchronized void reportTaboolaMobileEvent(TBLPublisherInfo p, TBLSessionInfo s, TBLMobileEvent[] events) {
        if (!enabled) return;
        for (TBLMobileEvent e : events) {
            if (queue.size() >= maxQueue) queue.removeFirst();
            queue.addLast(e);
        }
    }
}
