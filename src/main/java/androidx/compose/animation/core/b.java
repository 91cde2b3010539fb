package androidx.compose.animation.core;

/**
 * Easing chosen by a fixed type code. Any code other than 0 to 5 uses EasingKt.a rather than
 * raising an error.
 */
public final class b implements Easing {
    public final int a;

    public b(int type) {
        this.a = type;
    }

    @Override // androidx.compose.animation.core.Easing
    public final float transform(float f) {
        switch (this.a) {
            case 0:
                return EasingFunctionsKt.a(f);
            case 1:
                return EasingFunctionsKt.d(f);
            case 2:
                return EasingFunctionsKt.c(f);
            case 3:
                return EasingFunctionsKt.b(f);
            case 4:
                return EasingFunctionsKt.f(f);
            case 5:
                return EasingFunctionsKt.e(f);
            default:
                return EasingKt.a(f);
        }
    }
}
