/*
 * Starts the platform once per JVM. startup() fixes a server id in the log4j NDC and registers the
 * expression handle. It then optionally patches a session filter class and resets a BizLog flag,
 * resolves the server address, initialises the data, flow, parameter and runtime managers in a
 * fixed order, and adds a shutdown hook. shutDown() only logs and clears serverStart. startup()
 * runs only while serverStart and serverStarted are both false, and shutDown() never clears
 * serverStarted, so a second startup() does nothing. getServerAddress() recomputes the address
 * only while serverStart is false; after that a config reload hook refreshes the cached value.
 */
package com.valvalio.ngpf.startup;

import com.valvalio.biz.BizLog;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.param.GreenFilterManager;
import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.param.ParamMatchManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.ReloadManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThreadManager;
import com.valvalio.util.timer.TimerManager;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jwebap.toolkit.bytecode.ClassEnhancer;

public class NGPFServer {
    private static final Logger logger = UIPLogger
            .getLogger(NGPFServer.class);
    private static NGPFServer single = new NGPFServer();

    public static synchronized NGPFServer getInstance() {
        return single;
    }

    private NGPFServer() {

    }

    private String serverId = null;
    private boolean serverStart = false;
    private boolean serverStarted = false;
    private Thread startThread = null;
    /**
     * Set when the singleton is created at class load, not when startup() runs.
     */
    private Date startDate = new Date();

    private String serverAddress = "";

    /**
     * Uses a configured address that is bound to a local interface,
     * otherwise the first non-loopback IPv4 address found.
     */
    private String getIpAddress() {
        String ipAddress = null;
        // LinkedHashSet drops addresses repeated across interfaces but keeps enumeration order,
        // and that order decides the fallback choice below.
        Set<String> ipSet = new LinkedHashSet<String>();
        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            InetAddress ip = null;
            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces
                        .nextElement();
                Enumeration<InetAddress> addresses = netInterface
                        .getInetAddresses();
                while (addresses.hasMoreElements()) {
                    ip = addresses.nextElement();
                    if (ip != null && ip instanceof Inet4Address) {
                        ipSet.add(ip.getHostAddress());
                    }
                }
            }
            String[] strs = ConfigManager.getInstance().getParamValues(
                    "NGPFServer", "Address");
            // There is no break, so if several configured addresses are bound locally the last one
            // listed wins; configured entries not bound on this host are ignored.
            for (String str : strs) {
                if (str != null && !(str.trim().equals(""))
                        && ipSet.contains(str)) {
                    ipAddress = str;
                }

            }

        } catch (Exception e) {
            // On an error the set keeps whatever addresses were gathered so far, and the fallback
            // below still runs on them.
            logger.error("Get Host Address error");
        }
        if (ipAddress == null) {
            for (String ip : ipSet) {
                if (!ip.equals("127.0.0.1")) {
                    ipAddress = ip;
                    break;
                }
            }
        }
        // Callers get an empty string, never null, when no usable address exists.
        if (ipAddress == null) {
            ipAddress = "";
        }
        return ipAddress;
    }

    public synchronized void startup() {
        if (!this.serverStart && !this.serverStarted) {
            // A caller-supplied NDC value becomes the server id, so startup logs join the caller's
            // context; otherwise a fresh id is pushed and isMine records that this method must
            // clear it.
            this.serverId = NDC.peek();
            boolean isMine = false;
            if (!StringTools.isValid(this.serverId)) {
                this.serverId = UUIDGenerator.getNextId();
                UIPBizInfo ubi = new UIPBizInfo();
                ubi.setStr0(this.serverId);
                NDC.push(ubi.toString());
                isMine = true;
            }
            logger.info("ngpfserver startup---serverid=" + this.serverId);
            ConfigManager.getInstance();
            ExpressionEvaluator
                    .registerStaticHandle(NGPFExpressionHandle.class);

            ClassEnhancer enhancer = new ClassEnhancer();
            try {
                // parseBoolean yields false for a missing property or any value other than a
                // case-insensitive "true", so the filter is enhanced unless INTF_USE_WADEDB is set
                // to true.
                boolean hasInited = Boolean.parseBoolean(System
                        .getProperty("INTF_USE_WADEDB"));
                if (!hasInited) {
                    enhancer.createClass("com.valvalio.sna.filter.SessionFilter",
                            new WadeDBInjectHandle());
                    // The static _LOG_INITIALIZED field is forced back to false by reflection; the
                    // object argument to set is ignored for static fields.
                    Class<?> clazz = BizLog.class;
                    Field field = clazz.getDeclaredField("_LOG_INITIALIZED");
                    field.setAccessible(true);
                    field.set(BizLog.class, false);
                }

            } catch (Exception e) {
                // Failures here are only logged; startup goes on to the managers.
                logger.error("Wade DB Inject Error", e);
            }
            // Called while serverStart is still false, so the address is resolved now and a reload
            // hook is registered to refresh it later.
            this.serverAddress = this.getServerAddress();
            // Each getInstance() result is discarded; the calls create the managers in this order
            // while startup holds the lock.
            SqlManager.getInstance();
            DBCacheManager.getInstance();
            TableManager.getInstance().reload();
            NGPFConfigManager.getInstance();
            FlowNodeManager.getInstance();
            ParamMatchManager.getInstance();
            ParamDefinitionManager.getInstance();
            FlowMatchManager.getInstance();
            GreenFilterManager.getInstance();
            MofficeManager.getInstance();
            ConvertManager.getInstance();

            ReloadManager.getInstance();
            ThreadManager.getInstance();
            TimerManager.getInstance();

            Runtime runtime = Runtime.getRuntime();
            // The hook runs shutDown() on a JVM shutdown thread, which is not startThread, so its
            // log line gets a new id unless an NDC is already set.
            runtime.addShutdownHook(new Thread() {
                public void run() {
                    NGPFServer.this.shutDown();
                }
            });
            // Both flags are set only after every step above, so an exception thrown earlier
            // leaves them false and a later call runs the whole sequence again.
            this.serverStart = true;
            this.serverStarted = true;
            this.startThread = Thread.currentThread();
            // NDC.remove() clears this thread's whole diagnostic context, so it is called only
            // when this method created it.
            if (isMine) {
                NDC.remove();
            }
        }

    }

    public synchronized void shutDown() {
        // It logs and clears serverStart but leaves serverStarted set, so startup() cannot run
        // again.
        if (this.serverStart) {
            boolean isMine = false;
            if (!StringTools.isValid(NDC.peek())) {
                UIPBizInfo ubi = new UIPBizInfo();
                // The original server id is reused only on the thread that ran startup(); any
                // other thread, such as the shutdown hook, gets a new id.
                ubi.setStr0((this.startThread == Thread.currentThread()) ? this.serverId
                        : UUIDGenerator.getNextId());
                NDC.push(ubi.toString());
                isMine = true;
            }
            logger.info("ngpfserver shutdown---serverid=" + this.serverId);
            this.serverStart = false;
            if (isMine) {
                NDC.remove();
            }
        }

    }

    public Date getStartDate() {
        return this.startDate;
    }

    public String getServerAddress() {
        // Before startup completes, each call re-resolves the address and registers another reload
        // hook; afterwards the cached value, kept current by those hooks, is returned.
        if (!this.serverStart) {
            this.serverAddress = this.getIpAddress();
            ConfigManager.registerReloadHookDirect(new Thread() {
                public void run() {
                    NGPFServer.this.serverAddress = NGPFServer.this.getIpAddress();
                }
            });

        }
        return this.serverAddress;
	}
}
