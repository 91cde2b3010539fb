/*
 * Lets the user pay a receipt with Mokafaa points by entering an OTP and an amount, and lets them
 * request a new OTP once the current one expires. setUpViews reads the OTP response, receipt id,
 * mobile number and CIC number from the intent, binds a presenter, and sends taps on redeem and
 * resend to it. The presenter validates the input and answers through the View methods. A
 * CountDownTimer driven by the OTP's expiration shows the time left. When the timer finishes, it
 * tags the resend view, and that tag is what the resend click handler checks.
 */
package com.selrino.mokafaa.redeem

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.RedeemResponse
import com.selrino.databinding.ActivityRedeemMokafaaBinding
import com.selrino.home.HomeActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.Constants
import com.selrino.utility.extensions.getRemainingTime
import com.selrino.utility.extensions.onClick
import java.util.Locale

class RedeemMokafaaActivity :
    BaseMembershipFlowActivity<ActivityRedeemMokafaaBinding>(), RedeemMokafaaContract.View {

    /**
     * The running countdown is held here so that a new OTP, or onDestroy, can cancel it before it
     * goes on writing to the views.
     */
    private var timer: CountDownTimer? = null
    var presenter: RedeemMokafaaContract.Presenter? = null
    /**
     * The latest OTP response: its id goes with the redeem request, its expiration drives the
     * countdown, and onRequestOtp replaces it.
     */
    var mokafaaOtpResponse:MokafaaOtpResponse?=null
    var receiptId:Int?=null
    var mobileNumber:String?=null
    var cicNumber:String?=null
    override fun onBindView(): ActivityRedeemMokafaaBinding {
        return ActivityRedeemMokafaaBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityRedeemMokafaaBinding? {
        return binding?.apply {
            ActivityUtils.setUpToolbar(
                this@RedeemMokafaaActivity,
                R.id.toolbar,
                getString(R.string.redeem_mokafaa)
            )
            val dataRepository = Injection.provideDataRepository()
            presenter = RedeemMokafaaPresenter(dataRepository)
            presenter?.onBind(this@RedeemMokafaaActivity)
            mokafaaOtpResponse=intent?.getParcelableExtra("mokafaa_otp_response")
            receiptId=intent.getIntExtra("receiptId",0)
            mobileNumber=intent.getStringExtra("mobile_number")
            cicNumber=intent.getStringExtra("cic_number")

            // Resending is only allowed once the timer has expired and tagged the view
            txtResendOtp.onClick {
                if (txtResendOtp.tag != null) {
                    presenter?.requestOtp(receiptId ?: 0, mobileNumber=mobileNumber,cicNumber=cicNumber)
                }
            }

            btnRedeem.onClick {
                // Both fields are passed as raw text, because the presenter does all parsing and
                // validation.
                presenter?.redeemMokafaa(
                    id=mokafaaOtpResponse?.id,
                    otp = edtOtp.text.toString(),
                    amount = edtAmount.text.toString()
                )
            }
            // Editing a field clears only that field's error, so an error stays until its own
            // input changes.
            edtOtp.doAfterTextChanged {
                if (it == edtOtp.editableText) {
                    tvOtpError.text = ""
                }
            }
            edtAmount.doAfterTextChanged {
                if (it == edtAmount.editableText) {
                    tvAmountError.text = ""
                }
            }
            // This must run after the intent extras are read, because it uses mokafaaOtpResponse's
            // message and expiration to start the countdown.
            updateUI()
        }
    }


    override fun onRedeemMokafaa(response: RedeemResponse) {
        // The points paid the receipt: the user data is refreshed and the task is reset to
        // HomeActivity, so the unpaid request's details cannot be returned to.
        hideLoading()
        updateUserData()
        ActivityUtils.goToWithFinishAffinity(this, HomeActivity::class.java, null)
    }

    /**
     * Storing the new response means the next redeem sends the new OTP's id; the old code is
     * cleared and the countdown restarts from the new expiration.
     */
    override fun onRequestOtp(response: MokafaaOtpResponse) {
        binding?.run {
            this@RedeemMokafaaActivity.mokafaaOtpResponse= response
           tvOtpMsg.text=response.message ?: ""
            edtOtp.setText(null)
            showMessage(
                root!!,
                getString(R.string.resend_otp_success),
                "SNACKBAR"
            )
            // resetTimerDown removes the tag first, so resend stays disabled while the new
            // countdown runs.
            resetTimerDown()
            setCounterDown()
        }
    }

    /**
     * The names match the keys the presenter puts in its validation map; any other name is
     * ignored.
     */
    override fun showInvalidInputMessage(fieldName: String?, msgResId: Int) {
        when (fieldName) {
            "otp" -> {
                setTexViewError(binding?.tvOtpError, getString(msgResId))
            }
            "amount" -> {
                setTexViewError(binding?.tvAmountError, getString(msgResId))
            }
        }
    }
    /**
     * Shows "03:00" and disables resend by clearing the tag and graying the text. setCounterDown
     * then overwrites the display, on each tick or with "00:00" if the OTP has already expired.
     */
    private fun resetTimerDown():ActivityRedeemMokafaaBinding?{
        return  binding?.run {
            txtTimer.setText("03:00")
            txtResendOtp.tag = null
            txtResendOtp.setTextColor(resources.getColor(R.color.gray))
            this
        }
    }
    private fun setCounterDown() {
        // Milliseconds left until the OTP's expiration, which is the duration CountDownTimer
        // expects.
        val remainingTime: Long = getRemainingTime(mokafaaOtpResponse?.expiration)
        if (remainingTime > 0) {
            // Any earlier timer is cancelled so two countdowns never write to txtTimer at the same
            // time.
            timer?.cancel()
            timer = object : CountDownTimer(remainingTime, Constants.TIMER_TICK!!) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 125,400 ms gives 125 s, which is 2 minutes and 5 seconds, shown
                    // as "02:05". Locale.ENGLISH keeps the digits Latin whatever the device
                    // locale.
                    val totalSecs = (millisUntilFinished / 1000).toInt()
                    val minutes = totalSecs / 60
                    val seconds = totalSecs % 60
                    val timeString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)

                    binding?.txtTimer?.setText(timeString)
                }

                override fun onFinish() {
                    binding?.txtTimer?.setText("00:00")
                    // A non-null tag is the signal the resend click handler checks before
                    // requesting an OTP.
                    binding?.txtResendOtp?.setTag(true)
                    binding?.txtResendOtp?.setTextColor(resources.getColor(R.color.teal))
                }
            }
            (timer as CountDownTimer).start()

        } else {
            // The OTP has already expired, so resend is enabled at once without starting a timer.
            binding?.txtTimer?.setText("00:00")
            binding?.txtResendOtp?.setTag(true)
            binding?.txtResendOtp?.setTextColor(resources.getColor(R.color.teal))
        }
    }
    private fun setTexViewError(
        tvError: TextView?,
        message: String,
    ) {
        tvError?.text = message
    }
    private fun ActivityRedeemMokafaaBinding.updateUI() {
        tvOtpMsg.text=mokafaaOtpResponse?.message ?: ""
        resetTimerDown()
        setCounterDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        timer?.cancel()
    }
}
