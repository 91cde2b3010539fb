/*
 * Holds the destination view weakly from onBind on, and clears that reference on destroy. onBind
 * must run before onDestroy, because onDestroy reads mView without a null check.
 */
package com.selrino.home.request.destination;

import androidx.annotation.NonNull;

import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;

public class DestinationLocationPresenter implements DestinationLocationContract.Presenter {

    private WeakReference<DestinationLocationContract.View> mView;

    @Override
    public void onDestroy() {
     if (mView.get() != null) {
      mView.clear();
    }
   }

    @Override
    public void onBind(@NonNull DestinationLocationContract.View view) {
   ValidationUtil.checkNotNull(view);
   mView =  new WeakReference<>(view);

   }
    }
