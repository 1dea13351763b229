/*
 * Control thread that reads the two-character WorkAutoSuccess/Level setting and starts at most two
 * WorkAutoSuccessThd children. The first character '1' starts the broadband type "1". The second
 * character picks type "2" for '1' or type "3" for '2'. When both characters are '0', it flags
 * itself to exit and starts nothing.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

/**
 * 工单自动竣工控制线程。启动工单自动竣工线程
 * <p>
 * 配置项 WorkAutoSuccess/Level 为两位字符：<br/>
 * 第一位：宽带工单，1 开启自动竣工。<br/>
 * 第二位：数据业务工单，1 自动竣工未处理单据，2 自动修改接口反馈结果。<br/>
 */
public class WorkAutoSuccessCtrlThd extends CommonControlThd {

    private static final long serialVersionUID = 1589295110002002162L;

    protected static final Logger logger = UIPLogger.getLogger(WorkAutoSuccessCtrlThd.class);

    protected static final ConfigManager config = ConfigManager.getInstance();

    @Override
    protected void initChildThd() {

        char olcom = '0'; // 宽带工单自动竣工 1:开启
        char datacom = '0'; // 数据业务 1:自动竣工 2:接口反馈结果自动修改

        // The value is passed through addSingleStr with "0" and length 2, and then both positions
        // are read by charAt.
        String level = StringTools.addSingleStr(config.getParamValue("WorkAutoSuccess", "Level"), "0", 2, false);

        olcom = level.charAt(0);
        datacom = level.charAt(1);

        // Only "00" sets the exit flag. A value such as "x0" passes this check but matches no
        // branch below, so no child starts and the flag stays unset.
        if (olcom == '0' && datacom == '0') {// 都不开启
            this.setIsExit(true);
            return;
        }

        try {
            MULTIDoJobThd thd = null;

            if (olcom == '1') {// 宽带工单自动竣工
                thd = new WorkAutoSuccessThd("1");
                // The name gets the type and a fixed "_0" appended, so the base name becomes
                // name_1_0.
                thd.setThreadName(thd.getThreadName() + "_" + "1" + "_" + "0");
                super.childThdList.add(thd);
                thd.start();
            }
            // The second character is tested with else-if, so at most one data-service child runs.
            if (datacom == '1') {// 数据业务工单自动竣工
                thd = new WorkAutoSuccessThd("2");
                thd.setThreadName(thd.getThreadName() + "_" + "2" + "_" + "0");
                super.childThdList.add(thd);
                thd.start();
            } else if (datacom == '2') {// 数据业务接口反馈结果自动修改
                thd = new WorkAutoSuccessThd("3");
                thd.setThreadName(thd.getThreadName() + "_" + "3" + "_" + "0");
                super.childThdList.add(thd);
                thd.start();
            }
        } catch (Exception e) {
            // A failure while creating or starting a child is only logged, and children already
            // started stay in childThdList.
            logger.error("[" + super.className + "]启动子线程出错", e);
        }
    }

}
