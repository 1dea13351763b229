/*
 * Bridges Quartz to subclasses: execute passes the job data map's "param" string and the context
 * to runJob, with runs of one job kept from overlapping and the data map saved after each run.
 */
package com.valvalio.util.timer;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

/**
 * 实现这个抽象类的runJob方法即可，param为任务配置的Job_ClassParam的值。
 * 另外，要注意线程安全问题。 对于有状态的任务来说，也就是有变量的，需要自己在方法里面清理。
 * 否则会引起线程不安全，数据重复等问题。
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public abstract class CommonJob implements Job {

    public void execute(JobExecutionContext context) throws JobExecutionException {
        String param = (String) context.getJobDetail().getJobDataMap().get("param");
        runJob(context, param);
    }

    public abstract void runJob(JobExecutionContext context, String param);
}
