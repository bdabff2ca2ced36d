package com.example.administrator.workers.common.base;

/**
 * Presenter base: M is the model made by loadModel(), V the attached view (null once detached).
 */
public abstract class BasePresenter<M, V> {

    private M iModel;
    private V iView;

    public BasePresenter() {
        iModel = loadModel();
    }

    public abstract M loadModel();

    public void attachView(V view) {
        iView = view;
    }

    public void detachView() {
        iView = null;
    }

    public M getiModel() {
        return iModel;
    }

    public V getIView() {
        return iView;
    }
}
