/*
 * Turns a picked or captured photo into a downscaled JPEG copy stored under the app's files
 * directory and returns that copy's absolute path. The gallery path uses compressImage(Activity,
 * Intent), which decodes the content URI in two passes with a power-of-two sample size. The camera
 * path first calls createImageFile, which makes an empty file and records its path in the shared
 * currentPhotoPath. compressImage(Context, Uri) then reads that recorded file, applies its EXIF
 * rotation and scales it to fit 1200 by 1600. The camera path therefore depends on createImageFile
 * having run earlier in the same process.
 */
package com.selrino.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageHelper {

    companion object {

        /**
         * Set only by createImageFile and read only by the Uri-based compressImage. It is static,
         * so a second createImageFile before compression replaces the earlier path.
         */
        private var currentPhotoPath: String? = null

        /**
         * Doubles the sample size while half of each side, divided by it, still reaches 1600 high
         * and 1200 wide. For example, 4000 high by 3000 wide gives halves 2000 and 1500, which
         * pass at 1 and give 2, then 1000 fails, so the result is 2 and the image decodes at 2000
         * by 1500. The result is always a power of two.
         */
        private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            val maxHeight = 1600
            val maxWidth = 1200
            if (height > maxHeight || width > maxWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                while ((halfHeight / inSampleSize) >= maxHeight
                    && (halfWidth / inSampleSize) >= maxWidth
                ) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        private fun decodeSampledBitmapFromUri(activity: Activity, imageUri: Uri): Bitmap? {
            var bitmap: Bitmap? = null
            val options = BitmapFactory.Options()

            // First pass only reads the image bounds
            options.inJustDecodeBounds = true
            // The bounds pass consumes this stream, so a second stream is opened for the real
            // decode below.
            activity.contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }

            // Must come after the bounds pass, because it reads the outHeight and outWidth that
            // the pass filled in.
            options.inSampleSize = calculateInSampleSize(options)
            options.inJustDecodeBounds = false

            activity.contentResolver.openInputStream(imageUri)?.use {
                bitmap = BitmapFactory.decodeStream(it, null, options)
            }
            // Null when either stream could not be opened or decoding yielded nothing.
            return bitmap
        }

        /**
         * Writes the bitmap as a JPEG at quality 80, overwriting any file of that name. Errors are
         * only printed, and the File is returned either way. With a null bitmap, the file is left
         * empty.
         */
        private fun getImageFile(context: Context?, bitmap: Bitmap?, name: String?): File {
            val file = File(context?.filesDir, name.orEmpty())
            try {
                val fOutputStream = FileOutputStream(file)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, fOutputStream)
                fOutputStream.flush()
                fOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return file
        }

        /**
         * Decodes at full resolution, then rotates by 90, 180 or 270 degrees according to the EXIF
         * orientation. Any other value, including the -1 default, keeps the identity matrix and
         * yields an unrotated copy. Errors are swallowed, so the result is whatever bmp held at
         * that moment.
         */
        private fun getWellRotatedBitmap(filePath: String?): Bitmap? {
            var bmp: Bitmap? = null
            try {
                val o = BitmapFactory.Options()
                o.inSampleSize = 1
                bmp = BitmapFactory.decodeFile(filePath, o)
                if (bmp == null) return null
                val exif = ExifInterface(filePath.orEmpty())
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    -1
                )
                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
                }
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
            } catch (e: OutOfMemoryError) {
            } catch (e: Exception) {
            }
            return bmp
        }

        /**
         * Keeps the aspect ratio, scaling by the longer side with truncating integer division. For
         * example, 3000 wide by 4000 high becomes 1200 by 1600, and 4000 by 3000 becomes 1200 by
         * 900. Images already within both limits are copied at their own size.
         */
        private fun scaleImage(bitmap: Bitmap): Bitmap {
            var width = bitmap.width
            var height = bitmap.height
            val maxWidth = 1200
            val maxHeight = 1600
            if (width > maxWidth || height > maxHeight) {
                if (width > height) {
                    height = height * maxWidth / width
                    width = maxWidth
                } else {
                    width = width * maxHeight / height
                    height = maxHeight
                }
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, false)
        }

        /**
         * Returns null only when the intent carries no URI. Decode failures are printed, and a
         * file is still written, empty if the bitmap is null. The timestamp name repeats for calls
         * within the same second, and getImageFile then overwrites the earlier file.
         */
        fun compressImage(activity: Activity, data: Intent?): String? {
            val imageUri = data?.data ?: return null
            var bitmap: Bitmap? = null
            try {
                bitmap = decodeSampledBitmapFromUri(activity, data.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val currentTimeStamp =
                SimpleDateFormat("ssMMHHmmssdd", Locale.US).format(Date())
            // A null or unrecognised MIME type falls back to jpg. The content is encoded as JPEG
            // whatever the extension says.
            val extension: String? = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(activity.contentResolver.getType(imageUri)) ?: "jpg"
            return getImageFile(activity, bitmap, "$currentTimeStamp.$extension").absolutePath
        }

        /**
         * createTempFile inserts random characters between the prefix and the suffix, so names do
         * not clash. If getExternalFilesDir returns null, the default temporary directory is used
         * instead. Creation errors propagate to the caller.
         */
        fun createImageFile(activity: Activity): File? {
            val timeStamp: String = SimpleDateFormat("ssMMHHmmssdd", Locale.US).format(Date())
            val imageFileName: String = timeStamp
            val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val image: File = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )

            currentPhotoPath = image.absolutePath
            return image
        }

        /**
         * The Uri is only null-checked, and the image is read from currentPhotoPath instead. The
         * output takes the last path segment of that path and goes into filesDir, while the source
         * file stays where it is. Returns null when no bitmap can be decoded from the recorded
         * path.
         */
        fun compressImage(context: Context?, imageUri: Uri?): String? {
            if (imageUri == null) return null
            val wellRotatedBitmap = getWellRotatedBitmap(currentPhotoPath) ?: return null
            val bitmap = scaleImage(wellRotatedBitmap)
            val imageName = currentPhotoPath?.split("/")?.lastOrNull()
            return getImageFile(context, bitmap, imageName).absolutePath
        }


    }



}
