/*
 * Holds only string constants for the subscription path names, which any class can reach as IPath
 * members or by implementing the interface.
 */
package com.rallevel.achd.websocket.subscribe;

public interface IPath {

    /**
     *钥匙或客源分配 @
     */
    String CUST_DISTRIBUTE = "cust_distribute";

    /**
     * 钥匙或客源-待接收-委托 @
     */
    String CUST_ENTRUST = "cust_entrust";

    /**
     * 钥匙或客源-已拒绝-拒绝 @
     */
    String CUST_REJECT = "cust_reject";

    /**
     * 钥匙或客源-已完成-分配 @
     */
    String CUST_ASSIGN = "cust_assign";

    /**
     * 经纪业务-待接收-委托 @
     */
    String AFFAIRS_ENTRUST  = "affairs_entrust";

    /**
     * 经纪业务-已拒绝-拒绝 @
     */
    String AFFAIRS_REJECT  = "affairs_reject";

    /**
     * 经纪业务-待接收-分配 @
     */
    String AFFAIRS_DISTRIBUTE  = "affairs_distribute";

    /**
     * WS监控后推送短信
     */
    String TEXT_ALARM  = "text_alarm";
}
