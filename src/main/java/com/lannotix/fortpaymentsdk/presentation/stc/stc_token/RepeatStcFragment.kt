/*
 * Shows a full-screen dialog for a returning STC payer. On view creation it asks the view model
 * for the customer's account, shows the masked phone number and the amount, and enables Continue
 * only after that lookup succeeds. Continue requests an OTP for the shown number, and a successful
 * OTP result navigates to the pay screen carrying that number. Change Mobile opens the
 * OTP-generation screen flagged as coming from here, while Back or the system back key finishes
 * the host activity.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.RepeatStcFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible

class RepeatStcFragment : DialogFragment() {

    /**
     * Parsed lazily from the host activity's intent extras, not the fragment arguments; the !!
     * throws if that intent carries no extras.
     */
    private val args: RepeatStcFragmentArgs by lazy {
        RepeatStcFragmentArgs.fromBundle(
            requireActivity().intent.extras!!
        )
    }

    /**
     * The factory reads args.environment, so the first view model access in setup also forces args
     * to be parsed.
     */
    private val viewModel: RepeatStcViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(
            args.environment,
        )
    }

    internal lateinit var binding: RepeatStcFragmentBinding

    private fun observeValues() {
        // Collection is suspended while the fragment is below STARTED, so results are not applied
        // to the UI until it is started.
        lifecycleScope.launchWhenStarted {
            viewModel.resultGetCustomer.collect {
                when (it) {
                    is ResponseState.Failure -> {
                        binding.progressLoading.gone()
                    }
                    ResponseState.Loading -> {
                        binding.progressLoading.visible()
                    }
                    is ResponseState.Success -> {
                        binding.progressLoading.gone()
                        // The masked number from the response is what both Continue and the pay
                        // screen later use as the mobile number.
                        binding.tvMobileNumber.setText(it.item.responseMap["masked_phone_number"].toString())
                        binding.btnContinue.isEnabled = true
                        binding.holder.visible()
                    }
                }
            }
        }


        lifecycleScope.launchWhenStarted {
            viewModel.generateOtpResult.collect {
                when (it) {
                    is ResponseState.Failure -> {
                        binding.progressLoading.gone()
                    }
                    ResponseState.Loading -> {
                        binding.progressLoading.visible()
                    }
                    is ResponseState.Success -> {
                        binding.progressLoading.gone()
                        // The pay screen receives the same displayed text that was sent to
                        // generateOtp.
                        findNavController().navigate(
                            RepeatStcFragmentDirections.actionRepeatStcFragmentToStcPayFragment(binding.tvMobileNumber.text.toString())
                        )
                    }
                }
            }
        }
    }

    private fun initListeners() {
        binding.btnContinue.setOnClickListener {
            with(args.merchantReq) {
                viewModel.generateOtp(requireContext(), this, binding.tvMobileNumber.text.toString())
            }
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnChangeMobile.setOnClickListener {
            val action = RepeatStcFragmentDirections.actionRepeatStcFragmentToStcGenerateOtpFragment(args.environment,args.merchantReq)
            // Marks the OTP-generation screen as reached from this screen.
            action.setIsFromRepeat(true)
            findNavController().navigate(
                action
            )
        }
    }

    private fun onBackPressed() {
        // Finishing the activity closes the whole payment flow instead of returning to an earlier
        // destination.
        requireActivity().finish()
    }

    private fun setup(view: View) {
        binding = RepeatStcFragmentBinding.bind(view)
        binding.btnContinue.isEnabled = false // Disable the button by default
        viewModel.getCustomerAccount(requireContext(), args.merchantReq)
        binding.tvAmount.text = Utils.formatAmount(args.merchantReq.requestMap, 2)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Routing system back to the fragment makes it finish the activity rather than just
        // dismissing the dialog.
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                this@RepeatStcFragment.onBackPressed()
            }
        }
        // Outside touches cannot dismiss it, so Back and the buttons are the only exits.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.repeat_stc_fragment,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart; a transparent background with match-parent size
        // makes the dialog cover the screen.
        with(dialog) {
            this?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup must run first because it assigns the lateinit binding that listeners and
        // observers use; each view creation also starts a new customer lookup.
        setup(view)
        initListeners()
        observeValues()
    }

    companion object {


        /**
         * Creates the fragment without arguments, since args come from the activity intent.
         */
        fun newInstance() = RepeatStcFragment()

        /**
         * These static handlers repeat the click listeners' actions for callers holding the
         * fragment and a view.
         */
        @JvmStatic
        fun onContinueClicked(fragment: RepeatStcFragment, view: View?) = fragment.run {
            viewModel.generateOtp(requireContext(), args.merchantReq, binding.tvMobileNumber.text.toString())
        }

        @JvmStatic
        fun onBackClicked(fragment: RepeatStcFragment, view: View?) = fragment.onBackPressed()

        @JvmStatic
        fun onChangeMobileClicked(fragment: RepeatStcFragment, view: View?) = fragment.run {
            val action = RepeatStcFragmentDirections.actionRepeatStcFragmentToStcGenerateOtpFragment(args.environment, args.merchantReq)
            action.setIsFromRepeat(true)
            findNavController().navigate(action)
        }
    }
}
