/*
 * Factory for the log DAOs: each call makes a new TransLogDAO or FlowLogDao instance by reflection
 * through its public no-argument constructor.
 */
package com.valvalio.ngpf.bean.logger;

import org.apache.log4j.Logger;

public class LoggerManager
{
    private static Logger log = Logger.getLogger(LoggerManager.class);

    public LoggerManager()
    {
    }

    public static TransLogDAO createTransLogDAO()
        throws Exception
    {
        return TransLogDAO.class.newInstance();
    }

    public static FlowLogDao createPFLogDAO()
        throws Exception
    {
        return FlowLogDao.class.newInstance();
    }

}
