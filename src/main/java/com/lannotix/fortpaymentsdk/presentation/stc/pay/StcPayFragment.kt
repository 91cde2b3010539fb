/*
 * Lets the user enter an OTP for an STC Pay purchase, sends it through StcPayViewModel and passes
 * every resulting state to the activity-scoped StcViewModel. onViewCreated binds the view, fills
 * in the mobile number and amount, wires the listeners, then starts collecting purchaseResult. The
 * merchant request is read from the host activity's intent extras, while the mobile number comes
 * from this fragment's navigation arguments. Each OTP edit enables or disables the continue button
 * through isOtpValid.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.StcPayFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.presentation.stc.StcViewModel
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragmentArgs
import com.lannotix.fortpaymentsdk.utils.CommonServiceUtil
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible
import kotlinx.coroutines.flow.collectLatest

class StcPayFragment : DialogFragment() {

    companion object {
        fun newInstance() = StcPayFragment()

        /**
         * These static handlers do the same work as the listeners in initListeners, but take the
         * fragment as a parameter. They read binding and args, so onViewCreated must have run
         * first.
         */
        @JvmStatic
        fun onContinueClicked(fragment: StcPayFragment, view: View?) = fragment.run {
            viewModel.purchase(requireContext(), fortRequest, args.mobileNumber, binding.etOtp.text.toString().trim())
        }

        @JvmStatic
        fun onBackClicked(fragment: StcPayFragment, view: View?) {
            fragment.findNavController().popBackStack()
        }
    }

    /**
     * Assigned in setup; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: StcPayFragmentBinding

    /**
     * The getter re-reads the activity intent on every access, so the fragment must be attached.
     */
    private val environment: String get() = CommonServiceUtil.getEnvironment(requireActivity().intent)

    /**
     * The view model is scoped to this fragment, and its factory receives the environment taken
     * from the intent.
     */
    private val viewModel: StcPayViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(environment = environment)
    }

    /**
     * Shared with the activity, so states posted here outlive this dialog.
     */
    private val mainViewModel: StcViewModel by activityViewModels()

    private val args: StcPayFragmentArgs by navArgs()

    /**
     * Parsed lazily, once, from the activity extras using the OTP screen's argument class; the !!
     * throws if the intent carries no extras.
     */
    private val fortRequest: FortRequest by lazy {
        StcGenerateOtpFragmentArgs.fromBundle(requireActivity().intent?.extras!!).merchantReq
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.stc_pay_fragment, container, false)
    }

    /**
     * The window exists by onStart, so the transparent, full-screen sizing is applied here.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setup assigns binding, which initListeners and observeValues both use.
        setup(view)
        initListeners()
        observeValues()
    }

    private fun initListeners() {
        binding.btnContinue.setOnClickListener {
            viewModel.purchase(
                requireContext(),
                fortRequest,
                args.mobileNumber,
                binding.etOtp.text.toString().trim()
            )
        }
        binding.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.etOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The whole text is re-checked after every change, so pasting or deleting also updates
            // the button.
            override fun afterTextChanged(s: Editable?) {
                binding.btnContinue.isEnabled = viewModel.isOtpValid(s.toString())
            }

        })

    }

    private fun setup(view: View) {
        binding = StcPayFragmentBinding.bind(view)
        binding.apply {
            etMobileNumber.setText(args.mobileNumber)
            // The amount is formatted from the merchant request's map, with 2 passed as the second
            // argument.
            tvAmount.text = Utils.formatAmount(fortRequest.requestMap, 2)
        }
    }

    private fun observeValues() {
        // Collection runs only while the fragment is started; collectLatest cancels the handling
        // of an older state when a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.purchaseResult.collectLatest {
                when (it) {
                    is ResponseState.Failure -> binding.loadingContainer.gone()
                    ResponseState.Loading -> binding.loadingContainer.visible()
                    is ResponseState.Success -> {
                        binding.loadingContainer.gone()
                        Toast.makeText(requireContext(), "SUCCESS", Toast.LENGTH_SHORT).show()
                    }
                }
                // This runs for every state, including Loading, so the shared view model sees each
                // transition and not just the final outcome.
                setResult(it)

            }
        }
    }

    fun setResult(it: ResponseState<SdkResponse>) {
        mainViewModel.setTransactionResult(it)
    }
}
