/*
 * Builds the pre-chat form at runtime from the Form the view model returns for the requested
 * component, adding one view per field in form order. Text fields, the department spinner and the
 * two check boxes keep their state in this fragment or its holders, and answers() gathers it into
 * a map keyed by field type. Submitting validates that map through PreChatFormViewModel, then
 * starts a call or a chat. Results and view events come back through the static companion
 * functions, which take the fragment or a holder as their first argument. Field errors and the
 * loading state flow in from the view model while the view exists.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments

import androidx.core.view.ViewCompat
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import kotlinx.coroutines.launch

/**
 * The classic pre-chat form: the brand's fields (name, e-mail, phone, question, department,
 * consent, campaign) on one screen; the chat or call starts once they are filled. The argument
 * "component" is "chat" or "call".
 */
class PrechatFormFragment : BaseFragment() {

    private lateinit var viewModel: PreChatFormViewModel
    private var form: Form? = null
    /**
     * Keyed by field type and kept in form order. A second field of the same type replaces the
     * first here, though both views stay on screen.
     */
    private val textFields = LinkedHashMap<Form.Message.Meta.InputCard.Type, EditText>()
    /**
     * Set only when the form has such a field; a null holder keeps that field out of answers().
     */
    private var departmentHolder: DepartmentFieldViewHolder? = null
    private var consentHolder: ConsentFieldViewHolder? = null
    private var campaignHolder: CampaignFieldViewHolder? = null
    /**
     * Null until a department is resolved, and also when the spinner has no valid selection;
     * submit then sends no department id.
     */
    private var selectedDepartment: Channel.Department? = null

    /**
     * Any argument other than "call", including a missing one, means Chat; newInstance writes the
     * matching string.
     */
    private val component: BrandComponent
        get() = if (arguments?.getString(ARGUMENT_COMPONENT) == "call") BrandComponent.Call else BrandComponent.Chat

    /**
     * The department picker; only departments that take chats are offered.
     */
    class DepartmentFieldViewHolder(val fragment: PrechatFormFragment, val spinner: Spinner) {
        /**
         * Filled by refreshDepartmentField; the spinner's positions index this list.
         */
        var departments: List<Channel.Department> = emptyList()
    }

    class ConsentFieldViewHolder(val checkBox: CheckBox) {
        /**
         * Mirrors the box as of its last click, and is false before any click.
         */
        var isAccepted: Boolean = false

        companion object {
            @JvmStatic
            fun onConsentFieldClick(holder: ConsentFieldViewHolder, view: View) {
                holder.isAccepted = holder.checkBox.isChecked
            }
        }
    }

    class CampaignFieldViewHolder(val checkBox: CheckBox) {
        var isSubscribed: Boolean = false

        companion object {
            @JvmStatic
            fun onCampaignFieldClick(holder: CampaignFieldViewHolder, view: View) {
                holder.isSubscribed = holder.checkBox.isChecked
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.siq_fragment_prechat_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(this)[PreChatFormViewModel::class.java]
        // A null form adds no fields, but the submit button is still wired.
        form = viewModel.getForm(viewModel.getCurrentAppStatus(component, null))
        val fields = ViewCompat.requireViewById<LinearLayout>(view, R.id.siq_prechat_fields)
        form?.messages.orEmpty().forEach { addField(fields, it) }
        ViewCompat.requireViewById<View>(view, R.id.siq_prechat_submit).setOnClickListener(PrechatFormClickListener(this, 2))
        viewLifecycleOwner.lifecycleScope.launch {
            // Every text field gets the error for its type, so a type absent from the map clears
            // that field's old error.
            viewModel.fieldErrors.collect { errors ->
                textFields.forEach { (type, field) -> field.error = errors[type] }
                departmentHolder?.let { holder ->
                    (holder.spinner.selectedView as? TextView)?.error = errors[Form.Message.Meta.InputCard.Type.Department]
                }
            }
        }
        // Both collectors run on the view lifecycle scope and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collect { loading ->
                ViewCompat.requireViewById<View>(view, R.id.siq_prechat_progress).visibility = if (loading) View.VISIBLE else View.GONE
                // Disabling submit while loading keeps a second tap from starting another chat or
                // call.
                ViewCompat.requireViewById<View>(view, R.id.siq_prechat_submit).isEnabled = !loading
            }
        }
    }

    private fun addField(container: LinearLayout, field: Form.Message) {
        val context = container.context
        // A message without an input card type adds nothing.
        val type = field.meta?.inputCard?.type ?: return
        // The message's own text wins over its string resource. When both are missing, each field
        // kind below falls back to its own string.
        val label = field.text ?: field.stringResourceId?.let { getString(it) }
        when (type) {
            Form.Message.Meta.InputCard.Type.Department -> {
                val spinner = Spinner(context)
                val holder = DepartmentFieldViewHolder(this, spinner)
                // With two department fields, only the last holder is kept.
                departmentHolder = holder
                DepartmentFieldAction(holder, 1).invoke()
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        PrechatFormIntegerFunction(this@PrechatFormFragment, 0).invoke(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
                // The label goes in before the spinner, so a department field takes two child
                // positions in the container.
                container.addView(TextView(context).apply { text = label ?: getString(R.string.livechat_messages_department) })
                container.addView(spinner)
            }
            Form.Message.Meta.InputCard.Type.Consent -> {
                val checkBox = CheckBox(context).apply { text = label ?: getString(R.string.siq_prechat_consent) }
                consentHolder = ConsentFieldViewHolder(checkBox)
                checkBox.setOnClickListener(PrechatFormClickListener(consentHolder, 1))
                container.addView(checkBox)
            }
            Form.Message.Meta.InputCard.Type.Campaign -> {
                val checkBox = CheckBox(context).apply { text = label ?: getString(R.string.siq_prechat_campaign) }
                campaignHolder = CampaignFieldViewHolder(checkBox)
                checkBox.setOnClickListener(PrechatFormClickListener(campaignHolder, 0))
                container.addView(checkBox)
            }
            else -> {
                val editText = EditText(context).apply {
                    // Hint order: the input card's placeholder, then the label, then the question
                    // hint resource.
                    hint = field.meta.inputCard.placeholder ?: label ?: getString(R.string.siq_prechat_question_hint)
                    inputType = when (type) {
                        // Types not listed here, such as Question, get multi-line text input.
                        Form.Message.Meta.InputCard.Type.Email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        Form.Message.Meta.InputCard.Type.Phone -> InputType.TYPE_CLASS_PHONE
                        Form.Message.Meta.InputCard.Type.Name -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    }
                    // Known details of the visitor fill their fields.
                    setText(
                        when (type) {
                            // Email comes from the stored VisitorEmail preference, and name and
                            // question come from the SDK's visitor data. Phone and other fields
                            // start empty.
                            Form.Message.Meta.InputCard.Type.Email -> com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences.getString(
                                com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey.VisitorEmail, null)
                            Form.Message.Meta.InputCard.Type.Name -> com.zoho.livechat.android.utils.LiveChatUtil.getVisitorName()
                            Form.Message.Meta.InputCard.Type.Question -> com.zoho.salesiqembed.ZohoSalesIQ.Visitor.getQuestion()
                            else -> null
                        }
                    )
                }
                textFields[type] = editText
                container.addView(editText)
            }
        }
    }

    private fun answers(): Map<Form.Message.Meta.InputCard.Type, String?> {
        val answers = HashMap<Form.Message.Meta.InputCard.Type, String?>()
        // An empty field gives an empty string, not null.
        textFields.forEach { (type, field) -> answers[type] = field.text?.toString() }
        // The department is answered by its name; its id goes separately to startCall or
        // startChat.
        selectedDepartment?.let { answers[Form.Message.Meta.InputCard.Type.Department] = it.name }
        // An unchecked box answers null rather than "false", the same as a box never clicked.
        consentHolder?.let { answers[Form.Message.Meta.InputCard.Type.Consent] = if (it.isAccepted) "true" else null }
        campaignHolder?.let { answers[Form.Message.Meta.InputCard.Type.Campaign] = if (it.isSubscribed) "true" else null }
        return answers
    }

    /**
     * Submit: the answers are checked, then the chat or call starts.
     */
    private fun submit() {
        // Returns when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        val answers = answers()
        // A failed validation stops here without starting anything.
        if (!viewModel.validate(form, answers, getString(R.string.siq_prechat_field_required), getString(R.string.siq_prechat_invalid_email))) return
        val onChatCreated = PrechatChatFunction(this, activity, 0)
        // Every failure, whatever code it carries, shows the same general toast.
        val onError: (Int) -> Unit = { MobilistenUtil.showToast(R.string.mobilisten_general_failure_error) }
        if (component == BrandComponent.Call) {
            // A call passes the activity and only the department id; a chat passes the
            // department's id and name.
            viewModel.startCall(activity, answers, selectedDepartment?.id, { onChatCreated.invoke(it) }, onError)
        } else {
            viewModel.startChat(answers, selectedDepartment?.id, selectedDepartment?.name, { onChatCreated.invoke(it) }, onError)
        }
    }

    override fun onBackPressed(): Boolean = false

    override fun onNetworkChange(isNetworkConnected: Boolean) = Unit

    companion object {
        const val ARGUMENT_COMPONENT = "component"

        @JvmStatic
        fun resolveDepartmentField(holder: DepartmentFieldViewHolder): Any {
            // INVALID_POSITION (-1), or a position past the end of the list, gives null through
            // getOrNull, so no department is selected. For example, an empty list with position 0
            // also gives null.
            val position = holder.spinner.selectedItemPosition
            holder.fragment.selectedDepartment = holder.departments.getOrNull(position)
            return Unit
        }

        @JvmStatic
        fun refreshDepartmentField(holder: DepartmentFieldViewHolder): Any {
            // Replaces the list and the adapter on each call, then preselects the first
            // department, or null when no department takes chats.
            holder.departments = DepartmentsUtil.getValidChatDepartments(false, null, null)
            // ArrayAdapter shows each department through its toString.
            holder.spinner.adapter = ArrayAdapter(holder.spinner.context, android.R.layout.simple_spinner_dropdown_item, holder.departments)
            holder.fragment.selectedDepartment = holder.departments.firstOrNull()
            return Unit
        }

        /**
         * The conversation started: its chat screen opens in place of the form.
         */
        @JvmStatic
        fun onChatReceived(fragment: PrechatFormFragment, activity: FragmentActivity, chat: SalesIQChat?): Any {
            if (chat == null) return Unit
            // A call chat opens no chat screen here; in both cases the form's activity finishes.
            if (chat.type != SalesIQChat.Type.Call) {
                activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("chid", chat.chid).putExtra("conversation_id", chat.convID))
            }
            activity.finish()
            return Unit
        }

        @JvmStatic
        fun onChatUpdated(fragment: PrechatFormFragment, activity: FragmentActivity, chat: SalesIQChat?): Any = onChatReceived(fragment, activity, chat)

        @JvmStatic
        fun onViewClick(fragment: PrechatFormFragment, view: View) {
            fragment.submit()
        }

        @JvmStatic
        fun onPositionSelected(fragment: PrechatFormFragment, position: Int?): Any =
            fragment.departmentHolder?.let { resolveDepartmentField(it) } ?: Unit

        @JvmStatic
        fun onItemPositionChanged(fragment: PrechatFormFragment, position: Int?): Any = onPositionSelected(fragment, position)

        @JvmStatic
        fun onFieldPositionChanged(fragment: PrechatFormFragment, position: Int?): Any {
            // The position indexes the container's child views, not form fields. For fields [Name,
            // Department, Email], the children are EditText 0, label 1, spinner 2 and EditText 3,
            // so position 3 focuses the email field.
            position?.let { fragment.view?.findViewById<LinearLayout>(R.id.siq_prechat_fields)?.getChildAt(it)?.requestFocus() }
            return Unit
        }

        @JvmStatic
        fun onSelectionChanged(fragment: PrechatFormFragment, position: Int?): Any = onPositionSelected(fragment, position)

        @JvmStatic
        fun onDepartmentSelected(fragment: PrechatFormFragment, department: Channel.Department?): Any {
            // Stored even when the department is null or not in the spinner's list; the spinner
            // moves only when a matching id is found.
            fragment.selectedDepartment = department
            fragment.departmentHolder?.let { holder ->
                val index = holder.departments.indexOfFirst { it.id == department?.id }
                if (index >= 0) holder.spinner.setSelection(index)
            }
            return Unit
        }

        @JvmStatic
        fun onFormattedTextReady(fragment: PrechatFormFragment, text: String?, formatted: SpannableStringBuilder): Any {
            // Only the formatted text is shown, and nothing happens when the view or its intro
            // text view is missing.
            fragment.view?.findViewById<TextView>(R.id.siq_prechat_intro)?.text = formatted
            return Unit
        }

        @JvmStatic
        fun onActivityChatResult(fragment: PrechatFormFragment, activity: Activity, chat: SalesIQChat?): Any =
            (activity as? FragmentActivity)?.let { onChatReceived(fragment, it, chat) } ?: Unit

        @JvmStatic
        fun onDepartmentResult(fragment: PrechatFormFragment, department: Channel.Department?, departmentName: String?, isOnline: Boolean?): Any =
            onDepartmentSelected(fragment, department)

        @JvmStatic
        fun onMessageResult(fragment: PrechatFormFragment, message: Message?, fields: ArrayList<*>?, isSuccess: Boolean?): Any {
            // Null counts as failure, so only an explicit true stays silent.
            if (isSuccess != true) MobilistenUtil.showToast(R.string.mobilisten_general_failure_error)
            return Unit
        }

        @JvmStatic
        fun onMessageSubmitResult(fragment: PrechatFormFragment, activity: FragmentActivity, message: Message?, fields: ArrayList<*>?, isSuccess: Boolean?): Any =
            onMessageResult(fragment, message, fields, isSuccess)

        /**
         * The dialog after a failed start: its button tries again.
         */
        @JvmStatic
        fun onMessageDialogClick(fragment: PrechatFormFragment, activity: FragmentActivity, message: Message?, fields: ArrayList<*>?, dialog: DialogInterface, which: Int) {
            // Retrying reads the current answers again and validates them afresh.
            dialog.dismiss()
            fragment.submit()
        }

        @JvmStatic
        fun newInstance(component: BrandComponent): PrechatFormFragment = PrechatFormFragment().apply {
            // Stores the same "call" or "chat" string that the component getter reads back.
            arguments = Bundle().apply { putString(ARGUMENT_COMPONENT, if (component == BrandComponent.Call) "call" else "chat") }
        }
    }
}
