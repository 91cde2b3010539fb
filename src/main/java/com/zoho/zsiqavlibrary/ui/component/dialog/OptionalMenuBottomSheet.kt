/*
 * Two composables: a demo screen whose button opens a full-screen, square-cornered modal bottom
 * sheet over an edge-to-edge window, and a dropdown menu driven by CallViewModel state. The
 * dropdown's visibility is read from and cleared through viewModel.showOptionMenuBottomSheet. Its
 * position is recomputed on each recomposition from viewModel.optionMenuOffset and the screen
 * width. Choosing its single item passes the current context to viewModel.onTransferClicked.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.material3.ExperimentalMaterial3Api
import android.app.Activity
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.ktx.getScreenWidthDp
import com.zoho.zsiqavlibrary.theme.surface3Alternative
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import kotlinx.coroutines.launch

@Composable
fun FullScreenEdgeToEdgeBottomSheet() {
    val coroutineScope = rememberCoroutineScope()
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showBottomSheet by remember { mutableStateOf(false) }

    // The safe cast skips the window setup when the context is not an Activity. The setup
    // otherwise runs again on every recomposition.
    val activity = LocalContext.current as? Activity
    activity?.window?.apply {
        // Turning off decor fitting lets content draw behind the status and navigation bars. The
        // light-appearance flags then request dark bar icons.
        WindowCompat.setDecorFitsSystemWindows(this, false)
        WindowInsetsControllerCompat(this, decorView).apply {
            isAppearanceLightNavigationBars = true
            isAppearanceLightStatusBars = true
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Button(onClick = { showBottomSheet = true }) {
            Text("Show Full Screen Edge-to-Edge Sheet")
        }
    }

    // The sheet is only in composition while this flag is true. A swipe or scrim tap goes through
    // onDismissRequest to clear it.
    if (showBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(0.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("Full Screen Bottom Sheet Content")
                Button(onClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            showBottomSheet = false
                        }
                    }
                }) {
                    Text("Hide Bottom Sheet")
                }
            }
        }
    }
}


@Composable
internal fun OptionalMenuBottomSheet(
    viewModel: CallViewModel
) {
    // onSizeChanged writes the measured menu size here; the log below is its only reader.
    var menuSize by remember { mutableStateOf(IntSize.Zero) }

    val context = LocalContext.current

    Log.d("TAG", "OptionalMenuBottomSheet: $menuSize")
    // Needed for final menu position
    val topOffset = 110.dp + with(LocalDensity.current) { viewModel.optionMenuOffset.y.toDp() }
    // The width-derived number is converted as if it were pixels. For example, a width of 360
    // gives 750, which is 300dp at density 2.5.
    val gap = with(LocalDensity.current) { (getScreenWidthDp() * 2 + 30).toDp() }

    DropdownMenu(
        expanded = viewModel.showOptionMenuBottomSheet,
        onDismissRequest = { viewModel.showOptionMenuBottomSheet = false },
        modifier = Modifier
            .onSizeChanged { menuSize = it },
        offset = DpOffset(gap, topOffset),
        shape = RoundedCornerShape(12.dp),
        containerColor = surface3Alternative,
        tonalElevation = 5.dp,
        shadowElevation = 5.dp,
    ) {
        // The click forwards the context to the view model and does not change the expanded flag
        // itself.
        DropdownMenuItem(
            text = { Text(stringResource(id = R.string.avl_call_transfer)) },
            onClick = {
                viewModel.onTransferClicked(context)
            },
            leadingIcon = {
                Image(
                    painter = painterResource(id = R.drawable.zsiq_avl_icon_call_transfer_1),
                    contentDescription = null
                )
            },
        )
    }
}
