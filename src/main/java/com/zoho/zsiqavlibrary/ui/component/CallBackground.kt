/*
 * Draws the call screen backdrop as three concentric filled circles, using one of two color
 * schemes chosen by CallViewModel.isOperatorTheme. The centered Box stacks the circles largest
 * first, so each smaller one paints over the one before.
 */
package com.zoho.zsiqavlibrary.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.zsiqavlibrary.theme.layer1
import com.zoho.zsiqavlibrary.theme.layer2
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.surface1
import com.zoho.zsiqavlibrary.theme.surface2
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Preview
@Composable
fun CallBackground() {
    // viewModel() returns the CallViewModel scoped to the nearest ViewModelStoreOwner, so this
    // shares state with other composables under that owner.
    val callViewModel: CallViewModel = viewModel()
    if (callViewModel.isOperatorTheme) {
        OperatorThemeBackground()
    } else {
        MobilistenThemeBackground()
    }
}

// Draws the overlay circle first, then the main color circle on top of it.
@Composable
fun Circles(
    color: Color = surface,
    fraction: Float = 1f,
    overlayColor: Color = Color.Transparent,
) {
    Canvas(
        modifier = Modifier
            .fillMaxSize(fraction)
    ) {
        drawRect(
            color = Color.Transparent,
            size = size
        )
        // The radius is half the canvas height, so each circle spans the full height: fraction .68
        // in an 800-tall box gives a 544-tall canvas and radius 272.
        drawCircle(
            color = overlayColor,
            radius = size.height * .5f,
            center = Offset(
                x = size.width / 2,
                y = size.height / 2
            )
        )
        drawCircle(
            color = color,
            radius = size.height * .5f,
            center = Offset(
                x = size.width / 2,
                y = size.height / 2
            )
        )
    }
}

@Composable
fun MobilistenThemeBackground() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Fractions 1, .68 and .3, drawn in that order, leave an outer layer1 ring, a layer2 ring
        // and a layer1 core.
        Circles(
            color = layer1,
            fraction = 1f,
        )
        Circles(
            color = layer2,
            fraction = .68f,
        )
        Circles(
            color = layer1,
            fraction = .3f,
        )
    }
}

@Composable
fun OperatorThemeBackground() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The surface overlay under the outer two circles means any transparency in surface2 or
        // surface1 blends with surface, not with the circle behind.
        Circles(
            color = surface2,
            fraction = 1f,
            overlayColor = surface,
        )
        Circles(
            color = surface1,
            fraction = .68f,
            overlayColor = surface,
        )
        Circles(
            color = surface,
            fraction = .3f,
        )
    }
}
