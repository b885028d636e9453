/*
 * Runs one-shot delayed callbacks on the main thread and can cancel the ones still pending. Each
 * timer's observer goes into a CompositeDisposable. It leaves the set when the timer completes,
 * and cancel disposes whatever remains.
 */
package com.rallevel.wulib.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 延时执行，回调在主线程；每次 getInstance 都是新的实例，cancel 只取消本实例的定时
 */
public class RxTimerUtil {

    /**
     * Holds only observers whose timers have not yet fired.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxTimerUtil getInstance() {
        return new RxTimerUtil();
    }

    /**
     * milliseconds 毫秒后执行一次 next
     */
    public void timer(long milliseconds, final IRxNext next) {
        // Observable.timer emits 0L once and then completes, so doNext always receives 0.
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long number) {
                next.doNext(number);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Removing on completion keeps finished timers from piling up in the set.
                disposables.remove(this);
            }
        };
        // Added before subscribing, so a cancel issued right away still reaches this timer.
        disposables.add(observer);
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消本实例所有未到时的定时
     */
    public void cancel() {
        // clear disposes the timers but leaves the set usable, so timer can be called again
        // afterwards.
        disposables.clear();
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
