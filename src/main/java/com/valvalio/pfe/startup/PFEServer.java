/*
 * Starts and stops the PFE engine through one shared instance. startup works once per process: it
 * binds a server id to the log context, starts the config, expression, data access, PFE config,
 * reload and runtime managers in a fixed order, calls processRestoreAllInstance unless INTF_TEST
 * is TRUE, and adds a JVM shutdown hook. shutDown only logs and clears serverStart. Both are
 * synchronized on the instance.
 */
package com.valvalio.pfe.startup;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.ReloadManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThreadManager;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * PFE引擎的启动与关闭实现类。
 */
public class PFEServer {
    private static final Logger logger = UIPLogger.getLogger(PFEServer.class);

    private static PFEServer single = new PFEServer();

    public synchronized static PFEServer getInstance() {
        return single;
    }

    private PFEServer() {
    }

    /**
     * 服务ID，用于日志的绑定
     */
    private String serverId = null;

    /**
     * 服务是否启动。 用于判断服务是否启动
     */
    private boolean serverStart = false;

    /**
     * 记录服务是否启动过一次。
     */
    private boolean serverStarted = false;

    /**
     * The thread that ran startup; shutDown reuses serverId in the log context only when it runs
     * on this same thread.
     */
    private Thread startThread = null;

    /**
     * 启动服务的通过方法。
     * <br>
     * 调用顺序如下：<br>
     * 1、配置管理器<br>
     * 2、表达式引擎注册静态表达式方法类，注册表达式处理类。<br>
     * 3、数据库访问框架（SQL管理器、缓存管理器、缓存表管理器）依次初始化<br>
     * 4、PFE配置管理器、配置重载管理器<br>
     * <br>
     * 按照以上顺序加载后，再进行运行期管理器的初始化。
     */
    public synchronized void startup() {
        // serverStarted is never cleared, so a second startup after a shutdown still returns here
        // and does nothing.
        if (serverStart || serverStarted)
            return;
        // Takes the caller's NDC entry as the id when it is valid; otherwise a new id is pushed,
        // and isMine marks that this method must remove it at the end.
        serverId = NDC.peek();
        boolean isMine = false;
        if (!StringTools.isValid(serverId)) {
            serverId = UUIDGenerator.getNextId();
            UIPBizInfo ubi = new UIPBizInfo();
            ubi.setStr0(serverId);
            NDC.push(ubi.toString());
            isMine = true;
        }
        logger.info("[PFEServer]Startup. Serverid=" + serverId);

        // 确保以下服务先启动，其他服务会根据这些服务初始化。
        ConfigManager.getInstance();
        ExpressionEvaluator.registerStaticHandle(PFEExpressionHandle.class);
        ExpressionHandleRegiester.getInstance();
        SqlManager.getInstance();
        DBCacheManager.getInstance();
        // TableManager is reloaded here, not just created like its neighbours.
        TableManager.getInstance().reload();
        PFEConfigManager.getInstance();
        ReloadManager.getInstance();

        PFERuntimeManager.getInstance();
        ThreadManager.getInstance();

        // 如果是测试模式，不重载实例
        if (!"TRUE".equalsIgnoreCase(System.getProperty("INTF_TEST"))) {
            // 重载实例
            PFERuntimeManager.getInstance().processRestoreAllInstance();
        }

        Runtime runtime = Runtime.getRuntime();
        // Runs shutDown on its own thread at JVM exit; since startup gets here only once, only one
        // hook is added.
        runtime.addShutdownHook(new Thread() {
            public void run() {
                shutDown();
            }
        });
        serverStart = true;
        serverStarted = true;
        startThread = Thread.currentThread();
        if (isMine)
            NDC.remove();
    }

    /**
     * 服务关闭方法
     */
    public synchronized void shutDown() {
        if (serverStart) {
            boolean isMine = false;
            if (!StringTools.isValid(NDC.peek())) {
                UIPBizInfo ubi = new UIPBizInfo();
                ubi.setStr0((startThread == Thread.currentThread()) ? serverId : UUIDGenerator.getNextId());
                NDC.push(ubi.toString());
                isMine = true;
            }

            logger.info("[PFEServer] Shutdown. Serverid=" + serverId);
            serverStart = false;
            if (isMine)
                NDC.remove();
        }
    }
}
