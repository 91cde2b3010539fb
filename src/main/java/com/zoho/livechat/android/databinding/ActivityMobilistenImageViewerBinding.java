/*
 * Binds the image viewer activity layout. inflate builds the layout's view tree and hands it to
 * bind, which looks up four required child views by ID and wraps them together with the root
 * CoordinatorLayout. Callers reach the children through the public fields and the root through
 * getRoot. A missing child makes bind throw rather than return a partial binding.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.ImagePager;

public final class ActivityMobilistenImageViewerBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView imageViewSharedElementTransition;

    /**
     * Holds the view passed to bind, cast to CoordinatorLayout. That cast runs only after every
     * child is found, and a root of another type fails with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final Toolbar siqChatimagesviewToolbar;
    @NonNull
    public final ImagePager siqImagepager;
    @NonNull
    public final View siqStatusBarView;

    private ActivityMobilistenImageViewerBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull Toolbar toolbar, @NonNull ImagePager imagePager, @NonNull View view) {
        this.rootView = coordinatorLayout;
        this.imageViewSharedElementTransition = appCompatImageView;
        this.siqChatimagesviewToolbar = toolbar;
        this.siqImagepager = imagePager;
        this.siqStatusBarView = view;
    }

    @NonNull
    public static ActivityMobilistenImageViewerBinding bind(@NonNull View view) {
        // i always holds the ID currently being looked up, so when a lookup returns null the
        // exception names exactly that view.
        int i = R.id.image_view_shared_element_transition;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.siq_chatimagesview_toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                i = R.id.siq_imagepager;
                ImagePager imagePager = (ImagePager) ViewBindings.findChildViewById(view, i);
                if (imagePager != null) {
                    i = R.id.siq_status_bar_view;
                    View viewFindChildViewById = ViewBindings.findChildViewById(view, i);
                    if (viewFindChildViewById != null) {
                        return new ActivityMobilistenImageViewerBinding((CoordinatorLayout) view, appCompatImageView, toolbar, imagePager, viewFindChildViewById);
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the failed numeric ID
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityMobilistenImageViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMobilistenImageViewerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // inflated root itself is returned for bind.
        View viewInflate = layoutInflater.inflate(R.layout.activity_mobilisten_image_viewer, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws NullPointerException. The
        // one-argument overload always passes null and false.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
