package composables;

import androidx.compose.runtime.Composer;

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

import kotlin.jvm.functions.Function2;

/**
 * Dispatches two-argument composable callbacks by type code. The identifier is passed unchanged as
 * the first argument of every target.
 */
public final class ComposableDispatcher implements Function2 {
    public final int identifier;
    public final int type;

    /**
     * The parameter order is identifier then type, while the fields are assigned the other way
     * round. Swapping the arguments at a call site quietly selects a different branch.
     */
    public ComposableDispatcher(int identifier, int type) {
        this.type = type;
        this.identifier = identifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg0, Object arg1) {
        // arg1 is unboxed with intValue before any target runs. A null arg1 throws
        // NullPointerException and a non-Integer throws ClassCastException. Type 13 and every
        // unlisted code land in the default branch.
        switch (this.type) {
            case 0:
                return CallBackgroundKt.c(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return CallBackgroundKt.b(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return CallBackgroundKt.a(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 3:
                return CircularProgressKt.d(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 4:
                return AudioTypeBottomSheetKt.e(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 5:
                return BottomSheetKt.a(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 6:
                return CallEndAlertDialogKt.a(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 7:
                return OptionalMenuBottomSheetKt.e(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 8:
                return ShowPermissionDialogKt.b(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 9:
                return LocalFloatingWindowKt.g(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 10:
                return TestCallAcceptKt.d(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 11:
                return TestCanvasKt.b(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            case 12:
                return TestDraggableKt.b(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return TestDraggableKt.c(this.identifier, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
