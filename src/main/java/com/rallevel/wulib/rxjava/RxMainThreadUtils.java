/*
 * Runs a callback on the Android main thread by emitting one item and observing it on
 * AndroidSchedulers.mainThread().
 */
package com.rallevel.wulib.rxjava;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 在主线程执行一段代码
 */
public class RxMainThreadUtils {

    private static final RxMainThreadUtils DEFAULT = new RxMainThreadUtils();

    public static RxMainThreadUtils getDefault() {
        return DEFAULT;
    }

    public void toMainThread(Consumer<String> consumer) {
        // The emitted item only triggers consumer; it carries no data for it.
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
