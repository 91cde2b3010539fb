/*
 * Robolectric tests that drive MembershipFormActivity against the backend HomeRun provides. setUp
 * logs the user in and buys a pending membership with freeMembership, and each test opens that
 * membership's form with openForm. The first test fills every field, takes the city as a result
 * from CitySearchActivity and the photo from a gallery pick, submits, and then checks the
 * multipart fields the backend recorded. It then reopens the form to see those values read back.
 * The other tests take the photo from a camera intent, and check that a form missing required data
 * shows its errors and sends nothing.
 */
package com.selrino.home.membership

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import com.selrino.home.HomeRun
import com.selrino.R
import com.selrino.data.models.idname.City
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.requests.betweencity.search.CitySearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The membership form: holder, vehicle, plate, VIN, city and registration photo, sent as a
 * multipart form (the photo from the gallery or the camera); refusals of missing data.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipFormTest {

    private lateinit var run: HomeRun
    private lateinit var membership: String

    @Before
    fun setUp() {
        run = HomeRun().loggedIn(MOBILE)
        membership = run.freeMembership()
    }

    @After
    fun tearDown() = run.stop()

    private fun openForm(): MembershipFormActivity {
        // The form learns which membership to fill from the KEY_OBJECT_ID string extra, here the
        // id freeMembership returned.
        val form = run.open(MembershipFormActivity::class.java, android.os.Bundle().apply { putString("KEY_OBJECT_ID", membership) })
        // The makes spinner fills after a backend call, so the form is only usable once it holds
        // more than one entry.
        run.runUntil("the makes list") { spinner(R.id.sp_make).count > 1 }
        return form
    }

    private fun spinner(id: Int) = run.screen().findViewById<Spinner>(id)

    /** Picks the entry showing text, as the user does in the spinner's list. */
    private fun pick(id: Int, text: String) {
        val spinner = spinner(id)
        // Matches on each item's toString(); first() throws if no entry shows the text, so a
        // misspelt label fails the test here rather than at submission.
        val position = (0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == text }
        spinner.setSelection(position)
        run.idle()
    }

    /** A photo in the gallery: a small picture file the gallery hands back. */
    private fun galleryPhoto(): Uri {
        val file = File(run.app.cacheDir, "registration.png")
        // Writes a 40×30 PNG at full quality, so the gallery's URI points at a real, decodable
        // image file.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun sendsTheFilledFormWithTheRegistrationPhoto() {
        openForm()
        // The first name comes prefilled from the purchase that freeMembership made.
        assertEquals("Lina", run.text(R.id.edt_first_name))
        pick(R.id.sp_make, "Toyota")
        // The models list depends on the chosen make and loads only after it, so the model can't
        // be picked until it has more than one entry.
        run.runUntil("Toyota's models") { spinner(R.id.sp_model).count > 1 }
        pick(R.id.sp_model, "Camry")
        pick(R.id.sp_make_year, "2020")
        pick(R.id.sp_color, "Black")
        pick(R.id.sp_plate_one, "A")
        pick(R.id.sp_plate_two, "B")
        pick(R.id.sp_plate_three, "J")
        run.type(R.id.edt_plate_number, "1234")
        run.type(R.id.edt_vin_number, "JTDKB20U093123456")
        run.type(R.id.edt_sequence_number, "123456789")

        // the city comes back from the city search screen
        run.tap(R.id.edt_city)
        val search = run.runUntilScreen(CitySearchActivity::class.java)
        // The picked city travels back as a City parcelable under KEY_OBJECT; its id 2 is what
        // later appears as city_id "2".
        search.setResult(Activity.RESULT_OK, Intent().putExtra("KEY_OBJECT", City(id = 2, name = "Jeddah")))
        search.finish()
        run.runUntil("the city") { run.text(R.id.edt_city) == "Jeddah" }

        // the registration photo button opens the registration photo's gallery pick
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        run.tap(R.id.layout_registration_photo)
        // Item 0 of the photo-source dialog is the gallery; the camera test picks item 1.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        run.idle()
        val gallery = run.outsideIntent("the gallery") { it.action == Intent.ACTION_PICK }
        run.answer(gallery, Activity.RESULT_OK, Intent().setData(galleryPhoto()))
        // The form shows a non-empty file name once it has accepted the picked photo.
        assertTrue(run.text(R.id.tv_selected_registration_photo_name).isNotEmpty())

        run.screen().findViewById<CheckBox>(R.id.chk_terms).isChecked = true
        run.screen().findViewById<CheckBox>(R.id.chk_share_membership_consent).isChecked = true
        run.tap(R.id.btn_submit_membership)
        // The activity finishes only after a successful submission, so this wait also proves the
        // backend accepted the form.
        run.runUntil("the form to be sent") { run.screen().isFinishing }

        val sent = run.backend.memberships.sentData(membership)
        assertEquals("1", sent["make"])
        // Make and model go as backend ids ("1", "11"), while year and colour go as their shown
        // text.
        assertEquals("11", sent["model"])
        assertEquals("2020", sent["year"])
        assertEquals("Black", sent["color"])
        // The plate letters A, B and J are sent as the ids 1, 2 and 3, in first, second, third
        // order.
        assertEquals(listOf("1", "2", "3"), listOf(sent["plate_first_letter_id"], sent["plate_second_letter_id"], sent["plate_third_letter_id"]))
        assertEquals("2", sent["city_id"])
        assertTrue(sent["registration_photo"]!!.isNotEmpty())

        // opened again, the form shows the sent plate letters
        openForm()
        // The reopened form loads the saved data asynchronously, so it waits for the last plate
        // letter before checking the others.
        run.runUntil("the sent data") { spinner(R.id.sp_plate_three).selectedItem?.toString() == "J" }
        assertEquals("A", spinner(R.id.sp_plate_one).selectedItem.toString())
        assertEquals("1234", run.text(R.id.edt_plate_number))
    }

    @Test
    fun registrationPhotoFromTheCamera() {
        openForm()
        // the device's camera app, which the user has let the app use
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(run.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        run.tap(R.id.layout_registration_photo)
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        run.idle()
        // the camera writes its picture to the file behind the app's address (in its pictures folder), and closes
        val camera = run.outsideIntent("the camera") { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The form chooses where the camera must write, passing it as EXTRA_OUTPUT; the test reads
        // that URI to know the file name.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(run.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream()
            .use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries no data, so the form has to read the photo from the output location
        // it chose itself.
        run.answer(camera, Activity.RESULT_OK, null)
        assertTrue(run.text(R.id.tv_selected_registration_photo_name).isNotEmpty())
    }

    @Test
    fun refusesAnIncompleteForm() {
        openForm()
        // Clearing the prefilled first name makes it one of the missing fields, alongside
        // everything never filled.
        run.type(R.id.edt_first_name, "")
        run.tap(R.id.btn_submit_membership)
        for (error in listOf(R.id.tv_first_name_err_msg, R.id.tv_city_err_msg, R.id.tv_make_err_msg, R.id.tv_plate_letters_err_msg,
                R.id.tv_vin_number_err_msg, R.id.tv_registration_photo_err_msg, R.id.tv_terms_err_msg)) {
            assertEquals(View.VISIBLE, run.screen().findViewById<View>(error).visibility)
            assertEquals("This information is required", run.text(error))
        }
        // The last name is still prefilled, so its error stays hidden; the errors appear only for
        // empty fields.
        assertEquals(View.GONE, run.screen().findViewById<View>(R.id.tv_last_name_err_msg).visibility)
        // No VIN was recorded for the membership, showing that the refused form never reached the
        // backend.
        assertEquals(null, run.backend.memberships.sentData(membership)["vin"])
    }
}
