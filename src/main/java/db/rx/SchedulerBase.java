package db.rx;

import rx.Scheduler;

/**
 * Holds no state, and neither constructor stores the scheduler.
 */
public class SchedulerBase {
    public SchedulerBase() {
    }

    public SchedulerBase(Scheduler scheduler) {
    }

}
