/*
 * Wraps stopSelf of a specific DownloadService as a Kotlin Function0 reference, so it can be
 * passed to code that expects a no-argument function. Calling invoke stops the bound service and
 * returns Unit, and the remaining overrides supply the reference's name, owner and signature.
 */
package app.download;

import com.dalmetec.service.DownloadService;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

public final class StopServiceFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Unit invoke() {
        ((DownloadService) receiver).stopSelf();
        return Unit.INSTANCE;
    }

    public StopServiceFunction(DownloadService service) {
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
