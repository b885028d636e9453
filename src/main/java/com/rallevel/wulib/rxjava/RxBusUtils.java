/*
 * Process-wide event bus built on a serialized PublishSubject. post pushes any object into it.
 * toObserverable returns a stream filtered to one class.
 */
package com.rallevel.wulib.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 的事件发给订阅了该类型的观察者
 */
public class RxBusUtils {

    private static final RxBusUtils DEFAULT = new RxBusUtils();

    /**
     * toSerialized lets post run from several threads; a PublishSubject gives subscribers only
     * events posted after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBusUtils getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType passes instances of subclasses as well as the exact class.
        return bus.ofType(eventType);
    }
}
