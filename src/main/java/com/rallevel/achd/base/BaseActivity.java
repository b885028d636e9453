/*
 * Base for React Native activities. onCreate locks orientation to landscape on tablets and
 * portrait otherwise, sets a layout only when layoutId is non-zero, builds the loading dialogs,
 * then calls init, initPresenter, attachPresenter and getData in that order. A subclass that uses
 * a presenter assigns mPresenter in initPresenter so attachPresenter can bind it; onDestroy
 * detaches it and hides the loading view.
 */
package com.rallevel.achd.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.utils.MyActivityManager;
import com.rallevel.wulib.widget.DownLoadingDialog;
import com.rallevel.wulib.widget.LoadingDialog;

/**
 * Fixes the onCreate order for React screens: layout, dialogs, init, presenter, then data.
 */
public abstract class BaseActivity<P extends BasePresenter> extends ReactActivity implements BaseView {

    /**
     * Created in initLoading during onCreate; showLoading and dismissLoading do nothing while it
     * is null.
     */
    protected LoadingDialog LoadingDialog;
    private DownLoadingDialog downLoadingDialog;
    /**
     * Null unless a subclass assigns it; attachPresenter and onDestroy skip it while null.
     */
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The incoming savedInstanceState is not passed on; the superclass always receives null.
        super.onCreate(null);

        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
        // initLoading runs first, so showLoading called from init or getData shows the dialog.
        initLoading();

        init();

        initPresenter();

        attachPresenter();

        getData();

        initExitListener();

        // Registers this activity as current with MyActivityManager; onResume repeats this so the
        // entry follows the activity resumed last.
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    public abstract int layoutId();

    public abstract void init();

    public void initPresenter() {

    }

    public void initExitListener() {

    }

    public abstract void getData();

    public void attachPresenter() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showLoading() {
        if (LoadingDialog != null) {
            LoadingDialog.showLoadingView();
        }
    }

    @Override
    public void dismissLoading() {
        if (LoadingDialog != null) {
            LoadingDialog.hidLoadingView();
        }
    }

    public void showDownLoading() {
        if (downLoadingDialog != null) {
            downLoadingDialog.showLoadingView();
        }
    }

    public void dismissDownLoading() {
        if (downLoadingDialog != null) {
            downLoadingDialog.hidLoadingView();
        }
    }

    /**
     * 初始化等待框
     */
    private void initLoading() {
        LoadingDialog = new LoadingDialog();
        LoadingDialog.init(this);

        downLoadingDialog = new DownLoadingDialog();
        downLoadingDialog.init(this);
    }

    public void setProgress(int progress, int total) {
        // Unlike the show and dismiss methods this has no null check, so calling it before
        // onCreate has run initLoading throws NullPointerException.
        downLoadingDialog.setProgress(progress, total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
