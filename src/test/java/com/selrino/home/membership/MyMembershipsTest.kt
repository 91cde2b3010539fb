/*
 * Robolectric tests of the user's membership screens, each with its memberships created through
 * the backend helpers activeMembership and freeMembership. The first test lists an active and a
 * pending membership, opens the form for the pending one and the details for the active one, and
 * chooses the active one. It then opens the purchase screen. The second checks that scrolling past
 * the first page of ten loads page two once. The third rejects a short VIN, then activates by a
 * full VIN. Both choosing paths are checked through the vehicle JSON that chosenVehicle reads from
 * shared preferences.
 */
package com.selrino.home.membership

import android.content.Context
import android.view.View
import android.widget.TabHost
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.selrino.home.HomeRun
import com.selrino.R
import com.selrino.home.HomeActivity
import com.selrino.home.membership.buyMembership.MembershipPurchaseActivity
import com.selrino.home.membership.details.MembershipDetailsActivity
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.home.membership.usermemberships.UserMembershipsActivity
import com.selrino.home.membership.usermemberships.UserMembershipsAdapter
import com.selrino.home.membership.vehiclememberships.VehicleMembershipsActivity
import com.selrino.home.membership.vehicleverification.VehicleVerificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * My memberships (a page at a time; pending ones open their form, others their details, and a
 * new one can be bought), a membership's details with its tabs, and activating a vehicle's
 * membership by VIN; a chosen membership is used for the next requests.
 */
@RunWith(RobolectricTestRunner::class)
class MyMembershipsTest {

    private lateinit var run: HomeRun

    @Before
    fun setUp() {
        run = HomeRun().loggedIn(MOBILE)
    }

    @After
    fun tearDown() = run.stop()

    private fun rows(): RecyclerView = run.screen().findViewById(R.id.rv_my_membership_list)

    /** The vehicle the app now uses for requests, as the request code reads it. */
    private fun chosenVehicle(): String =
        run.app.getSharedPreferences("KEY_USER_VEHICLE_PREF_NAME", Context.MODE_PRIVATE).getString("KEY_VEHICLE", "")!!

    @Test
    fun listsMembershipsAndOpensFormDetailsAndPurchase() {
        val active = run.activeMembership()
        val pending = run.freeMembership()
        run.open(UserMembershipsActivity::class.java, null)
        // It waits for both the adapter's count and the laid-out rows, since clicking a child
        // needs the rows bound on screen.
        run.runUntil("both memberships") { rows().adapter!!.itemCount == 2 && rows().childCount == 2 }
        // The pending membership, created after the active one, is listed first.
        assertTrue(run.texts(rows().getChildAt(0)).containsAll(listOf("Yearly membership", "Pending")))
        // The plate is shown as its number and letters; the letter ids 1, 2 and 3 that
        // activeMembership sent appear as ABJ.
        assertTrue(run.texts(rows().getChildAt(1)).containsAll(listOf("Active", "1234 ABJ")))

        rows().getChildAt(0).performClick()
        val form = run.runUntilScreen(MembershipFormActivity::class.java)
        // A pending membership opens the form with its own id as the KEY_OBJECT_ID extra.
        assertEquals(pending, form.intent.getStringExtra("KEY_OBJECT_ID"))
        form.finish()
        run.runUntilScreen(UserMembershipsActivity::class.java)

        rows().getChildAt(1).performClick()
        run.runUntilScreen(MembershipDetailsActivity::class.java)
        run.runUntil("the details") { run.text(R.id.txt_membership_name) == "Yearly membership" }
        assertEquals("Active", run.text(R.id.txt_status))
        // the device's tab host shows the first tab as it is added; Robolectric's records the tabs only
        run.screen().findViewById<TabHost>(R.id.tab_host).currentTab = 0
        run.runUntil("the package tab") { run.texts(run.screen().window.decorView).contains("Towing") }
        run.tap(R.id.btn_select)
        run.runUntilScreen(HomeActivity::class.java)
        // Choosing a membership returns to the home screen with its id stored in the chosen
        // vehicle's JSON as membership_id.
        assertTrue(chosenVehicle().contains("\"membership_id\":\"$active\""))

        run.open(UserMembershipsActivity::class.java, null)
        run.tap(R.id.bBuyMembership)
        run.runUntilScreen(MembershipPurchaseActivity::class.java)
    }

    @Test
    fun loadsTheNextPageAtTheEndOfTheList() {
        // Eleven memberships with a page size of ten: page one holds 10 and page two the remaining
        // 1.
        repeat(11) { run.freeMembership() }
        run.open(UserMembershipsActivity::class.java, null)
        run.runUntil("the first page") { rows().adapter!!.itemCount == 10 && rows().childCount > 0 }
        rows().scrollToPosition(9)
        // Scrolling to the tenth row and then 200 pixels further reaches the end of the list,
        // which triggers the next page.
        rows().scrollBy(0, 200)
        // Waits for 11 items and for the adapter to leave its loading state, so the second page
        // has been fully added.
        run.runUntil("the second page") { rows().adapter!!.itemCount == 11 && !(rows().adapter as UserMembershipsAdapter).isLoading }
        // Exactly one request for page two: reaching the end again while loading must not ask
        // twice.
        assertEquals(1, run.backend.server().log().count { it == "GET /api/v1/memberships?page=2&per_page=10" })
    }

    @Test
    fun activatesAVehicleMembershipByVin() {
        val active = run.activeMembership("JN8AY2NY5K9123456")
        run.open(VehicleVerificationActivity::class.java, null)
        val vin = run.screen().findViewById<SearchView>(R.id.sv_vin)
        // Five characters is short of the 17 a VIN needs, so activation is refused without leaving
        // the screen.
        vin.setQuery("JN8AY", false)
        run.tap(R.id.btn_activate)
        // the message waits while a snackbar still showing slides out
        run.runUntil("the VIN's message") { snackbar() == "Please enter a valid VIN of 17 characters" }

        // The full VIN typed in lower case still finds the vehicle whose membership was created
        // with it in upper case.
        vin.setQuery("jn8ay2ny5k9123456", false)
        run.tap(R.id.btn_activate)
        run.runUntilScreen(VehicleMembershipsActivity::class.java)
        val list = run.screen().findViewById<RecyclerView>(R.id.rv_vehicle_membership)
        run.runUntil("the vehicle's membership") { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.btn_apply).performClick()
        run.runUntilScreen(HomeActivity::class.java)
        assertTrue(chosenVehicle().contains("\"membership_id\":\"$active\""))
    }

    private fun snackbar(): String =
        run.screen().window.decorView.let { root -> run.texts(root).last() }
}
