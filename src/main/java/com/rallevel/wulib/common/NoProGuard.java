package com.rallevel.wulib.common;

/**
 * @des 添加此接口避免被代码混淆
 */

public interface NoProGuard {
}
