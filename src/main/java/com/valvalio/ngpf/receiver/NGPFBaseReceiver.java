/*
 * Empty base joining BaseService with the DataReceiver interface; OrderReceiverApi extends it.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.service.BaseService;
import com.valvalio.uip.receiver.DataReceiver;

/**
 * 
 * 统一接口网关接入服务基类
 * 
 */
public class NGPFBaseReceiver extends BaseService implements DataReceiver
{

    private static final long serialVersionUID = -214859005679046397L;

}
