/*
 * Adds image capture and gallery picking to a view-binding activity, with runtime permission
 * checks on Android 6.0 and later. showImageSourceChooser lets the user choose a source.
 * pickPhotoFromGallery or takePhoto then launches the intent at once, or saves the caller's
 * request code in REQUEST_CODE and asks for permission. onRequestPermissionsResult reads that
 * saved code back to launch the intent once permission is granted. The camera path asks the camera
 * app to write the photo to a FileProvider URI, kept in mCurrentPhotoPathUri because the image is
 * found there rather than in the result intent.
 */
package com.selrino.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;

import com.selrino.R;
import com.selrino.base.baseactivity.BaseVBActivity;
import com.selrino.utility.ImageHelper;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PermissionUtility;

import java.io.File;
import java.util.List;

public abstract class ImagesBaseActivity<VB extends ViewBinding> extends BaseVBActivity<VB> {
    //region Variables
    public int REQUEST_CODE = 0;
    /**
     * Set only when a camera intent is launched, and keeps its value until the next capture.
     */
    public Uri mCurrentPhotoPathUri;
    //endregion

    //region Methods
    public void openCameraIntent(int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the method returns without launching anything or
        // telling the user.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // A null file likewise ends the method silently, with no intent started.
            File photoFile = ImageHelper.Companion.createImageFile(this);

            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, otherwise
                // getUriForFile throws IllegalArgumentException.
                mCurrentPhotoPathUri = FileProvider.getUriForFile(this,
                        "com.selrino.fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoPathUri);

                // Grant read and write access on the output uri to every app that can handle
                // the capture intent
                List<ResolveInfo> resInfoList =
                        getPackageManager().queryIntentActivities(cameraIntent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, mCurrentPhotoPathUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The caller's request code comes back in onActivityResult; the photo itself is
                // read from mCurrentPhotoPathUri.
                startActivityForResult(cameraIntent, requestCode);
            }
        }
    }

    /**
     * Launches straight away with no permission check; pickPhotoFromGallery is the path that
     * checks first.
     */
    public void openGalleryIntent(int requestCode) {
        //--get gallery as intent
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        // Only images
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, requestCode);
    }

    public void pickPhotoFromGallery(int requestCode) {
        //--Open the gallery if reading permission is granted, else request it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so the else branch opens the
            // gallery directly.
            if (PermissionUtility.isGalleryPermissionGranted(this))
                openGalleryIntent(requestCode);
            else {
                // Saved so onRequestPermissionsResult can open the gallery with the caller's code;
                // a second request made before the answer arrives overwrites it.
                REQUEST_CODE = requestCode;
                // 4477 is the gallery code matched by the case of the same value in
                // onRequestPermissionsResult.
                requestMediaPermission(4477);
            }
        } else
            openGalleryIntent(requestCode);
    }

    /**
     * Any value other than 3355 or 4477 requests nothing; the value doubles as the permission
     * request code, so the result switch can tell camera from gallery.
     */
    public void requestMediaPermission(int grantType) {
        switch (grantType) {
            case 3355:
                // call for request camera permission
                PermissionUtility.requestCameraPermission(this, grantType);
                break;
            case 4477:
                // call for request gallery permission
                PermissionUtility.requestGalleryPermission(this, grantType);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //-- To check if gallery or camera permission allowed or not
        switch (requestCode) {
            case 4477: {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied; only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //--call for open gallery
                    openGalleryIntent(REQUEST_CODE);
                } else {
                    //-- denied
                    Toast.makeText(this, R.string.deny_permission,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3355: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reuses the request code saved by takePhoto before it asked for permission.
                    openCameraIntent(REQUEST_CODE);
                } else {
                    Toast.makeText(this, R.string.allow_camera_permission,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public void showImageSourceChooser(int galleryRequestCode, int cameraRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_source);
        // Item order fixes the which index below: 0 is the gallery, 1 is the camera.
        builder.setItems(new CharSequence[]{getString(R.string.gallery),
                        getString(R.string.camera)},
                (dialog, which) -> {
                    switch (which) {
                        case 0: // gallery
                            // Logged at error level through LogsUtil although it records a normal
                            // choice.
                            LogsUtil.printErrorLog("gallery", "gallery selected");
                            pickPhotoFromGallery(galleryRequestCode);
                            break;
                        case 1: // camera
                            LogsUtil.printErrorLog("camera", "camera selected");
                            takePhoto(cameraRequestCode);
                            break;
                    }
                });
        builder.show();
    }

    public void takePhoto(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtility.isCameraPermissionGranted(this)) {
                openCameraIntent(requestCode);
            } else {
                REQUEST_CODE = requestCode;
                // 3355 is the camera code matched by the camera case in
                // onRequestPermissionsResult.
                requestMediaPermission(3355);
            }
        } else {
            openCameraIntent(requestCode);
        }
    }
    //endregion
}
