package app.download;

import com.dalmetec.service.DownloadService;

import q.i;
import app.collections.m_2;

/**
 * Same behaviour as StopSelfFunction: invoke calls stopSelf on the bound DownloadService and takes
 * no arguments.
 */
public final class StopServiceFunction extends q.m.c.f implements q.m.b.a<i> {
    @Override
    public i invoke() {
        ((DownloadService) d).stopSelf();
        return i.a;
    }

    /**
     * The 0 matches invoke's empty parameter list; the service is the bound receiver.
     */
    public StopServiceFunction(DownloadService service) {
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
