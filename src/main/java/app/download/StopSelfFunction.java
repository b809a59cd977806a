package app.download;

import com.dalmetec.service.DownloadService;

import q.i;
import app.collections.m_2;

/**
 * Wraps DownloadService.stopSelf as a no-argument function. The 0 passed to super matches invoke
 * taking no parameters.
 */
public final class StopSelfFunction extends q.m.c.f implements q.m.b.a<i> {
    @Override
    public i invoke() {
        ((DownloadService) d).stopSelf();
        return i.a;
    }

    /**
     * The service passed to super is read back in invoke as the DownloadService to stop.
     */
    public StopSelfFunction(DownloadService service) {
        super(0, service);
    }

    @Override
    public final String f() {
        return "stopSelf";
    }

    @Override
    public final q.q.c_2 g() {
        return m_2.a(DownloadService.class);
    }

    @Override
    public final String h() {
        return "stopSelf()V";
    }
}
