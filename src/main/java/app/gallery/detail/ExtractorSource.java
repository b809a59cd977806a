package app.gallery.detail;

import c.f.b.b.t0.h;
import c.f.b.b.t0.p_2;

/**
 * A factory that returns the same extractor instance on every call to a.
 */
public final class ExtractorSource implements h.a {
    public final p_2 extractor;

    @Override
    public h a() {
        return extractor;
    }

    public ExtractorSource(p_2 extractor) {
        this.extractor = extractor;
    }
}
