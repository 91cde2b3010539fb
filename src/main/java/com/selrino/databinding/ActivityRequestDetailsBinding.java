/*
 * Holds typed references to the views of the request details layout so callers can use them
 * without repeated lookups. The inflate overloads build the view tree from
 * R.layout.activity_request_details and pass its root to bind. bind looks up every required child
 * by id and stops at the first one it cannot find, reporting it in a NullPointerException.
 * Otherwise bind hands all views to the private constructor. Every field is final and set once, so
 * a binding reflects only the tree it was built from; inflating again needs a new binding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityRequestDetailsBinding implements ViewBinding {
    /**
     * The root passed to bind, exposed only through getRoot; bind casts it to CoordinatorLayout,
     * so a tree whose top view is another class cannot be bound here.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each public view field holds the view that bind found under the root with the R.id
     * corresponding to its name; none can be null, because bind throws before construction if any
     * lookup fails.
     */
    @NonNull
    public final CardView additionalCostInvoiceLayout;

    @NonNull
    public final Button btnDownload;

    @NonNull
    public final CustomTextView btnPay;

    @NonNull
    public final Button btnRequestDetailsSendComment;

    @NonNull
    public final AppCompatButton btnSendReceiptByMail;

    @NonNull
    public final CardView cvRating;

    @NonNull
    public final AppCompatEditText edtRequestDetailsCommentBody;

    @NonNull
    public final ImageView imgAdditionalCostInvoice;

    @NonNull
    public final ImageView imgRequestDetailsMap;

    @NonNull
    public final ImageView imgRequestDetailsServiceIcon;

    @NonNull
    public final AppCompatImageView ivBadRate;

    @NonNull
    public final AppCompatImageView ivCallSupport;

    @NonNull
    public final AppCompatImageView ivExcellentRate;

    @NonNull
    public final AppCompatImageView ivGoodRate;

    @NonNull
    public final AppCompatImageView ivLowRate;

    @NonNull
    public final AppCompatImageView ivMediumRate;

    /**
     * The declared field type is the class the lookup result is cast to, so a view of a different
     * class under that id makes bind throw ClassCastException, not the missing-view exception.
     */
    @NonNull
    public final LinearLayout linReceiptItems;

    @NonNull
    public final LinearLayout llRootView;

    @NonNull
    public final LinearLayout rlPay;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomTextView tvBadRate;

    @NonNull
    public final CustomTextView tvExcellentRate;

    @NonNull
    public final CustomTextView tvGoodRate;

    @NonNull
    public final CustomTextView tvLowRate;

    @NonNull
    public final CustomTextView tvMediumRate;

    @NonNull
    public final CustomTextView txtBaseTitle;

    @NonNull
    public final CustomTextView txtRequestDetailsAddress;

    @NonNull
    public final CustomTextView txtRequestDetailsDate;

    @NonNull
    public final CustomTextView txtRequestDetailsName;

    @NonNull
    public final CustomTextView txtRequestDetailsRequestStatus;

    @NonNull
    public final CustomTextView txtRequestDetailsServiceName;

    /**
     * Unlike the other fields this is not a View but the binding of the included layout found
     * under R.id.viewPaymentMethods; its root and child views are reached through that object.
     */
    @NonNull
    public final ViewPaymentMethodsBinding viewPaymentMethods;

    /**
     * Private, so instances come only from bind, which has already checked every argument; the
     * constructor just stores references and performs no checks.
     */
    private ActivityRequestDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CardView additionalCostInvoiceLayout, @NonNull Button btnDownload,
            @NonNull CustomTextView btnPay, @NonNull Button btnRequestDetailsSendComment,
            @NonNull AppCompatButton btnSendReceiptByMail, @NonNull CardView cvRating,
            @NonNull AppCompatEditText edtRequestDetailsCommentBody,
            @NonNull ImageView imgAdditionalCostInvoice, @NonNull ImageView imgRequestDetailsMap,
            @NonNull ImageView imgRequestDetailsServiceIcon, @NonNull AppCompatImageView ivBadRate,
            @NonNull AppCompatImageView ivCallSupport, @NonNull AppCompatImageView ivExcellentRate,
            @NonNull AppCompatImageView ivGoodRate, @NonNull AppCompatImageView ivLowRate,
            @NonNull AppCompatImageView ivMediumRate, @NonNull LinearLayout linReceiptItems,
            @NonNull LinearLayout llRootView, @NonNull LinearLayout rlPay, @NonNull Toolbar toolbar,
            @NonNull CustomTextView tvBadRate, @NonNull CustomTextView tvExcellentRate,
            @NonNull CustomTextView tvGoodRate, @NonNull CustomTextView tvLowRate,
            @NonNull CustomTextView tvMediumRate, @NonNull CustomTextView txtBaseTitle,
            @NonNull CustomTextView txtRequestDetailsAddress,
            @NonNull CustomTextView txtRequestDetailsDate,
            @NonNull CustomTextView txtRequestDetailsName,
            @NonNull CustomTextView txtRequestDetailsRequestStatus,
            @NonNull CustomTextView txtRequestDetailsServiceName,
            @NonNull ViewPaymentMethodsBinding viewPaymentMethods) {
        this.rootView = rootView;
        this.additionalCostInvoiceLayout = additionalCostInvoiceLayout;
        this.btnDownload = btnDownload;
        this.btnPay = btnPay;
        this.btnRequestDetailsSendComment = btnRequestDetailsSendComment;
        this.btnSendReceiptByMail = btnSendReceiptByMail;
        this.cvRating = cvRating;
        this.edtRequestDetailsCommentBody = edtRequestDetailsCommentBody;
        this.imgAdditionalCostInvoice = imgAdditionalCostInvoice;
        this.imgRequestDetailsMap = imgRequestDetailsMap;
        this.imgRequestDetailsServiceIcon = imgRequestDetailsServiceIcon;
        this.ivBadRate = ivBadRate;
        this.ivCallSupport = ivCallSupport;
        this.ivExcellentRate = ivExcellentRate;
        this.ivGoodRate = ivGoodRate;
        this.ivLowRate = ivLowRate;
        this.ivMediumRate = ivMediumRate;
        this.linReceiptItems = linReceiptItems;
        this.llRootView = llRootView;
        this.rlPay = rlPay;
        this.toolbar = toolbar;
        this.tvBadRate = tvBadRate;
        this.tvExcellentRate = tvExcellentRate;
        this.tvGoodRate = tvGoodRate;
        this.tvLowRate = tvLowRate;
        this.tvMediumRate = tvMediumRate;
        this.txtBaseTitle = txtBaseTitle;
        this.txtRequestDetailsAddress = txtRequestDetailsAddress;
        this.txtRequestDetailsDate = txtRequestDetailsDate;
        this.txtRequestDetailsName = txtRequestDetailsName;
        this.txtRequestDetailsRequestStatus = txtRequestDetailsRequestStatus;
        this.txtRequestDetailsServiceName = txtRequestDetailsServiceName;
        this.viewPaymentMethods = viewPaymentMethods;
    }

    /**
     * Narrows ViewBinding's View return type to CoordinatorLayout so callers need no cast; this is
     * the view to display, for example as an activity's content view.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent LayoutInflater cannot turn the root element's layout attributes into
     * LayoutParams, so they are ignored and whatever container adds the root later supplies its
     * params.
     */
    @NonNull
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but a possibly non-null parent lets LayoutInflater
        // build parent-typed LayoutParams from the root's attributes without adding it, and makes
        // inflate return the inflated view rather than the parent.
        View root = inflater.inflate(R.layout.activity_request_details, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException. The view is added before bind runs, so if bind then throws, it
        // remains in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already-inflated tree of this layout. Lookups run in the order shown and each
     * stores its id before searching, so when several views are missing only the first is
     * reported. Example: with both btn_pay and toolbar absent, the btn_pay lookup breaks out first
     * and the message names btn_pay.
     */
    @NonNull
    public static ActivityRequestDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each successful lookup falls through to the next and the return inside the block is the
        // only successful exit; a break skips straight to the throw below.
        missingId: {
            id = R.id.additional_cost_invoice_layout;
            // findChildViewById searches the descendants of rootView, not rootView itself, and its
            // generic result is cast to the declared type on assignment.
            CardView additionalCostInvoiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (additionalCostInvoiceLayout == null) {
                break missingId;
            }

            id = R.id.btn_download;
            Button btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.btn_pay;
            CustomTextView btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.btn_request_details_send_comment;
            Button btnRequestDetailsSendComment = ViewBindings.findChildViewById(rootView, id);
            if (btnRequestDetailsSendComment == null) {
                break missingId;
            }

            id = R.id.btn_send_receipt_by_mail;
            AppCompatButton btnSendReceiptByMail = ViewBindings.findChildViewById(rootView, id);
            if (btnSendReceiptByMail == null) {
                break missingId;
            }

            id = R.id.cv_rating;
            CardView cvRating = ViewBindings.findChildViewById(rootView, id);
            if (cvRating == null) {
                break missingId;
            }

            id = R.id.edt_request_details_comment_body;
            AppCompatEditText edtRequestDetailsCommentBody = ViewBindings.findChildViewById(rootView, id);
            if (edtRequestDetailsCommentBody == null) {
                break missingId;
            }

            id = R.id.img_additional_cost_invoice;
            ImageView imgAdditionalCostInvoice = ViewBindings.findChildViewById(rootView, id);
            if (imgAdditionalCostInvoice == null) {
                break missingId;
            }

            id = R.id.img_request_details_map;
            ImageView imgRequestDetailsMap = ViewBindings.findChildViewById(rootView, id);
            if (imgRequestDetailsMap == null) {
                break missingId;
            }

            id = R.id.img_request_details_service_icon;
            ImageView imgRequestDetailsServiceIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgRequestDetailsServiceIcon == null) {
                break missingId;
            }

            id = R.id.iv_bad_rate;
            AppCompatImageView ivBadRate = ViewBindings.findChildViewById(rootView, id);
            if (ivBadRate == null) {
                break missingId;
            }

            id = R.id.iv_call_support;
            AppCompatImageView ivCallSupport = ViewBindings.findChildViewById(rootView, id);
            if (ivCallSupport == null) {
                break missingId;
            }

            id = R.id.iv_excellent_rate;
            AppCompatImageView ivExcellentRate = ViewBindings.findChildViewById(rootView, id);
            if (ivExcellentRate == null) {
                break missingId;
            }

            id = R.id.iv_good_rate;
            AppCompatImageView ivGoodRate = ViewBindings.findChildViewById(rootView, id);
            if (ivGoodRate == null) {
                break missingId;
            }

            id = R.id.iv_low_rate;
            AppCompatImageView ivLowRate = ViewBindings.findChildViewById(rootView, id);
            if (ivLowRate == null) {
                break missingId;
            }

            id = R.id.iv_medium_rate;
            AppCompatImageView ivMediumRate = ViewBindings.findChildViewById(rootView, id);
            if (ivMediumRate == null) {
                break missingId;
            }

            id = R.id.lin_receipt_items;
            LinearLayout linReceiptItems = ViewBindings.findChildViewById(rootView, id);
            if (linReceiptItems == null) {
                break missingId;
            }

            // Despite its name, llRootView is a child found by lookup, not the binding root;
            // getRoot returns the CoordinatorLayout.
            id = R.id.ll_root_view;
            LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
            if (llRootView == null) {
                break missingId;
            }

            id = R.id.rl_pay;
            LinearLayout rlPay = ViewBindings.findChildViewById(rootView, id);
            if (rlPay == null) {
                break missingId;
            }

            // The same R.id.toolbar is looked up by other bindings in this package; each searches
            // only its own root, so sharing the id causes no clash.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBadRate;
            CustomTextView tvBadRate = ViewBindings.findChildViewById(rootView, id);
            if (tvBadRate == null) {
                break missingId;
            }

            id = R.id.tvExcellentRate;
            CustomTextView tvExcellentRate = ViewBindings.findChildViewById(rootView, id);
            if (tvExcellentRate == null) {
                break missingId;
            }

            id = R.id.tvGoodRate;
            CustomTextView tvGoodRate = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodRate == null) {
                break missingId;
            }

            id = R.id.tvLowRate;
            CustomTextView tvLowRate = ViewBindings.findChildViewById(rootView, id);
            if (tvLowRate == null) {
                break missingId;
            }

            id = R.id.tvMediumRate;
            CustomTextView tvMediumRate = ViewBindings.findChildViewById(rootView, id);
            if (tvMediumRate == null) {
                break missingId;
            }

            id = R.id.txt_base_title;
            CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtBaseTitle == null) {
                break missingId;
            }

            id = R.id.txt_request_details_address;
            CustomTextView txtRequestDetailsAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtRequestDetailsAddress == null) {
                break missingId;
            }

            id = R.id.txt_request_details_date;
            CustomTextView txtRequestDetailsDate = ViewBindings.findChildViewById(rootView, id);
            if (txtRequestDetailsDate == null) {
                break missingId;
            }

            id = R.id.txt_request_details_name;
            CustomTextView txtRequestDetailsName = ViewBindings.findChildViewById(rootView, id);
            if (txtRequestDetailsName == null) {
                break missingId;
            }

            id = R.id.txt_request_details_request_status;
            CustomTextView txtRequestDetailsRequestStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtRequestDetailsRequestStatus == null) {
                break missingId;
            }

            id = R.id.txt_request_details_service_name;
            CustomTextView txtRequestDetailsServiceName = ViewBindings.findChildViewById(rootView, id);
            if (txtRequestDetailsServiceName == null) {
                break missingId;
            }

            id = R.id.viewPaymentMethods;
            // Fetched as a plain View because it is the root of an included layout; only its
            // presence is checked here.
            View viewPaymentMethods = ViewBindings.findChildViewById(rootView, id);
            if (viewPaymentMethods == null) {
                break missingId;
            }
            // The included view is bound before the outer binding is built, so any exception from
            // this call leaves bind directly instead of reaching the missing-id throw below.
            ViewPaymentMethodsBinding binding_viewPaymentMethods = ViewPaymentMethodsBinding.bind(viewPaymentMethods);

            // The cast of rootView happens only after every lookup succeeds, so a root of another
            // class throws ClassCastException rather than the missing-view exception.
            return new ActivityRequestDetailsBinding((CoordinatorLayout) rootView,
                    additionalCostInvoiceLayout, btnDownload, btnPay, btnRequestDetailsSendComment,
                    btnSendReceiptByMail, cvRating, edtRequestDetailsCommentBody,
                    imgAdditionalCostInvoice, imgRequestDetailsMap, imgRequestDetailsServiceIcon,
                    ivBadRate, ivCallSupport, ivExcellentRate, ivGoodRate, ivLowRate,
                    ivMediumRate, linReceiptItems, llRootView, rlPay, toolbar, tvBadRate,
                    tvExcellentRate, tvGoodRate, tvLowRate, tvMediumRate, txtBaseTitle,
                    txtRequestDetailsAddress, txtRequestDetailsDate, txtRequestDetailsName,
                    txtRequestDetailsRequestStatus, txtRequestDetailsServiceName,
                    binding_viewPaymentMethods);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // "package:id/name" form, for example ending in "id/btn_download" when that button is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout lacking any required view fail at bind time instead of on
        // first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
