/*
 * Runs the distribution stage of a file-processing chain on a FilecoreContext in three steps: an
 * optional pre-operator, a required distributer, and an optional post-operator. The class for each
 * step is named by configuration under the context's business type and loaded through
 * ClassLoaderCache. The steps share the context's deal tag and deal info, which each step
 * overwrites to report its outcome. They also share the per-file tags in the file list, which the
 * distributer sets and this command then counts. The stage only runs after a successful collect or
 * after-collect stage with a non-empty file list. Step failures are caught and recorded as failure
 * tags rather than thrown.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.distributer.FileDistributer;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.operator.FileOperator;
import com.valvalio.uip.processor.DefaultCMD;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class FileDistributeCMD extends DefaultCMD {

    @Override
    @SuppressWarnings("unchecked")
	public boolean execute(Context context) throws Exception {
        FilecoreContext filecoreContext = (FilecoreContext) context;
        String commandName = this.getCommandName();
        String busiType = filecoreContext.getBusiType();
        String uipSysId = filecoreContext.getUipSysId();
        // Log prefix; for example, business type FTP, command Dist and id 42 give
        // FTP---Dist---42---.
        String prefix = busiType + "---" + commandName + "---" + uipSysId + "---";
        ConfigManager config = ConfigManager.getInstance();
        Logger log = UIPLogger.getLogger(this.getClass());

        int size = FilecoreCommonTools.getCollectionSize(filecoreContext.getFileList());
        // Parsed as (neither success tag) || empty list: the node is skipped when the previous
        // stage did not succeed, or when there are no files even though it did.
        if (!FilecoreContext.DEAL_COLLECT_SUCESS.equals(filecoreContext.getDealTag())
                && !FilecoreContext.DEAL_AFTERCOLLECT_SUCESS.equals(filecoreContext.getDealTag()) || size == 0) {
            log.info(prefix + "跳过该节点---size:" + size);
            return false;
        }

        String procImpls = null;
        String ImplConfig = null;

        //发布预处理
        ImplConfig = "BeforeDistributeOperator";
        FileOperator operator = null;
        boolean succ = true;
        long startTime = System.currentTimeMillis();
        long time = 0;

        // The pre-operator is optional: an invalid or missing config value just skips it, but a
        // configured name that cannot be loaded or cast ends the command with
        // DEAL_BEFOREDISTRIBUTE_FAIL.
        procImpls = config.getParamValue(busiType, ImplConfig);
        if (StringTools.isValid(procImpls)) {
            try {
                operator = (FileOperator) ClassLoaderCache.getObjectByName(procImpls);
            } catch (Exception e) {
                filecoreContext.setDealTag(FilecoreContext.DEAL_BEFOREDISTRIBUTE_FAIL);
                filecoreContext.setDealInfo("文件发布预处理失败---" + procImpls
                        + "---文件处理器未找到");
                log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                return false;
            }

            try {
                operator.operate(filecoreContext);
            } catch (Exception e) {
                filecoreContext.setDealTag(FilecoreContext.DEAL_BEFOREDISTRIBUTE_FAIL);
                filecoreContext.setDealInfo("文件发布预处理失败---" + e.getMessage());
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.error(prefix + "文件发布预处理失败---" + procImpls + "---time:" + time, e);
                return false;
            }

            filecoreContext.setDealTag(FilecoreContext.DEAL_BEFOREDISTRIBUTE_SUCESS);
            filecoreContext.setDealInfo("文件发布预处理成功");
            time = FilecoreCommonTools.getUsedTime(startTime);
            log.info(prefix + "文件发布预处理成功---time:" + time);
        } else {
            log.info(prefix + "不进行文件发布预处理");
        }

        //文件发布
        ImplConfig = "FileDistributer";
        FileDistributer distributer = null;
        FilePlusVo vo = null;
        succ = true;
        // Timing restarts so each step logs only its own duration.
        startTime = System.currentTimeMillis();
        // counts the files distributed successfully
        size = 0;

        // Unlike the pre-operator, the distributer is mandatory: a missing value or a load failure
        // leaves succ false, and the failure branch below handles it.
        procImpls = config.getParamValue(busiType, ImplConfig);
        if (!StringTools.isValid(procImpls)) {
            log.error(prefix + "未找到配置项---" + ImplConfig);
            succ = false;
        } else {
            try {
                distributer = (FileDistributer) ClassLoaderCache.getObjectByName(procImpls);
            } catch (Exception e) {
                log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                succ = false;
            }
        }

        if (succ) {
            try {
                // If distribution throws, every file picked by getDistributeFileList is marked
                // failed, but the command still counts tags and goes on to the post-operator.
                distributer.distribute(filecoreContext);
            } catch (Exception e) {
                this.setFileDistributeListFail(filecoreContext.getFileList());
                filecoreContext.setDealTag(FilecoreContext.DEAL_DISTRIBUTE_FAIL);
                filecoreContext.setDealInfo("文件发布失败---" + e.getMessage());
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.error(prefix + "文件发布失败---" + procImpls + "---time:" + time, e);
                succ = false;
            }

            // Counting also runs after a distribute exception; its result is only used while succ
            // is still true.
            if (filecoreContext.getFileList() != null) {
                for (int i = 0; i < filecoreContext.getFileList().size(); i++) {
                    vo = filecoreContext.getFileList().get(i);

                    // Empty and partly failed files count as handled too. For example, files
                    // tagged SUCESS, EMPTY and FAIL give size 2 and a context tag of
                    // DEAL_DISTRIBUTE_SUCESS. If every file is FAIL, size is 0 and the context
                    // gets DEAL_DISTRIBUTE_EMPTY.
                    if (FilecoreContext.DEAL_DISTRIBUTE_SUCESS.equals(vo.getDealTag())
                            || FilecoreContext.DEAL_DISTRIBUTE_EMPTY.equals(vo.getDealTag())
                            || FilecoreContext.DEAL_DISTRIBUTE_SOMEFAIL.equals(vo.getDealTag())) {
                        size++;
                    }
                }
            }

            if (succ) {
                if (size > 0) {
                    filecoreContext.setDealTag(FilecoreContext.DEAL_DISTRIBUTE_SUCESS);
                    filecoreContext.setDealInfo("文件发布成功");
                } else {
                    filecoreContext.setDealTag(FilecoreContext.DEAL_DISTRIBUTE_EMPTY);
                    filecoreContext.setDealInfo("文件发布为空");
                }

                time = FilecoreCommonTools.getUsedTime(startTime);
                log.info(prefix + "文件发布完成---size:" + size + "---time:" + time);
            }
        } else {
            // No distributer could be resolved, so the distributable files are marked failed and
            // the post-operator is never reached.
            this.setFileDistributeListFail(filecoreContext.getFileList());
            filecoreContext.setDealTag(FilecoreContext.DEAL_DISTRIBUTE_FAIL);
            filecoreContext.setDealInfo("文件发布失败---" + procImpls + "发布器未找到");
            return false;
        }

        //发布后处理
        ImplConfig = "AfterDistributeOperator";
        operator = null;
        // Keeps the distribution outcome so that a successful post-operator does not replace a
        // DEAL_DISTRIBUTE_FAIL tag with a success tag.
        boolean distributeSucc = succ;
        succ = true;
        startTime = System.currentTimeMillis();

        procImpls = config.getParamValue(busiType, ImplConfig);
        if (StringTools.isValid(procImpls)) {
            try {
                operator = (FileOperator) ClassLoaderCache.getObjectByName(procImpls);
            } catch (Exception e) {
                filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERDISTRIBUTE_FAIL);
                filecoreContext.setDealInfo("文件发布后处理失败---" + procImpls
                        + "---文件处理器未找到");
                log.error(prefix + "未找到实现类,或类型转换错误---" + ImplConfig + "---" + procImpls, e);
                return false;
            }

            try {
                operator.operate(filecoreContext);
            } catch (Exception e) {
                filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERDISTRIBUTE_FAIL);
                filecoreContext.setDealInfo("文件发布后处理失败---" + e.getMessage());
                time = FilecoreCommonTools.getUsedTime(startTime);
                log.error(prefix + "文件发布后处理失败---" + procImpls + "---time:" + time, e);
                return false;
            }

            // After a failed distribution the context keeps DEAL_DISTRIBUTE_FAIL, although the
            // success log line below is still written.
            if (distributeSucc) {
                filecoreContext.setDealTag(FilecoreContext.DEAL_AFTERDISTRIBUTE_SUCESS);
                filecoreContext.setDealInfo("文件发布后处理成功");
            }
            time = FilecoreCommonTools.getUsedTime(startTime);
            log.info(prefix + "文件发布后处理成功---time:" + time);
        } else {
            log.info(prefix + "不进行文件发布后处理");
        }

        // Every path returns false, which under the commons-chain convention lets the chain
        // continue, so outcomes are reported only through the deal tags.
        return false;
    }

    /**
     * Tags each file that FilecoreCommonTools.getDistributeFileList selects from the list as
     * DEAL_DISTRIBUTE_FAIL with a matching info text. The returned list is raw, so each entry is
     * cast to FilePlusVo.
     */
    private void setFileDistributeListFail(List<FilePlusVo> list) {
        List distributeList = FilecoreCommonTools.getDistributeFileList(list);
        FilePlusVo vo = null;

        for (int i = 0; i < distributeList.size(); i++) {
            vo = (FilePlusVo) distributeList.get(i);
            vo.setDealTag(FilecoreContext.DEAL_DISTRIBUTE_FAIL);
            vo.setDealInfo("发布失败");
        }
    }
}
