/*
 * Carries one function-use event from FunctionRecorder to the listeners registered for its key.
 * recordFunctionUse builds it with the old and new values of three counters and posts it to the
 * main thread, where run delivers them. Lookup and delivery happen under the recorder's read lock,
 * so addChangeListener, which takes the write lock, waits until delivery ends.
 */
package app.usage;

import java.util.List;

public class ChangeNotifier implements Runnable {

    /**
     * The listener map is read when run executes, not when the event is built, so a listener added
     * after the post still gets this event.
     */
    public final FunctionRecorder recorder;
    public final String key;
    public final long prevUseDayCount;
    public final long useDayCount;
    public final long prevTodayUseCount;
    public final long todayUseCount;
    public final long prevLifeUseCount;
    public final long lifeUseCount;

    public ChangeNotifier(FunctionRecorder recorder, String key, long prevUseDayCount, long useDayCount, long prevTodayUseCount,
                   long todayUseCount, long prevLifeUseCount, long lifeUseCount) {
        this.recorder = recorder;
        this.key = key;
        this.prevUseDayCount = prevUseDayCount;
        this.useDayCount = useDayCount;
        this.prevTodayUseCount = prevTodayUseCount;
        this.todayUseCount = todayUseCount;
        this.prevLifeUseCount = prevLifeUseCount;
        this.lifeUseCount = lifeUseCount;
    }

    @Override
    public void run() {
        recorder.listenerLock.readLock().lock();
        try {
            List<FunctionRecorder.ChangeListener> listenerList = recorder.listeners.get(key);
            // No list means no listener was ever added for this key, so nothing is delivered.
            if (listenerList == null) {
                return;
            }
            for (FunctionRecorder.ChangeListener changeListener : listenerList) {
                // Null entries in the list are skipped rather than stopping delivery to the rest.
                if (changeListener != null) {
                    changeListener.onChange(key, prevUseDayCount, useDayCount, prevTodayUseCount,
                            todayUseCount, prevLifeUseCount, lifeUseCount);
                }
            }
        } finally {
            recorder.listenerLock.readLock().unlock();
        }
    }
}
