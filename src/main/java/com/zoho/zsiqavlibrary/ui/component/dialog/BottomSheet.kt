/*
 * Wraps ModalBottomSheet with fixed styling: full width, height fitted to content, rounded top
 * corners only, surface3Alternative background and no drag handle. Before the caller's content,
 * NavigationBarColor finds the dialog window through the view's parent. It colors that window's
 * navigation bar to match the sheet and sets light status bar icons. The sheet state defaults to a
 * fresh remembered one, so pass your own to show or hide the sheet from code.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.zoho.zsiqavlibrary.theme.surface3Alternative

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDefaults(
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(),
    content: @Composable ColumnScope.() -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 28.dp, topEnd = 28.dp, bottomStart = 0.dp, bottomEnd = 0.dp
        ),
        containerColor = surface3Alternative,
        dragHandle = null
    ) {
            // Runs inside the sheet's content so that LocalView there belongs to the sheet and not
            // to the calling screen.
            NavigationBarColor()
            content()
    }
}

@Composable
fun NavigationBarColor() {
    val view = LocalView.current
    // Safely access the Dialog Window
    val dialogWindow = (view.parent as? DialogWindowProvider)?.window
    // If the parent is not a DialogWindowProvider, nothing is changed.
    if (dialogWindow != null) {
        val controller = WindowCompat.getInsetsController(dialogWindow, view)
        // False asks for light status bar icons, meant for a dark bar behind them.
        controller.isAppearanceLightStatusBars = false
        // toArgb turns the Compose color into the Int color that the window API takes.
        dialogWindow.navigationBarColor = surface3Alternative.toArgb()
    }
}
