/*
 * Collects a mobile number in a full-screen dialog, asks for a one-time password for that number,
 * and moves to the payment screen once the request succeeds. Each edit of the number is checked by
 * the view model. The result enables or disables the continue button. The OTP request result
 * arrives as a flow of loading, success and failure states. Some failures are handed to the
 * activity-scoped view model, and the others are shown under the field. Calls need an order:
 * binding is assigned in setup before listeners or observers touch views.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.StcGenerateOtpFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.presentation.stc.StcViewModel
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible
import kotlinx.coroutines.flow.collectLatest

class StcGenerateOtpFragment : DialogFragment() {
    /**
     * Read from the activity's intent extras rather than the fragment arguments. The `!!` throws
     * if the intent carries no extras. Being lazy, it is first read when the view model or
     * listeners need it.
     */
    private val args: StcGenerateOtpFragmentArgs by lazy { StcGenerateOtpFragmentArgs.fromBundle(requireActivity().intent?.extras!!) }
    /**
     * Unlike args, this comes from the fragment's own arguments, so a repeated visit can differ
     * from the launching intent.
     */
    private val isFromRepeat: Boolean by lazy {
        StcGenerateOtpFragmentArgs.fromBundle(requireArguments()).isFromRepeat
    }

    /**
     * The first access builds the factory, which forces args to load.
     */
    private val viewModel: StcGenerateOtpViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(
            args.environment
        )
    }
    /**
     * Shared with the host activity, so a result set here is visible to activity-level code.
     */
    private val mainViewModel: StcViewModel by activityViewModels()

    private lateinit var binding: StcGenerateOtpFragmentBinding

    /**
     * Reads the field's text anew on every access; this is only valid after setup has assigned
     * binding.
     */
    private val mobileNumber: String
        get() = binding.etMobileNumber.text.toString()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.stc_generate_otp_fragment, container, false)
    }

    /**
     * Routes the system back button to this fragment's own back handling. Touches outside the
     * dialog do not dismiss it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                this@StcGenerateOtpFragment.onBackPressed()
            }
        }.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The dialog window exists by onStart. Clearing its background and sizing it to match_parent
     * lets the layout fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup must run first because the listeners and observers all dereference binding.
        setup(view)
        initListeners()
        observeValues()
    }

    private fun setup(view: View) {

        binding = StcGenerateOtpFragmentBinding.bind(view)
        // Validates the initial, possibly empty, text so the button starts in the right enabled
        // state before any typing.
        viewModel.validateMobileNumber(mobileNumber)
    }

    private fun initListeners() {
        binding.btnContinue.setOnClickListener(GenerateOtpClickListener(this))

        binding.btnBack.setOnClickListener(BackClickListener(this))

        binding.etMobileNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.validateMobileNumber(s.toString())
            }
        })
        binding.tvAmount.text =
            Utils.formatAmount(args.merchantReq.requestMap, 2)
    }

    /**
     * From a repeat visit it returns to the previous destination; otherwise it closes the whole
     * activity.
     */
    private fun onBackPressed() {
        if (isFromRepeat)
            findNavController().popBackStack()
        else
            requireActivity().finish()
    }

    private fun observeValues() {

        // True clears the error and enables continue; false shows the invalid-number message and
        // disables it.
        viewModel.getValidateMobileNumberResult().observe(viewLifecycleOwner, {

            if (it) {
                binding.mobileTextInputLayout.error = null
            } else {
                binding.mobileTextInputLayout.error = getString(R.string.pf_error_invalid_mobilenumber)
            }
            binding.btnContinue.isEnabled = it
        })

        // Collection pauses while the fragment is below STARTED. collectLatest drops work on an
        // older state when a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.getGenerateOtpResult().collectLatest {

                when (it) {


                    is ResponseState.Failure -> {
                        // response codes ending in "044" end the transaction with this error
                        if (it.response.responseMap["response_code"].toString().takeLast(3) == "044")
                            // For example, code "00044" ends in "044" and goes to the activity.
                            // Code "00045", or a missing key (read as "null"), shows the message
                            // inline and hides the loader.
                            setErrorResult(it)
                        else {
                            binding.mobileTextInputLayout.error =
                                it.response.responseMap["response_message"].toString()
                            binding.loadingContainer.gone()
                        }

                    }
                    ResponseState.Loading -> {
                        binding.loadingContainer.visible()
                    }
                    is ResponseState.Success -> {
                        binding.loadingContainer.gone()

                        // The number passed is the field's text read now, on success, not when
                        // continue was tapped.
                        findNavController().navigate(
                            StcGenerateOtpFragmentDirections.actionStcGenerateOtpFragmentToStcPayFragment(
                                mobileNumber
                            )
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun setErrorResult(it: ResponseState<SdkResponse>) {
        mainViewModel.setTransactionResult(it)
    }

    private class GenerateOtpClickListener(private val fragment: StcGenerateOtpFragment) :
        View.OnClickListener {
        /**
         * Sends the context, the merchant request and the current number to the view model. The
         * result comes back through the generate-OTP flow.
         */
        override fun onClick(p0: View?) {
            fragment.run {
                viewModel.generateOtp(requireContext(), args.merchantReq, mobileNumber)
            }
        }
    }

    private class BackClickListener(private val fragment: StcGenerateOtpFragment) :
        View.OnClickListener {
        override fun onClick(p0: View?) {
            fragment.run {
                onBackPressed()
            }

        }
    }

    companion object {
        fun newInstance() = StcGenerateOtpFragment()

        /**
         * These static helpers build a fresh listener per call, so Java callers trigger the same
         * behaviour as the click listeners.
         */
        @JvmStatic
        fun onGenerateOtpClick(fragment: StcGenerateOtpFragment, view: View?) = GenerateOtpClickListener(fragment).onClick(view)

        @JvmStatic
        fun onBackClick(fragment: StcGenerateOtpFragment, view: View?) = BackClickListener(fragment).onClick(view)
    }
}
