/*
 * Holds a view and a model; detachView drops the view, then detaches and releases the model,
 * cancelling its tracked calls.
 */
package com.rallevel.achd.base;

public abstract class BasePresenter<V extends BaseView, B extends BaseModel> {

    protected V mView;
    protected B mModel;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        if (mModel != null) {
            mModel.detach();
            mModel = null;
        }
    }

}
