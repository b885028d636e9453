package com.rallevel.wulib.rxjava.event;

/**
 * RN 初始化完成
 */
public class InitRNCompleteEvent {
}
