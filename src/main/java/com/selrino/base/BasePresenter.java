/*
 * Presenter contract tied to a BaseView type: bind a non-null view, later destroy.
 */
package com.selrino.base;

import androidx.annotation.NonNull;

public interface BasePresenter<V extends BaseView> {
    void onBind(@NonNull V view);
    void onDestroy();
}
