package ad.view.support;

/**
 * A runnable that hands any exception thrown by the task to {@link #onError(Exception)}.
 */

public abstract class SafeRunnable implements Runnable {

    /**
     * The task body. Any Exception it throws goes to onError.
     */
    public abstract void runTask();
    public abstract void onError(Exception e);

    @Override
    public void run() {
       // Only Exception is caught; an Error still propagates out of run.
       try {
           runTask();
       } catch (Exception e) {
           onError(e);
       }
    }
}
