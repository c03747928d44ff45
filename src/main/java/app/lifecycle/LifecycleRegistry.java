/*
 * Holds one process-wide set of listeners and relays foreground and background events to them in
 * registration order on the caller's thread. Each public method is synchronized and also takes the
 * lock, so registration and dispatch never overlap.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LifecycleRegistry {
    public final List<ForegroundListener> listeners = new ArrayList<>();
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    private LifecycleRegistry() {
    }

    public static final class SingletonHolder {
        public static final LifecycleRegistry INSTANCE = new LifecycleRegistry();
    }

    public static LifecycleRegistry getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Duplicates are rejected by equals, so a listener registered twice is notified once.
     */
    public synchronized void addListener(ForegroundListener listener) {
        lock.writeLock().lock();
        if (!listeners.contains(listener)) listeners.add(listener);
        lock.writeLock().unlock();
    }

    /**
     * Callbacks must not call addListener, because the read lock is still held and a
     * ReentrantReadWriteLock cannot upgrade it to the write lock.
     */
    public synchronized void notifyForeground(){
        lock.readLock().lock();
        for (ForegroundListener listener : listeners) {
            if(listener == null) continue;
            listener.onForeground();
        }
        lock.readLock().unlock();
    }

    public synchronized void notifyBackground(){
        lock.readLock().lock();
        for (ForegroundListener listener : listeners) {
            if(listener == null) continue;
            listener.onBackground();
        }
        lock.readLock().unlock();
    }
}
