/*
 * Lists, enables, disables and fires the configured timer jobs at runtime through the TimerManager
 * singleton's scheduler and its map of config name to trigger. getAllJobList builds a TimerVO for
 * each JobNameList entry and counts a name as enabled when the map holds a trigger for it, not
 * from the configured Job_Valid. validJob schedules a job from its configuration and unValidJob
 * deletes it, each then writing Job_Valid through BaseDao. fireJob runs an enabled job once right
 * away. The fire-time helpers format the trigger's times or return an empty string.
 */
package com.valvalio.util.timer;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.vo.common.TimerVO;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.TriggerBuilder;
import org.quartz.impl.SchedulerRepository;

/**
 * 定时器类
 */
public class TimerManagerAssist {
    private Logger logger = UIPLogger.getLogger(this.getClass());

    /**
     * Reused on every call: getAllJobList clears and refills this same list and returns it, so a
     * list obtained earlier changes on the next call.
     */
    private List<TimerVO> jobList = new ArrayList<TimerVO>();

    /**
     * 获得所有的JOBLIST
     *
     * @return 所有配置的任务
     */
    public List<TimerVO> getAllJobList() {
        if (jobList == null) {
            jobList = new ArrayList<TimerVO>();
        }
        jobList.clear();

        ConfigManager configManager = ConfigManager.getInstance();
        String[] configNames = configManager.getParamValues("TimerManager", "JobNameList");

        if (configNames != null) {
            for (String configName : configNames) {
                TimerVO vo = new TimerVO();
                // The enabled state comes from the trigger map, not from Job_Valid.
                CronTrigger crontrg = TimerManager.getInstance().getCronTrigger(configName);
                if (crontrg != null) {
                    vo.job_name = configName;
                    vo.job_desc = configManager.getParamValue(configName, TimerManager.JOB_NAMECN);
                    vo.job_cron = configManager.getParamValue(configName, TimerManager.JOB_CRON);
                    // Empty until the trigger has fired at least once.
                    vo.job_preFireTime = getPreFireTime(configName);
                    vo.job_nextFireTime = getNextFireTime(configName);
                    vo.job_valid = "true";
                } else {
                    vo.job_name = configName;
                    vo.job_desc = configManager.getParamValue(configName, TimerManager.JOB_NAMECN);
                    vo.job_cron = configManager.getParamValue(configName, TimerManager.JOB_CRON);
                    // Disabled jobs show empty fire times but still report their configured
                    // description and cron.
                    vo.job_preFireTime = "";
                    vo.job_nextFireTime = "";
                    vo.job_valid = "false";
                }
                jobList.add(vo);
            }
        }
        return jobList;
    }

    public boolean validJob(String configName) throws Exception {
        boolean isValid = false;
        // When TimerManager has no scheduler, the one registered in Quartz's SchedulerRepository
        // as DefaultQuartzScheduler is looked up and stored in TimerManager.
        if (TimerManager.getInstance().getScheduler() == null) {
            TimerManager.getInstance().putScheduler(SchedulerRepository.getInstance().lookup("DefaultQuartzScheduler"));
        }
        if (TimerManager.getInstance().getScheduler() == null) {
            throw new Exception("定时任务未初始化！");
        }
        ConfigManager configManager = ConfigManager.getInstance();
        // Job_Valid is not checked here; a name that is already scheduled makes scheduleJob throw
        // on the existing JOB_ key before anything is written to the database.
        String job_className = configManager.getParamValue(configName, TimerManager.JOB_CLASSNAME);
        String job_classsParam = configManager.getParamValue(configName, TimerManager.JOB_CLASSPARAM);
        String job_cron = configManager.getParamValue(configName, TimerManager.JOB_CRON);

        Class jobClass = ClassLoaderCache.getClassByName(job_className);

        JobDetail job = JobBuilder.newJob(jobClass).withIdentity("JOB_" + configName).usingJobData(TimerManager.JOB_DATAKEY, job_classsParam).build();

        CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity("TRG_" + configName).withSchedule(CronScheduleBuilder.cronSchedule(job_cron)).build();

        // The database is updated only after scheduling and recording the trigger succeed, so if
        // the update changes no rows the job stays scheduled and the method returns false.
        TimerManager.getInstance().getScheduler().scheduleJob(job, trigger);

        TimerManager.getInstance().putCronTrigger(configName, trigger);

        BaseDao dao = new BaseDao();
        IData sqlData = new DataMap();
        sqlData.put("PARAMVALUE", "true");
        sqlData.put("CONFIGNAME", configName);
        sqlData.put("PARAMNAME", TimerManager.JOB_VALID);

        // Same statement that unValidJob uses, with PARAMVALUE "true" for this config name and the
        // Job_Valid parameter.
        int rownum = dao.executeUpdate("TD_M_IFCONFIG", "TimerManager-validJob_updateValid", sqlData);

        if (rownum > 0) {
            isValid = true;
        }
        return isValid;

    }

    public boolean unValidJob(String configName) throws Exception {
        boolean isUnValid = false;
        if (TimerManager.getInstance().getScheduler() == null) {
            TimerManager.getInstance().putScheduler(SchedulerRepository.getInstance().lookup("DefaultQuartzScheduler"));
        }
        // It acts only when the name has a trigger in the map, so an unknown or already disabled
        // name ends in the same exception as a missing scheduler.
        if (TimerManager.getInstance().getScheduler() != null && TimerManager.getInstance().getCronTrigger(configName) != null) {
            CronTrigger trigger = TimerManager.getInstance().getCronTrigger(configName);
            // deleteJob also removes the job's triggers from the scheduler.
            TimerManager.getInstance().getScheduler().deleteJob(trigger.getJobKey());
            // Removed from the map before the database write, so the job counts as disabled even
            // if the update below changes no rows.
            TimerManager.getInstance().removeTrigger(configName);
            BaseDao dao = new BaseDao();
            IData sqlData = new DataMap();
            sqlData.put("PARAMVALUE", "false");
            sqlData.put("CONFIGNAME", configName);
            sqlData.put("PARAMNAME", TimerManager.JOB_VALID);

            int rownum = dao.executeUpdate("TD_M_IFCONFIG", "TimerManager-validJob_updateValid", sqlData);

            if (rownum > 0) {
                isUnValid = true;
            }
            return isUnValid;
        }
        // Thrown both when no scheduler is found and when the name is not enabled.
        throw new Exception("定时任务未初始化！");
    }

    /**
     * 立即触发执行一次指定的定时任务
     *
     * @param configName
     * @return 是否触发成功
     * @throws Exception
     */
    public boolean fireJob(String configName) throws Exception {
        boolean result = false;
        try {
            // Unlike validJob and unValidJob, no repository lookup is tried here; every exception
            // is caught below and becomes a false result.
            if (TimerManager.getInstance().getScheduler() == null || TimerManager.getInstance().getCronTrigger(configName) == null) {
                throw new Exception("定时任务未初始化！");
            }
            CronTrigger trigger = TimerManager.getInstance().getCronTrigger(configName);
            // Runs the job once now, apart from its cron schedule; for CommonJob subclasses Quartz
            // still keeps it from overlapping a run already in progress.
            TimerManager.getInstance().getScheduler().triggerJob(trigger.getJobKey());
            result = true;
            logger.info("[TimerManagerAssist]执行定时任务成功！");
        } catch (Exception e) {
            result = false;
            // A failure reaches the caller only as false and this log entry.
            logger.info("[TimerManagerAssist]执行定时任务失败！", e);

        }
        return result;
    }

    public String getPreFireTime(String configName) {
        CronTrigger crontrg = TimerManager.getInstance().getCronTrigger(configName);
        Date date = null;
        // getPreviousFireTime is null before the first fire, which gives an empty string.
        if (crontrg != null && (date = crontrg.getPreviousFireTime()) != null) {
            return TimeProcessor.date2String(date, "yyyy-MM-dd HH:mm:ss");
        }
        return "";

    }

    public String getNextFireTime(String configName) {
        CronTrigger crontrg = TimerManager.getInstance().getCronTrigger(configName);
        Date date = null;
        // Computed from the cron expression, not from stored state: for cron 0 0 2 * * ? read at
        // 13:00 it gives 02:00:00 the next day; null, and so an empty string, when the schedule
        // has no later time.
        if (crontrg != null && (date = crontrg.getFireTimeAfter(new Date())) != null) {
            return TimeProcessor.date2String(date, "yyyy-MM-dd HH:mm:ss");
        }
        return "";
    }
}
