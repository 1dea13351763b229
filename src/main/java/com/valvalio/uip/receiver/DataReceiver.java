package com.valvalio.uip.receiver;

/**
 * 所有数据接收类的基类，完成数据接收功能，数据接收的最终执行步骤
 */
public interface DataReceiver {
}
