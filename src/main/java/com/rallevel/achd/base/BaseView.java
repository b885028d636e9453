/*
 * Callbacks a presenter uses to switch screen state and the loading indicator.
 */
package com.rallevel.achd.base;

public interface BaseView {

    void showContentLayout();

    void showEmptyLayout();

    void showErrorLayout();

    void showLoading();

    void dismissLoading();

}
