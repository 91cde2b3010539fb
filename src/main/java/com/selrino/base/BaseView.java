/*
 * View contract: implementers show and hide a loading indicator on request.
 */
package com.selrino.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
