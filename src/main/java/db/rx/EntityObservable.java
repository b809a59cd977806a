/*
 * Forwards only the scheduler to SchedulerBase, or null in the one-argument form; the DAO is not
 * stored.
 */
package db.rx;

import io.reactivex.rxjava3.core.Scheduler;

import org.greenrobot.greendao.AbstractDao;

public class EntityObservable<T, K> extends SchedulerBase {
    public EntityObservable(AbstractDao<T, K> dao) {
        super(null);
    }

    public EntityObservable(AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
    }
}
