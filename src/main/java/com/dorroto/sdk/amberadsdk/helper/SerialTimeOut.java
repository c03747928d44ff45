/*
 * One-shot timeout shared between a waiting thread and a notifier. mLock guards hasNotified and
 * the wait itself. mReentrantLock makes the once-only check of hasTimeOutChecked atomic. isTimeOut
 * is volatile so other threads can poll the result after the listener fires.
 */
package com.dorroto.sdk.amberadsdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * Waits once on a background thread for the given time; serialNotify() ends the wait early,
 * otherwise the listener is called on the main thread.
 */
public class SerialTimeOut {

  public final ReentrantLock mReentrantLock = new ReentrantLock();
  public final Handler mHandler = new Handler(Looper.getMainLooper());
  public final Object mLock = new Object();
  public boolean hasTimeOutChecked = false;
  public boolean hasNotified = false;
  public long mTimeOutMillis;

  public SerialTimeOut(long timeoutMillis) {
    mTimeOutMillis = timeoutMillis;
  }

  public volatile boolean isTimeOut;

  public boolean isTimeOut() {
    return isTimeOut;
  }

  public void serialCheckTimeOut(OnTimeOutListener listener) {
    mReentrantLock.lock();
    // A second call throws IllegalStateException. The lock is released first so later callers are
    // not blocked forever.
    if (hasTimeOutChecked) {
      mReentrantLock.unlock();
      throw new IllegalStateException("Only can be called one time.");
    }

    hasTimeOutChecked = true;
    // With a null listener the call still counts as the single allowed check, but no thread starts
    // and isTimeOut stays false.
    if (listener != null) {
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          synchronized (mLock) {
            long currentTimeMills = SystemClock.elapsedRealtime();
            try {
              // Checking hasNotified under mLock covers a serialNotify that ran before this thread
              // took the lock. Otherwise that notify would be lost and the full time would pass.
              if (!hasNotified) {
                mLock.wait(mTimeOutMillis);
              }
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

            // The outcome is decided by measured elapsed time, not by why wait returned. For
            // example, with 3000 ms and a notify at 1200 ms, 1200 < 3000 and no callback is
            // posted. An early interrupt or spurious wakeup also ends without a callback.
            if ((SystemClock.elapsedRealtime() - currentTimeMills) >= mTimeOutMillis) {
              isTimeOut = true;
              mHandler.post(new Runnable() {
                @Override
                public void run() {
                  listener.onTimeOut();
                }
              });
            }
          }
        }
      });
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();
    }

    mReentrantLock.unlock();
  }

  /**
   * Cancels the timeout, whether the waiting thread is already waiting or not.
   */
  public void serialNotify() {
    // Setting the flag under the same lock as the wait lets a notify that comes before, during or
    // after the wait all stop the callback.
    synchronized (mLock) {
      hasNotified = true;
      mLock.notify();
    }
  }

  public interface OnTimeOutListener {

    void onTimeOut();
  }

}
