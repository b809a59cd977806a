/*
 * Exposes DownloadService.stopSelf as a zero-argument Kotlin function bound to the service given
 * to the constructor. invoke stops that service and returns Unit, while the name, owner and
 * signature methods describe the referenced method.
 */
package app.download;

import com.dalmetec.service.DownloadService;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

public final class StopSelfFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Unit invoke() {
        ((DownloadService) receiver).stopSelf();
        return Unit.INSTANCE;
    }

    public StopSelfFunction(DownloadService service) {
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
