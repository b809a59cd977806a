/*
 * Binds DownloadService.stopSelf to one service instance as a Kotlin Function0, which
 * TweetCallback runs through ActionRunnable when the tweet download chain completes and again
 * directly when it errors. invoke stops the service and returns Unit, and the other overrides
 * supply name, owner and signature metadata.
 */
package app.download;

import com.dalmetec.service.DownloadService;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

public final class TweetStopFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Unit invoke() {
        ((DownloadService) receiver).stopSelf();
        return Unit.INSTANCE;
    }

    public TweetStopFunction(DownloadService service) {
        super(0, service);
    }

    @Override
    public final String getName() {
        return "stopSelf";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DownloadService.class);
    }

    @Override
    public final String getSignature() {
        return "stopSelf()V";
    }
}
