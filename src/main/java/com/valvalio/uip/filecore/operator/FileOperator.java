package com.valvalio.uip.filecore.operator;

import com.valvalio.uip.filecore.data.FilecoreContext;

/**
 * 文件操作器，用于实现通用的文件操作，实现采集前处理，采集后处理等操作
 */
public interface FileOperator {

    /**
     * 执行操作
     * 
     * @param context
     *            上下文数据
     * @throws Exception
     *             操作异常
     */
    public void operate(FilecoreContext context) throws Exception;
}
