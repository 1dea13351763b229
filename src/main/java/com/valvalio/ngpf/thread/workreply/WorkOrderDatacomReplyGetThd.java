/*
 * Worker thread type with no behaviour of its own. The control thread attaches the get processor.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 工单数据业务回复获取生产线程
 */
public class WorkOrderDatacomReplyGetThd extends MULTIDoJobThd {

       private static final long serialVersionUID = 7568826932561400005L;

}
