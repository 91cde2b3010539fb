package com.selrino.base;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.selrino.base.contract.BaseFragmentView;
import com.selrino.data.models.NorbedorError;

/**
 * A bottom sheet that serves as a presenter's BaseFragmentView: the fragment's own getContext
 * supplies the view's context, and messages show as a Snackbar or, without a view, a Toast.
 */
public abstract class BottomSheetFragmentView extends BottomSheetDialogFragment implements BaseFragmentView {

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(@NonNull NorbedorError error) {
        showMessage(getView(), error.getMessage(), "SNACKBAR");
    }

    @Override
    public void showMessage(@Nullable View view, @Nullable String errorMsg, @NonNull String viewType) {
        String text = errorMsg == null ? "" : errorMsg;
        if (view != null)
            Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
        else if (getContext() != null)
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidInputMsg(@Nullable String fieldName, @Nullable String msg) {
        showMessage(getView(), msg, "SNACKBAR");
    }
}
