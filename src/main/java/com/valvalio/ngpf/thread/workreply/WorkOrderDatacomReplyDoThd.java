/*
 * Worker thread type with no behaviour of its own. The control thread sets its processor before
 * starting it.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 工单数据业务回复处理线程
 */
public class WorkOrderDatacomReplyDoThd extends MULTIDoJobThd {

       private static final long serialVersionUID = -2989097153735683902L;

}
