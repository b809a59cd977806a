package app.download;

import com.dalmetec.service.DownloadService;

import q.i;
import app.collections.m_2;

/**
 * Binds DownloadService.stopSelf for the tweet chain. The 0 matches invoke's empty parameter list.
 */
public final class TweetStopFunction extends q.m.c.f implements q.m.b.a<i> {
    @Override
    public i invoke() {
        ((DownloadService) d).stopSelf();
        return i.a;
    }

    public TweetStopFunction(DownloadService service) {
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
