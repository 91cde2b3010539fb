package androidx.compose.animation.core;

/**
 * Easing chosen by a fixed type code: the elastic and bounce curves of EasingFunctions. Any code
 * other than 0 to 5 uses LinearEasing rather than raising an error.
 */
public final class EasingDispatcher implements Easing {
    public final int type;

    public EasingDispatcher(int type) {
        this.type = type;
    }

    @Override // androidx.compose.animation.core.Easing
    public final float transform(float f) {
        switch (this.type) {
            case 0:
                return EasingFunctionsKt.getEaseInElastic().transform(f);
            case 1:
                return EasingFunctionsKt.getEaseOutBounce().transform(f);
            case 2:
                return EasingFunctionsKt.getEaseInOutElastic().transform(f);
            case 3:
                return EasingFunctionsKt.getEaseOutElastic().transform(f);
            case 4:
                return EasingFunctionsKt.getEaseInOutBounce().transform(f);
            case 5:
                return EasingFunctionsKt.getEaseInBounce().transform(f);
            default:
                return EasingKt.getLinearEasing().transform(f);
        }
    }
}
