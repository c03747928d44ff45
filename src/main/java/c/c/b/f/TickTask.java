/*
 * Per-tick scan that runs each registered task whose needPerform says it is due.
 */
package c.c.b.f;

public class TickTask implements Runnable {

    public final TickerManager manager;

    public TickTask(TickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        // Holding the manager lock keeps addTask and removeTask from changing the list
        // mid-iteration.
        synchronized (manager) {

            for (TickerManager.TickerTask task : manager.tasks) {

                if (task == null) {
                    continue;
                }
                if (task.needPerform(manager.context)) {
                    task.perform(manager.context);
                }
            }
        }
    }
}
