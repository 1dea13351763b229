/*
 * Reloads every configuration through ReloadManager when the parameter is "ALL"; any other value,
 * including null, is passed on as the name of a single configuration to reload.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.util.configmanager.ReloadManager;
import com.valvalio.util.timer.CommonJob;

import org.quartz.JobExecutionContext;

/**
 * 动态刷新配置
 */
public class AutoReloadConfig extends CommonJob {
    @Override
    public void runJob(JobExecutionContext context, String parameter) {
        ReloadManager rm = ReloadManager.getInstance();
        if ("ALL".equals(parameter)) {
            rm.autoReloadAllConfig();
        } else {
            rm.autoReloadConfig(parameter);
        }
    }
}
