/*
 * Runs one task's file collection as an Apache Commons Chain command in three stages: an optional
 * before-collect operator, a required collector, and an optional after-collect operator. Each
 * stage's implementation class name is read from config under the task's busiType and instantiated
 * through ClassLoaderCache. Stages report through the deal tag and info on the shared
 * FilecoreContext, and each write replaces the previous one. Every return is false, which under
 * Commons Chain lets the chain continue, so callers must read the context tag to learn the
 * outcome.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.collector.FileCollector;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.operator.FileOperator;
import com.valvalio.uip.processor.DefaultCMD;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * <p>
 * 文件数据采集命令，从数据源采集单个任务待处理的文件
 * <p>
 * 可以配置采集前处理，采集，采集后处理三个环节
 */
public class FileCollectCMD extends DefaultCMD {

    /**
     * 执行方法
     * <p>
     * 上下文请求默认需要上下文为FilecoreContext
     * <p>
     * 
     * @param context
     *            环境变量
     * @return 是否结束命令链的处理，始终返回false
     * @throws Exception
     *             运行期异常
     */
    @Override
    public boolean execute(Context context) throws Exception {
        // Any context that is not a FilecoreContext fails here with a ClassCastException.
        FilecoreContext filecoreContext = (FilecoreContext) context;

        // 通用取值
        String commandName = this.getCommandName();
        String busiType = filecoreContext.getBusiType();
        String uipSysId = filecoreContext.getUipSysId();
        // The prefix ties every log line to the business type, command name and system id, for
        // example "B---Cmd---S---".
        String prefix = busiType + "---" + commandName + "---" + uipSysId + "---";
        ConfigManager config = ConfigManager.getInstance();
        Logger log = UIPLogger.getLogger(this.getClass());
        // 用于临时存放处理实现类全名称，用来指定文件处理操作器或采集器
        String procImpls = null;
        // 用于临时存放处理配置项名称
        String ImplConfig = "BeforeCollectOperator";
        // 文件处理操作器
        FileOperator operator = null;
        // 当前环节是否成功，每个环节初始化一次
        boolean succ = true;
        // 当前环节开始时间，每个环节初始化一次
        long startTime = System.currentTimeMillis();
        // 用于临时存放一个任务步骤的步骤耗时，单位为毫秒，一般需要在每个环节进行赋值
        long time = 0;

        // 1、采集前处理
        // 1.1、获取基本信息
        procImpls = config.getParamValue(busiType, ImplConfig);

        // 1.2、判断是否需要进行前处理
        if (StringTools.isValid(procImpls)) {
            // 1.3、获取采集前处理操作器实例
            try {
                // A before-collect operator that cannot be loaded or cast stops the command before
                // collection, with DEAL_BEFORECOLLECT_FAIL as the tag.
                operator = (FileOperator) ClassLoaderCache.getObjectByName(procImpls);
            } catch (Exception e) {
                // <企业应用处理>设置反馈信息
                filecoreContext.setDealTag(FilecoreContext.DEAL_BEFORECOLLECT_FAIL);
                filecoreContext.setDealInfo("文件采集预处理失败---" + procImpls + "---文件处理器未找到");
                log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                return false;
            }

            // 1.4、执行采集前处理
            try {
                // An exception from the operator also ends the command without collecting, with
                // the exception's message in the deal info.
                operator.operate(filecoreContext);
            } catch (Exception e) {
                // <企业应用处理>设置反馈信息
                filecoreContext.setDealTag(FilecoreContext.DEAL_BEFORECOLLECT_FAIL);
                filecoreContext.setDealInfo("文件采集预处理失败---" + e.getMessage());
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.error(prefix + "文件采集预处理失败---" + procImpls + "---time:" + time, e);
                return false;
            }

            // <企业应用处理>设置反馈信息
            filecoreContext.setDealTag(FilecoreContext.DEAL_BEFORECOLLECT_SUCESS);
            filecoreContext.setDealInfo("文件采集预处理成功");
            time = FilecoreCommonTools.getUsedTime(startTime);
            log.info(prefix + "文件采集预处理成功---time:" + time);
        } else {
            log.info(prefix + "不进行文件采集预处理");
        }

        // 2、采集处理
        // 2.1、环境变量初始化
        procImpls = null;
        // Stage variables are reset so that timing and success are measured per stage.
        ImplConfig = "FileCollector";
        FileCollector collector = null;
        FilePlusVo vo = null;
        succ = true;
        startTime = System.currentTimeMillis();
        int size = 0;

        // 2.2、获取基本信息
        procImpls = config.getParamValue(busiType, ImplConfig);

        // 2.3、检查采集器配制是否正确
        if (!StringTools.isValid(procImpls)) {
            // Unlike the optional operators, a missing FileCollector setting is a failure, and it
            // leads to the final else branch below.
            log.error(prefix + "未找到配置项---" + ImplConfig);
            succ = false;
        } else {
            // 2.4、获取采集器实例
            try {
                collector = (FileCollector) ClassLoaderCache.getObjectByName(procImpls);
            } catch (Exception e) {
                log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                succ = false;
            }
        }

        // 2.5、采集器获取成功时执行采集
        if (succ) {
            // 2.6、执行采集
            try {
                // A collector exception is recorded but does not return. The file list is still
                // cleaned and the after-collect stage still runs.
                collector.collect(filecoreContext);
            } catch (Exception e) {
                // <企业应用处理>设置反馈信息
                filecoreContext.setDealTag(FilecoreContext.DEAL_COLLECT_FAIL);
                filecoreContext.setDealInfo("文件采集失败---" + e.getMessage());
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.error(prefix + "文件采集失败---" + procImpls + "---time:" + time, e);
                succ = false;
            }

            // 2.7、清除空文件项，统计采集成功的文件数
            if (filecoreContext.getFileList() != null) {
                // The loop re-reads the list size on each pass and steps i back after each
                // removal. For example, in [a, null, b] the null at index 1 is removed, b shifts
                // into index 1, and i-- makes the loop check index 1 again so b is not skipped.
                for (int i = 0; i < filecoreContext.getFileList().size(); i++) {
                    vo = filecoreContext.getFileList().get(i);
                    if (vo == null) {
                        filecoreContext.getFileList().remove(i);
                        i--;
                    } else if (FilecoreContext.DEAL_COLLECT_SUCESS.equals(vo.getDealTag())) {
                        // Files tagged as successful are counted and left unchanged.
                        size++;
                    } else if (FilecoreContext.DEAL_COLLECT_FAIL.equals(vo.getDealTag())) {
                        // 采集失败的文件不计数
                    } else {
                        // A file with any other tag, including none, is counted and marked as
                        // collected, and only DEAL_COLLECT_FAIL files are left out of the count.
                        size++;
                        vo.setDealTag(FilecoreContext.DEAL_COLLECT_SUCESS);
                        vo.setDealInfo("采集成功");
                    }
                }
            }

            // 2.8、采集完成处理
            if (succ) {
                // <企业应用处理>设置反馈信息
                if (size > 0) {
                    filecoreContext.setDealTag(FilecoreContext.DEAL_COLLECT_SUCESS);
                    filecoreContext.setDealInfo("文件采集成功");
                } else {
                    filecoreContext.setDealTag(FilecoreContext.DEAL_COLLECT_EMPTY);
                    filecoreContext.setDealInfo("文件采集为空");
                }

                time = FilecoreCommonTools.getUsedTime(startTime);
                log.info(prefix + "文件采集完成---size:" + size + "---time:" + time);
            }

            // 3、采集后处理
            // 3.1、采集后处理初始化
            procImpls = null;
            ImplConfig = "AfterCollectOperator";
            operator = null;
            // collectSucc keeps the collection outcome after succ is reset for the after-collect
            // stage.
            boolean collectSucc = succ;
            succ = true;
            startTime = System.currentTimeMillis();

            // 3.2、获取基本信息
            procImpls = config.getParamValue(busiType, ImplConfig);

            // 3.3、判断是否需要进行后处理
            if (StringTools.isValid(procImpls)) {
                // 3.4、获取采集后处理操作器实例
                try {
                    // A load failure here overwrites whatever tag collection left with
                    // DEAL_AFTERCOLLECT_FAIL.
                    operator = (FileOperator) ClassLoaderCache.getObjectByName(procImpls);
                } catch (Exception e) {
                    // <企业应用处理>设置反馈信息
                    filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERCOLLECT_FAIL);
                    filecoreContext.setDealInfo("文件采集后处理失败---" + procImpls + "---文件处理器未找到");
                    log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                    return false;
                }

                // 3.5、执行采集后处理
                try {
                    operator.operate(filecoreContext);
                } catch (Exception e) {
                    // <企业应用处理>设置反馈信息
                    filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERCOLLECT_FAIL);
                    filecoreContext.setDealInfo("文件采集后处理失败---" + e.getMessage());
                    time = FilecoreCommonTools.getUsedTime(startTime);
                    log.error(prefix + "文件采集后处理失败---" + procImpls + "---time:" + time, e);
                    return false;
                }

                // <企业应用处理>设置反馈信息
                if (collectSucc) {
                    filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERCOLLECT_SUCESS);
                    filecoreContext.setDealInfo("文件采集后处理成功");
                }
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.info(prefix + "文件采集后处理成功---time:" + time);
            } else {
                log.info(prefix + "不进行文件采集后处理");
            }
        } else {
            // <企业应用处理>设置反馈信息
            filecoreContext.setDealTag(FilecoreContext.DEAL_COLLECT_FAIL);
            filecoreContext.setDealInfo("文件采集失败---" + procImpls + "采集器未找到");
            return false;
        }

        // The end of a run is reported as false like every other exit, so the command never stops
        // the chain.
        return false;
    }
}
