/*
 * Forwards the optional scheduler to SchedulerBase; neither constructor stores the DAO session
 * argument.
 */
package db.rx;

import io.reactivex.rxjava3.core.Scheduler;

import org.greenrobot.greendao.AbstractDaoSession;

public class QueryObservable extends SchedulerBase {
    public QueryObservable(AbstractDaoSession daoSession) {
        super();
    }

    public QueryObservable(AbstractDaoSession daoSession, Scheduler scheduler) {
        super(scheduler);
    }
}
