/*
 * Singleton that, when first constructed, builds a Quartz scheduler, registers a JVM shutdown hook
 * for it, schedules every job named in the TimerManager JobNameList whose Job_Valid is "true", and
 * then starts the scheduler. Each scheduled job is recorded in jobMap under its config name with
 * its cron trigger. TimerManagerAssist reads and edits that map through the accessors to enable,
 * disable or fire jobs at runtime. schedulerJob needs sched to be set first, and the map accessors
 * need schedulerJob to have created jobMap.
 */
package com.valvalio.util.timer;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class TimerManager {
    /**
     * Keys read from the configuration section that each JobNameList entry names.
     */
    public static final String JOB_NAMECN = "Job_NameCN";

    public static final String JOB_CLASSNAME = "Job_ClassName";

    public static final String JOB_CLASSPARAM = "Job_ClassParam";

    public static final String JOB_CRON = "Job_Cron";

    public static final String JOB_VALID = "Job_Valid";

    /**
     * Must match the literal that CommonJob.execute reads from the JobDataMap.
     */
    public static final String JOB_DATAKEY = "param";

    /**
     * Created when the class is initialised, so the first use of TimerManager builds and starts
     * the scheduler.
     */
    private static TimerManager single = new TimerManager();

    /**
     * Instance field initialisers run before the constructor body, so log is ready when init logs.
     */
    public Logger log = UIPLogger.getLogger(this.getClass());

    /**
     * Set by init or replaced through putScheduler; it stays null if getScheduler throws.
     */
    private Scheduler sched = null;

    /**
     * Maps each config name to the trigger it was scheduled with; it stays null until schedulerJob
     * finds a JobNameList, and the accessors below need it non-null.
     */
    private Map<String, CronTrigger> jobMap = null;

    /**
     * A private Constructor prevents any other class from instantiating.
     */
    private TimerManager() {
        init();
    }

    /**
     * 获单例类
     *
     * @return 单例
     */
    public static synchronized TimerManager getInstance() {
        if (single == null) {
            single = new TimerManager();
        }
        return single;
    }

    public void init() {
        try {
            log.info("------- Initializing -------------------");
            // With no properties passed in, the factory uses Quartz's default configuration;
            // TimerManagerAssist later looks the scheduler up by the name DefaultQuartzScheduler.
            SchedulerFactory sf = new StdSchedulerFactory();
            sched = sf.getScheduler();
            log.info("------- Initialization Complete --------");

            // 当JVM被关闭的时候 固定的调用该实现的run方法
            ShutdownHook();

            log.info("------- Scheduling Jobs ----------------");
            // Jobs are added before start, so none fires before the next step; a failure reading
            // the job list lands in the catch below, while a failure for a single job is caught
            // inside schedulerJob.
            schedulerJob();

            log.info("------- Starting Scheduler ----------------");
            sched.start();
            log.info("------- Started Scheduler -----------------");
        } catch (Exception e) {
            // The scheduler is shut down on any failure, waiting for running jobs; sched keeps its
            // reference, so later callers get a non-null scheduler that has been shut down.
            log.error("[TimerManager] 异常退出！", e);
            try {
                // If getScheduler itself threw, sched is still null here and there is nothing to
                // shut down.
                if (sched != null) {
                    sched.shutdown(true);
                }
            } catch (SchedulerException e1) {
                log.error("[TimerManager] 关闭异常！", e1);
            }
        }
    }

    /**
     * 初始化启动JOB
     *
     * @throws Exception
     */
    public void schedulerJob() throws Exception {
        ConfigManager configManager = ConfigManager.getInstance();
        String[] configNames = configManager.getParamValues("TimerManager", "JobNameList");

        // With no JobNameList nothing is scheduled and jobMap is left as it was.
        if (configNames != null) {

            if (jobMap == null) {
                jobMap = new HashMap<String, CronTrigger>();
            }
            // Clearing makes a second call rebuild the map, but jobs already in the scheduler stay
            // there, so scheduling the same names again throws for each such job and is logged
            // below.
            jobMap.clear();
            for (String configName : configNames) {
                try {
                    String job_valid = configManager.getParamValue(configName, JOB_VALID);// 是否启用

                    // Only the value "true", in any case and with surrounding spaces ignored, enables
                    // a job; a failure here is logged for this job alone.
                    if (!job_valid.equals("") && job_valid.trim().equalsIgnoreCase("true")) {
                        String job_className = configManager.getParamValue(configName, JOB_CLASSNAME);
                        String job_classsParam = configManager.getParamValue(configName, JOB_CLASSPARAM);
                        String job_cron = configManager.getParamValue(configName, JOB_CRON);

                        // The named class has to implement Job, usually by extending CommonJob.
                        Class jobClass = ClassLoaderCache.getClassByName(job_className);

                        // For config name Sync this builds job JOB_Sync and trigger TRG_Sync in
                        // the default group; unValidJob and fireJob act on this job key.
                        JobDetail job = JobBuilder.newJob(jobClass).withIdentity("JOB_" + configName)
                                .usingJobData(JOB_DATAKEY, job_classsParam).build();

                        // An invalid cron expression throws here and only this job is skipped.
                        CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity("TRG_" + configName)
                                .withSchedule(CronScheduleBuilder.cronSchedule(job_cron)).build();

                        sched.scheduleJob(job, trigger);

                        // Recorded only after scheduleJob succeeds, so the map holds just jobs
                        // that reached the scheduler.
                        jobMap.put(configName, trigger);
                    }
                } catch (Exception e) {
                    log.error("启动定时任务：" + configName + "失败！", e);
                }
            }
        }
    }

    /**
     * 获得scheduler类的实例
     *
     * @return scheduler
     */
    public Scheduler getScheduler() {
        return sched;
    }

    /**
     * 设置scheduler类的实例
     *
     */
    public void putScheduler(Scheduler scheduler) {
        this.sched = scheduler;
    }

    /**
     * 根据configName从jobMap获得对应的crontrg
     *
     * @param configName
     * @return 对应的触发器
     */
    public CronTrigger getCronTrigger(String configName) {
        // Returns null for a name that was never scheduled or has been removed; TimerManagerAssist
        // treats null as disabled.
        Map<String, CronTrigger> tempMap = jobMap;
        return tempMap.get(configName);
    }

    /**
     * 设置job
     *
     * @param configName
     * @param crg
     */
    public void putCronTrigger(String configName, CronTrigger crg) {
        Map<String, CronTrigger> tempMap = jobMap;
        tempMap.put(configName, crg);
    }

    /**
     * 移除定时刷新信息
     *
     * @param configName
     */
    public void removeTrigger(String configName) {
        Map<String, CronTrigger> tempMap = jobMap;
        tempMap.remove(configName);
    }

    /**
     * 当JVM关闭时进行定时器的关闭动作
     */
    public void ShutdownHook() {
        // The hook reads sched when the JVM exits, so a scheduler set later through putScheduler
        // is the one shut down.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                log.info("Shutting down...");
                try {
                    // true waits for running jobs to finish before the hook returns.
                    sched.shutdown(true);
                } catch (SchedulerException e) {
                    log.error("[TimerManager] 关闭异常！", e);
                }
                log.info("Stopped Timer.");
            }
        });
    }
}
