/*
 * Common base whose constructors accept an optional scheduler but keep no state.
 */
package db.rx;

import io.reactivex.rxjava3.core.Scheduler;

public class SchedulerBase {
    public SchedulerBase() {
    }

    public SchedulerBase(Scheduler scheduler) {
    }

}
