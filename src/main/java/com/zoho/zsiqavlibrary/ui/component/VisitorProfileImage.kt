/*
 * Shows a visitor's picture at 96 dp. A null or empty-string value draws a fixed drawable. Any
 * other value is loaded by Coil, clipped to a circle, with that same drawable as placeholder and
 * error fallback. The drawable depends on isOperatorTheme in the CallViewModel.
 */
package com.zoho.zsiqavlibrary.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

private const val TAG = "VisitorProfileImage"
private const val CONTENT_DESCRIPTION = "Visitor Image"

@Composable
private fun PlaceHolderImage(resId: Int) {
    Image(
        painter = painterResource(resId),
        contentDescription = CONTENT_DESCRIPTION,
        modifier = Modifier.size(96.dp),
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun VisitorProfileImage(image: Any?) {
    AVLogger.logView(TAG, "VisitorProfileImage: $image")

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same CallViewModel as other composables under that owner.
    val viewModel = viewModel<CallViewModel>()

    // Only null and "" count as missing; a blank string like " " or a non-String value such as a
    // Uri goes to Coil.
    val isDefaultImage: Boolean = image == null || (image is String && image.isEmpty())

    val imageRes =
        if (viewModel.isOperatorTheme) R.drawable.ic_visitory_profile
        else R.drawable.default_brand_logo

    // The fallback path is neither clipped nor cropped; it uses Fit.
    if (isDefaultImage) PlaceHolderImage(imageRes)
    else {
        AsyncImage(
            modifier = Modifier
                .clip(CircleShape)
                .size(96.dp),
            model = ImageRequest.Builder(LocalContext.current)
                .data(image)
                .crossfade(1000)
                .error(imageRes)
                .build(),
            placeholder = painterResource(imageRes),
            contentDescription = CONTENT_DESCRIPTION,
            contentScale = ContentScale.Crop
        )
    }
}
