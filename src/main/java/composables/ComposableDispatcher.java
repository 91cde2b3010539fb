/*
 * Restart lambda handed to Compose for one of fourteen composables: invoke receives the Composer
 * and an Integer, ignores the Integer, derives changed flags from the stored identifier, then
 * calls the composable the type code selects. Codes 0 to 12 name one composable each and any other
 * code reaches the default. The result is always Unit.
 */
package composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zoho.zsiqavlibrary.ui.component.CallBackgroundKt;
import com.zoho.zsiqavlibrary.ui.component.circularProgressBar.CircularProgressKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.AudioTypeBottomSheetKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.BottomSheetKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.CallEndAlertDialogKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.OptionalMenuBottomSheetKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.ShowPermissionDialogKt;
import com.zoho.zsiqavlibrary.ui.component.pip.LocalFloatingWindowKt;
import com.zoho.zsiqavlibrary.ui.component.sample.TestCallAcceptKt;
import com.zoho.zsiqavlibrary.ui.component.sample.TestCanvasKt;
import com.zoho.zsiqavlibrary.ui.component.sample.TestDraggableKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of the calls UI's parameterless composables, chosen by type code: the restart
 * callback each of them leaves in its composition. The identifier is the composable's changed flags.
 */
public final class ComposableDispatcher implements Function2 {
    /**
     * Never modified; each invocation recomputes the flags from it, so repeated restarts start
     * from the same value.
     */
    public final int identifier;
    /**
     * Selects the composable to call; fixed for the lambda's life.
     */
    public final int type;

    /**
     * Takes the identifier first and the type second.
     */
    public ComposableDispatcher(int identifier, int type) {
        this.type = type;
        this.identifier = identifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg0, Object arg1) {
        // The Composer is the only argument used; the Integer second argument is unboxed and
        // discarded, so it must still be a non-null Integer.
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // The recomposed call reads its changed flags as forced (bit 0 set).
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.identifier | 1);
        // For example, identifier 6 with type 3 passes the result of updateChangedFlags(7) to
        // CircularProgress.
        switch (this.type) {
            case 0:
                CallBackgroundKt.OperatorThemeBackground(composer, changed);
                break;
            case 1:
                CallBackgroundKt.MobilistenThemeBackground(composer, changed);
                break;
            case 2:
                CallBackgroundKt.CallBackground(composer, changed);
                break;
            case 3:
                CircularProgressKt.CircularProgress(composer, changed);
                break;
            case 4:
                AudioTypeBottomSheetKt.BottomSheet(composer, changed);
                break;
            case 5:
                BottomSheetKt.NavigationBarColor(composer, changed);
                break;
            case 6:
                CallEndAlertDialogKt.CallEndAlertDialog(composer, changed);
                break;
            case 7:
                OptionalMenuBottomSheetKt.FullScreenEdgeToEdgeBottomSheet(composer, changed);
                break;
            case 8:
                ShowPermissionDialogKt.ShowInternalPermissionDialog(composer, changed);
                break;
            case 9:
                // The floating window's content with both its parameters left at their defaults.
                LocalFloatingWindowKt.FloatingWindowContent(null, false, composer, changed, 3);
                break;
            case 10:
                TestCallAcceptKt.RotatingArc(composer, changed);
                break;
            case 11:
                TestCanvasKt.DrawCubic(composer, changed);
                break;
            case 12:
                TestDraggableKt.AnimatedBox(composer, changed);
                break;
            default:
                // Reached by code 13 and by any other unlisted code.
                TestDraggableKt.ScalableDraggableBox(composer, changed);
                break;
        }
        // Function2 must return an object, so Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
