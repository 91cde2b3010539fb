/*
 * Two-argument function that forwards both arguments to one of six static helpers picked by type
 * code, returning that helper's result unchanged; codes above 4 or below 0 use the last helper.
 */
package delegates;

import com.zoho.zsiqavlibrary.di.ZSIQAVApplicationKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class FunctionDispatcher implements Function2 {
    public final int type;

    public FunctionDispatcher(int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg0, Object arg1) {
        // Each case casts its arguments to the types that helper takes, so arguments of another
        // type throw ClassCastException before the call.
        switch (this.type) {
            case 0:
                return ZSIQAVApplicationKt.a((Scope) arg0, (ParametersHolder) arg1);
            case 1:
                return CoroutineContextKt.c((Boolean) arg0, (CoroutineContext.Element) arg1);
            case 2:
                return CoroutineContextKt.b((CoroutineContext) arg0, (CoroutineContext.Element) arg1);
            case 3:
                // Cases 3 and 4 pass both arguments through without casting.
                return ConcurrentWeakMap.a(arg0, arg1);
            case 4:
                return ConcurrentWeakMap.b(arg0, arg1);
            default:
                return SafeCollector.a((Integer) arg0, (CoroutineContext.Element) arg1);
        }
    }
}
