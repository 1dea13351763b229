-- Configuration rows (TD_M_IFCONFIG, TD_M_IFSQLCODE, TD_M_IFRELOAD), PFE flows, templates. Run after schema.sql, as user NGPF:
--   java -cp <h2.jar> org.h2.tools.RunScript -url "jdbc:h2:<root>/work/db/ngpf;MODE=Oracle" -user NGPF -password ngpf -script conf/db/data.sql
-- schema.sql recreates schema NGPF, so run both scripts together.

SET SCHEMA NGPF;

-- ===== configuration framework and start-up (TD_M_IFCONFIG, TD_M_IFSQLCODE, TD_M_IFRELOAD) =====

-- Default database (DBConfigQueue): one value per VALUE_SEQ, type|url|user|password|desc|id|extra.
-- The URL is used as written (no ${INTF_WLS_HOME} replacement here), so it is relative to the
-- working directory, which is the project root when started from there.
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 4, 'NGPF H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 5, '000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 6, 'InitialSize=1|MaxActive=20|MaxIdle=5|MaxWait=10000');

-- TableManager: preload the columns and keys of every table of user NGPF
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TableManager', 'AllTable', 0, 'true');

-- DBCacheManager: one node (id suffix of generated keys)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'DBCacheManager', 'DBSeq', 0, '1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'DBCacheManager', 'DBCount', 0, '1');

-- ThreadManager (ThreadList, PreStartThreadList) and TimerManager (JobNameList): see the sections below.

-- NGPFServer: address reported by this server (used when bound locally), trace log off
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'NGPFServer', 'Address', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'NGPFServer', 'TraceLog', 0, 'OFF');

-- BPMManagerFactory: the in-process PFE engine
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BPM_MANAGER', 'BPM_MANAGER_TYPE', 0, 'PFE');
-- The other types (README): ALBPM and OBPM read their process definitions <id>.process from the folder
-- PAPI_CONFIG/WORKING_FOLDER (relative to the working directory, the project root); BPS reads them from
-- conf/bps/<name>.process and runs as the user BPS_CONFIG/UserID. The in-memory stand-in engines use no
-- other PAPI_CONFIG value (directory, host, user), so those stay unset.
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PAPI_CONFIG', 'WORKING_FOLDER', 0, 'conf/papi');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BPS_CONFIG', 'UserID', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BPS_CONFIG', 'UserName', 0, 'NGPF');

-- PFERuntimeManager task pools (0 would mean unbounded)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_READY', 0, '5000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_DOING', 0, '100');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_WAITING', 0, '5000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_JOIN', 0, '5000');

-- PFE node data files; TaskImpl replaces ${INTF_WLS_HOME} (root, ends with a separator)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PFEDataPath', 'NODE_DATA_PATH', 0, '${INTF_WLS_HOME}work/pfe/nodedata');

-- SQL statements (TD_M_IFSQLCODE, key TABLE_NAME|SQL_TAG, named binds :NAME)

-- FlowInstanceManager.processRestoreAllInstance: instances not started (0) or running (1)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_FLOW_INSTANCE', 'queryAllValidFlowInstance',
'select flow_instance_id,syscode,accept_month,flow_id,version_code,flow_status,insert_time,update_time,remark from tf_f_pfe_flow_instance where syscode=:SYSCODE and flow_status in (''0'',''1'') order by insert_time');

-- FlowInstanceManager.processRestoreInstanceByInst: the unfinished (not 09) tasks of an instance
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_TASK', 'restoreTasksByprocID',
'select task_id,accept_month,flow_instance_id,flow_id,version_code,role_id,node_id,node_rele_id,from_node_id,node_data,status,insert_time,update_time,remark,join_node_id,trigger_node_id,trigger_pos from tf_f_pfe_task where flow_instance_id=:FLOW_INSTANCE_ID and accept_month=:ACCEPT_MONTH and status<>''09'' order by insert_time');

-- MofficeManager
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_M_MOFFICE', 'TD_M_MOFFICE-queryMofficeSwitchAll',
'select eparchy_code,moffice_id,switch_id,switch_type_code,serialnumber_s,serialnumber_e,imsi_s,imsi_e from td_m_moffice');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_R_NUMBER_SEGMENT', 'TF_R_NUMBER_SEGMENT-queryMofficeSwitchAll',
'select eparchy_code,start_res_no,end_res_no,switch_type_code,rsrv_str1,rsrv_str2,rsrv_str3 from tf_r_number_segment');

-- TD_M_IFRELOAD: managers that can be reloaded by name

INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('ConfigManager', 1, 'TD_M_IFCONFIG', 'com.valvalio.util.configmanager.ConfigManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('SqlManager', 2, 'TD_M_IFSQLCODE', 'com.valvalio.util.dao.SqlManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('DBCacheManager', 3, 'database time and sequences', 'com.valvalio.util.dao.DBCacheManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('TableManager', 4, 'table columns and keys', 'com.valvalio.util.dao.TableManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('ReloadManager', 5, 'TD_M_IFRELOAD', 'com.valvalio.util.configmanager.ReloadManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('ConvertManager', 6, 'TD_M_CONVERT', 'com.valvalio.util.convert.ConvertManager', 'getInstance', 'PUBLIC', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('NGPFConfigManager', 10, 'TD_O_*', 'com.valvalio.ngpf.config.NGPFConfigManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('FlowNodeManager', 11, 'TD_M_TEMPLATE', 'com.valvalio.ngpf.flow.FlowNodeManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('FlowMatchManager', 12, 'TD_M_FLOW_MATCH', 'com.valvalio.ngpf.flow.FlowMatchManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('ParamMatchManager', 13, 'TD_M_PARAM_MATCH', 'com.valvalio.ngpf.param.ParamMatchManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('ParamDefinitionManager', 14, 'TD_M_PARAM_DEFINITION', 'com.valvalio.ngpf.param.ParamDefinitionManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('GreenFilterManager', 15, 'TD_M_GREENFILTER', 'com.valvalio.ngpf.param.GreenFilterManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('MofficeManager', 16, 'TD_M_MOFFICE, TF_R_NUMBER_SEGMENT', 'com.valvalio.ngpf.param.MofficeManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);
INSERT INTO TD_M_IFRELOAD (CONFIGNAME, SEQ, CONFIGDESC, CLASSNAME, INSTANCE, SYSLIST, VERSION, VISIBLE, UPDATETIME) VALUES ('PFEConfigManager', 20, 'TD_M_PFE_FLOW, TD_M_PFE_NODE, TD_M_PFE_NODE_RELE', 'com.valvalio.pfe.config.PFEConfigManager', 'getInstance', 'NGPF', '0', '1', SYSDATE);

-- ===== PFE flow engine =====

-- ThreadManager: the PFE runtime (FlowStartThd, ReadyTaskThd, ExecuteTaskThd) and the archive threads
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ThreadManager', 'ThreadList', 0, 'com.valvalio.pfe.runtime.thread.RuntimeControlThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ThreadManager', 'ThreadList', 1, 'com.valvalio.pfe.runtime.thread.InstanceToHisControlThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ThreadManager', 'PreStartThreadList', 0, 'RuntimeControlThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ThreadManager', 'PreStartThreadList', 1, 'InstanceToHisControlThd');
-- one thread each; a worker whose pool stayed empty sleeps SleepTime ms before it waits again
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'FlowStartThd', 'ThreadCount', 0, '1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'FlowStartThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ReadyTaskThd', 'ThreadCount', 0, '1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ReadyTaskThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ExecuteTaskThd', 'ThreadCount', 0, '1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ExecuteTaskThd', 'SleepTime', 0, '1000');
-- archive: the fetch thread looks for finished instances every SleepTime ms
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'InstanceToHisFetchThd', 'SleepTime', 0, '10000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'InstanceToHisThd', 'ThreadCount', 0, '1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'InstanceToHisThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'InstanceToHisProc', 'BackupPath', 0, '${INTF_WLS_HOME}work/pfe/backup/');

-- TaskImpl: node data in files under PFEDataPath/NODE_DATA_PATH; BML check of SUBSCRIBEVO only
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TaskImpl', 'saveNodeDataToDB', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TaskImpl', 'CheckBMLVerAll', 0, 'false');

-- ExpressionHandleRegiester: the flow API that node actions call
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PFEExpressionHandle', 'CLASS_NAME', 0, 'com.valvalio.ngpf.flow.api.FlowExpressionHandle');

-- PFEClientApi (PFEManagerImpl) posts its services to this server's PFEReceiver: XCODE||code||url||timeout
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 0, 'XCODE||SVC_INSTANCE_CREATE||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 1, 'XCODE||SVC_INSTANCE_CREATE_THEN_GRAB||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 2, 'XCODE||SVC_INSTANCE_ACTIVITY||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 3, 'XCODE||SVC_INSTANCE_NOTIFY||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 4, 'XCODE||SVC_INSTANCE_ABORT||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 5, 'XCODE||SVC_INSTANCE_SUSPEND||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 6, 'XCODE||SVC_INSTANCE_RESUME||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 7, 'XCODE||SVC_INSTANCE_GET||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 8, 'XCODE||SVC_TASK_GET||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 9, 'XCODE||SVC_INSTANCE_GETVARIABLE||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 10, 'XCODE||SVC_INSTANCE_SETVARIABLE||http://127.0.0.1:8080/PFEReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 11, 'XCODE||SVC_INSTANCE_GRAB||http://127.0.0.1:8080/PFEReceiver||60000');

-- PFE SQL (TaskDao, FlowInstanceDao)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_TASK', 'queryValidTaskByInstanceID',
'select task_id,accept_month,flow_instance_id,flow_id,version_code,role_id,node_id,node_rele_id,from_node_id,node_data,status,insert_time,update_time,remark,join_node_id,trigger_node_id,trigger_pos from tf_f_pfe_task where flow_instance_id=:FLOW_INSTANCE_ID and accept_month=:ACCEPT_MONTH and status<>''09'' order by insert_time');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_TASK', 'queryAllTaskByProcID',
'select task_id,accept_month,flow_instance_id,flow_id,version_code,role_id,node_id,node_rele_id,from_node_id,node_data,status,insert_time,update_time,remark,join_node_id,trigger_node_id,trigger_pos from tf_f_pfe_task where flow_instance_id=:FLOW_INSTANCE_ID and accept_month=:ACCEPT_MONTH order by insert_time');
-- the newest task of the node first
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_TASK', 'queryTasksByProcAndNodeID',
'select task_id,accept_month,flow_instance_id,flow_id,version_code,role_id,node_id,node_rele_id,from_node_id,node_data,status,insert_time,update_time,remark,join_node_id,trigger_node_id,trigger_pos from tf_f_pfe_task where flow_instance_id=:FLOW_INSTANCE_ID and accept_month=:ACCEPT_MONTH and node_id=:NODE_ID order by insert_time desc, task_id desc');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_TASK', 'queryTaskByStatusAndInstID',
'select task_id,accept_month,flow_instance_id,flow_id,version_code,role_id,node_id,node_rele_id,from_node_id,node_data,status,insert_time,update_time,remark,join_node_id,trigger_node_id,trigger_pos from tf_f_pfe_task where flow_instance_id=:FLOW_INSTANCE_ID and status=:STATUS order by insert_time');
-- InstanceToHisFetchProc: finished (2) and aborted (9) instances, at most FlowInstanceDao/FetchNum (100)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_PFE_FLOW_INSTANCE', 'fetchDoneFlow',
'select flow_instance_id,syscode,accept_month,flow_id,version_code,flow_status,insert_time,update_time,remark from tf_f_pfe_flow_instance where flow_status in (''2'',''9'') and syscode=:SYSCODE and rownum<=:ROWNUM');

-- Flow P_FORK_TEST (PFETest, PFESendTest): start, a fork into a human node and a wait node, their join, end
INSERT INTO TD_M_PFE_FLOW (FLOW_ID, VERSION_CODE, FLOW_DESC, CH_NAME, UPDATETIME, UPDATE_STAFF) VALUES ('P_FORK_TEST', 1, 'Fork test: a human and a wait branch meet at a join', 'P_FORK_TEST', SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, NODE_DO_ACTION, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_START', 'P_FORK_TEST', 1, 'start', NULL, '0', 'IK', 'logmsg(''P_FORK_TEST started'')', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_FORK', 'P_FORK_TEST', 1, 'fork', NULL, '5', 'IK', 'N_JOIN', SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_HUMAN', 'P_FORK_TEST', 1, 'human task', 'OPERATOR', '1', 'IK', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_WAIT', 'P_FORK_TEST', 1, 'wait for a notice', NULL, '6', 'IK', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_JOIN', 'P_FORK_TEST', 1, 'join', NULL, '7', 'IK', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE (NODE_ID, FLOW_ID, VERSION_CODE, NODE_DESC, ROLE_ID, NODE_TYPE, DIALECT, JOIN_NODE_ID, UPDATETIME, UPDATE_STAFF) VALUES ('N_END', 'P_FORK_TEST', 1, 'end', NULL, '9', 'IK', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_START', 1, 'P_FORK_TEST', 1, 'start', 'N/A', 'N_START', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_FORK', 1, 'P_FORK_TEST', 1, 'start to fork', 'N_START', 'N_FORK', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_HUMAN', 1, 'P_FORK_TEST', 1, 'fork to human', 'N_FORK', 'N_HUMAN', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_WAIT', 2, 'P_FORK_TEST', 1, 'fork to wait', 'N_FORK', 'N_WAIT', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_HUMAN_JOIN', 1, 'P_FORK_TEST', 1, 'human to join', 'N_HUMAN', 'N_JOIN', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_WAIT_JOIN', 1, 'P_FORK_TEST', 1, 'wait to join', 'N_WAIT', 'N_JOIN', '0', NULL, SYSDATE, 'NGPF');
INSERT INTO TD_M_PFE_NODE_RELE (NODE_RELE_ID, NODE_RELE_ORDER, FLOW_ID, VERSION_CODE, NODE_RELE_DESC, FROM_NODE_ID, NODE_ID, RELE_TYPE, CONDITION, UPDATETIME, UPDATE_STAFF) VALUES ('R_END', 1, 'P_FORK_TEST', 1, 'join to end', 'N_JOIN', 'N_END', '0', NULL, SYSDATE, 'NGPF');

-- ===== receivers: order intake (OrderReceiver, OrderReceiverApi), HttpSerialReceiver/IFUIP, EOMS receivers, FlowInvokeReceiver =====

-- Routed interface database, the same H2 database as InterfaceDBConf/UIFA:
-- DBConfRouteEparchy/<eparchy> names a database of InterfaceDBConfRoute (OrderSyncBean, OrderReceiver),
-- and the framework's DAO route "ngpf&<eparchy>" is the database <eparchy> of the list "ngpf"
-- (OrderSyncApiBean, OrderReceiverApi, OlcomforCRMImpl).
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'DBConfRouteEparchy', '0731', 0, 'UIFA');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'DBConfRouteEparchy', '0898', 0, 'UIFA');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 4, 'NGPF H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 5, '000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConfRoute', 'UIFA', 6, 'InitialSize=1|MaxActive=20|MaxIdle=5|MaxWait=10000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 4, 'NGPF H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 5, '000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ngpf', '0731', 6, 'InitialSize=1|MaxActive=20|MaxIdle=5|MaxWait=10000');

-- OrderSyncBean reads the VO class of each table an order carries (TF_B_TRADE, TF_B_ORDER, TF_B_TRADE_SVC,
-- TF_B_TRADE_RES): <table>/CLASS_NAME, see the trade pipeline section

-- FlowInvokeClientApi (NGPFHttpSender): the calls FlowInvokeReceiver serves
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 12, 'XCODE||SVC_INVOKE_NODE||http://127.0.0.1:8080/FlowInvokeReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 13, 'XCODE||SVC_INVOKE_PROC||http://127.0.0.1:8080/FlowInvokeReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 14, 'XCODE||SVC_REFRESH_SUBS||http://127.0.0.1:8080/FlowInvokeReceiver||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 15, 'XCODE||SVC_SEND_SMS||http://127.0.0.1:8080/FlowInvokeReceiver||60000');

-- HttpSerialReceiver: the handler of each <BIPCODE>_<ACTIVITYCODE> (BIPCODE IFUIP, ACTIVITYCODE the method)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_SaveBookingTime', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.ifprocessor.IFUIP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_SaveBookingTime', 'BusiInvoke_ClassMethodName', 0, 'SaveBookingTime');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_listCustOrdersBySerialNumber', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.ifprocessor.IFUIP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_listCustOrdersBySerialNumber', 'BusiInvoke_ClassMethodName', 0, 'listCustOrdersBySerialNumber');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_listOutSideOrdersBySerialNumber', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.ifprocessor.IFUIP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_listOutSideOrdersBySerialNumber', 'BusiInvoke_ClassMethodName', 0, 'listOutSideOrdersBySerialNumber');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_OutSideBack', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.ifprocessor.IFUIP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'IFUIP_OutSideBack', 'BusiInvoke_ClassMethodName', 0, 'OutSideBack');
-- IFUIP.confirmReturn: hours after which an outside-construction form counts as overtime
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ConstructionFormTime', 'timeInterval', 0, '24');
-- IFUIP.listCustOrdersBySerialNumber: the work forms of a customer number with their subscribe
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'IFUIP-getSubscribeByStaffPhone',
'select w.subscribe_id, s.subscribe_type, s.status subscribe_status, w.node_templet_id subscribe_node, w.product_name from tf_f_workform w left join ti_c_subscribe_lpf s on s.subscribe_id = w.subscribe_id and s.deal_seq = w.deal_seq where w.serial_number = :SERIAL_NUMBER and w.business_type = :BUSINESS_TYPE order by w.subscribe_id');

-- EOMS receivers: the handler of each work-sheet method. The handlers are outside code; these name the
-- stand-ins in stubs/com/valvalio/ngpf/view (EOMSDataReceiver and EOMS4TJDataReceiver read <method>,
-- EOMS4PBOSSDataReceiver <method>_PBOSS, IDC4TJDataReceiver idc<Method>, YDY4TJDataReceiver YDYResultProcess)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'confirmWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'confirmWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'confirmWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'notifyWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'notifyWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'notifyWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'replyWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'replyWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'replyWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'withdrawWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'withdrawWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'withdrawWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'confirmWorkSheet_PBOSS', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'confirmWorkSheet_PBOSS', 'BusiInvoke_ClassMethodName', 0, 'confirmWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'notifyWorkSheet_PBOSS', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'notifyWorkSheet_PBOSS', 'BusiInvoke_ClassMethodName', 0, 'notifyWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'replyWorkSheet_PBOSS', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'replyWorkSheet_PBOSS', 'BusiInvoke_ClassMethodName', 0, 'replyWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'withdrawWorkSheet_PBOSS', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.eoms.EOMSWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'withdrawWorkSheet_PBOSS', 'BusiInvoke_ClassMethodName', 0, 'withdrawWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'idcReplyWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.tianj.idc.IDCWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'idcReplyWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'idcReplyWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'idcWithdrawWorkSheet', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.tianj.idc.IDCWorkSheetProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'idcWithdrawWorkSheet', 'BusiInvoke_ClassMethodName', 0, 'idcWithdrawWorkSheet');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'YDYResultProcess', 'BusiInvoke_ClassName', 0, 'com.valvalio.ngpf.view.tianj.ydy.YDYResultProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'YDYResultProcess', 'BusiInvoke_ClassMethodName', 0, 'resultProcess');

-- OrderSyncBean.orderCancelApplyParse (TradeDao.queryTradeVoList): the order and its changes (tags 0, 1), or its cancels (tag 2)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'selectTradeListForCancelApply1',
'select a.*, a.rowid from tf_b_trade a where trade_id = :TRADE_ID and accept_month = :ACCEPT_MONTH and intf_tag in (''0'', ''1'') order by intf_tag');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'selectTradeListForCancelApply2',
'select a.*, a.rowid from tf_b_trade a where trade_id = :TRADE_ID and accept_month = :ACCEPT_MONTH and intf_tag = ''2''');
-- the construction state of an order: its outside-construction work forms, newest first
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'SEL_CONSTRUCTION_STATE',
'select ibsysid, node_templet_id, deal_state from tf_f_workform where subscribe_id = :SUBSCRIBE_ID and node_templet_id = ''outsideConstruction'' order by insert_time desc');
-- OrderSyncBean.orderRedoParse: the subscribe of the order, then the move of its work forms to history (H2 alias, see schema.sql)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'SEL_BY_SUBSCRIBEID',
'select a.*, a.rowid from ti_c_subscribe_lpf a where subscribe_id = :SUBSCRIBE_ID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'MovePbossData2His',
'{call P_NGPF_MOVE_PBOSSDATA(?,?,?)}');
-- OrderSyncBean.esopCancelParse: the work forms of the ESOP order (CRMNO is its subscribe id)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'SEL_BY_ESOPSUBSCRIBEID',
'select a.*, a.rowid from tf_f_workform a where subscribe_id = :CRMNO order by ibsysid');
-- OlcomforCRMImpl.selectOlcomResult: handled online-command orders of a number in a time range, optionally of one trade type and staff
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_CH_OLCOMORDER', 'SELECT_OLCOM_BY_COMPLEX',
'select order_id, trade_id, serial_number, trade_type_code, state, answer_state, return_id, return_desc, refer_time, refer_staff_id, finish_time from ti_ch_olcomorder where serial_number = :VSERIAL_NUMBER and (:VTRADE_TYPE_CODE = -1 or trade_type_code = :VTRADE_TYPE_CODE) and to_char(refer_time, ''yyyy-mm-dd hh24:mi:ss'') >= :VSTART_DATE and to_char(refer_time, ''yyyy-mm-dd hh24:mi:ss'') <= :VEND_DATE and (cast(:VSTAFF_ID as varchar2(100)) is null or refer_staff_id = :VSTAFF_ID) order by refer_time');

-- OrderReceiver's pass-through calls to the resource (IRMS) and radius systems: one gateway address, outside peer on this machine
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 16, 'XCODE||PBOSS_DCOM_HTTP||http://127.0.0.1:18081/dcom||60000');

-- FlowInvokeReceiver by hand (examples/FlowInvokeExample.java): a template node that only logs its run, and
-- the SMS of the flow's node remoteSms
INSERT INTO TD_M_TEMPLATE (FLOW_ID, NODE_SEQ, NODE_METHOD, NODE_ORDER, NODE_OCTAG, NODE_LOG, NODE_CODE, REDO_TAG, NODE_REMARK, NODE_STATUS) VALUES ('F_REMOTE', 1, 'com.valvalio.ngpf.flow.EmptyProc', 1, '0', '1', 'remoteEmpty', '0', 'node run through FlowInvokeReceiver', 'A');
INSERT INTO TD_M_SMS_TEMPLET (TEMPLET_CODE, TEMPLET_NAME, TEMPLET_CONTENT) VALUES ('REMOTE_SMS', 'remote SMS', 'Your order is being handled.');
INSERT INTO TD_M_SMS_TEMPLET_MATCH (SEQ, FLOW_ID, NODE_CODE, SMS_GROUP, SMS_TYPE, OBJECT_TYPE, NET_TYPE_CODE, TRADE_TYPE_CODE, AREA_CODE, ROLE_ID, TEMPLET_ID, PROC_CLASS) VALUES (6001, 'F_REMOTE', 'remoteSms', 'Z', 'Z', 'Z', 'Z', 'Z', 'Z', 'Z', 'REMOTE_SMS', 'com.valvalio.ngpf.flow.SmsProc');

-- BaseDao/Sequencer.getSequence: next value of the sequence named by the one bind (H2 alias, see schema.sql)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'DUAL', 'Sequencer-getSequence-sql',
'select f_sys_getseqid(?) seq from dual');

-- TransLogDAO.insert (OrderReceiver.orderSchedule)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_TRANS_LOG', 'TransLogDAO-insert',
'insert into tl_b_trans_log(trans_id,trans_code,direction,proc_id,req_time,rsp_time,rsp_type,rsp_code,rsp_desc,month,trade_count,trade_list) values(:TRANS_ID,:TRANS_CODE,:DIRECTION,:PROC_ID,:REQ_TIME,:RSP_TIME,:RSP_TYPE,:RSP_CODE,:RSP_DESC,:MONTH,:TRADE_COUNT,:TRADE_LIST)');

-- ===== subscribe dispatch and flow nodes =====

-- Database of the SMS interface table TI_O_SMS (SmsUtil)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 4, 'NGPF H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 5, '000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SmsDataBaseConf', 'UIFA', 6, 'InitialSize=1|MaxActive=10|MaxIdle=2|MaxWait=10000');

-- Resource centre calls (ResCaller, ResInvokeEntryCMD): <BIPCODE>_<ACTIVITYCODE>_0_0 names the request/reply translator,
-- the resource centre's inner interface (the stand-in stubs/com/valvalio/rescenter/InnerIntf, reading TF_M_STAFF)
-- and the database it is called on (RsDBCode, a list of the DBConfigQueue form; the resource centre's database is this one).
-- IOM1B004: a staff member by STAFF_ID (NGPFExpressionHandle.queryStaffInfo); IOM1B012: the staff of an area (SmsUtil.getPhoneNumByRole)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 4, 'resource centre (here the NGPF H2 database)');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 5, '000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'ResDataBaseConf', 'UIFA', 6, 'InitialSize=1|MaxActive=10|MaxIdle=2|MaxWait=10000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B004_T1011004_0_0', 'BML2MAP_ClassName', 0, 'com.valvalio.ngpf.resintf.QueryStaffInfoByStaffID');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B004_T1011004_0_0', 'InnerIntf_ClassName', 0, 'com.valvalio.rescenter.InnerIntf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B004_T1011004_0_0', 'RsDBCode', 0, 'ResDataBaseConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B012_T1011012_0_0', 'BML2MAP_ClassName', 0, 'com.valvalio.ngpf.resintf.QueryStaffInfoByAreaDataRight');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B012_T1011012_0_0', 'InnerIntf_ClassName', 0, 'com.valvalio.rescenter.InnerIntf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'IOM1B012_T1011012_0_0', 'RsDBCode', 0, 'ResDataBaseConf');

-- Subscribe dispatch fetch (SubsDispatchFetchProcessor, SubsDispatchWaitProcessor, SubsDispatchHoldProcessor):
-- #AND,IN,STATUS# takes every STATUS value (02: status 1/7 or w and W, Hold: H and h), #AND,CHANNEL,USER_ID#
-- the channels of the pool (SqlParser); 03 (status 0) and 04 (status 6) take one status
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'selectSubscribeListByStatus02',
'select a.*, a.rowid from TI_C_SUBSCRIBE a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'selectSubscribeListByStatus03',
'select a.*, a.rowid from TI_C_SUBSCRIBE a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'selectSubscribeListByStatus04',
'select a.*, a.rowid from TI_C_SUBSCRIBE a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'selectSubscribeListByStatusHold',
'select a.*, a.rowid from TI_C_SUBSCRIBE a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and exec_time<add_months(sysdate,-1) and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'selectSubscribeListByStatus02',
'select a.*, a.rowid from TI_C_SUBSCRIBE_GREEN a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'selectSubscribeListByStatus03',
'select a.*, a.rowid from TI_C_SUBSCRIBE_GREEN a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'selectSubscribeListByStatus04',
'select a.*, a.rowid from TI_C_SUBSCRIBE_GREEN a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'selectSubscribeListByStatusHold',
'select a.*, a.rowid from TI_C_SUBSCRIBE_GREEN a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and exec_time<add_months(sysdate,-1) and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'selectSubscribeListByStatus02',
'select a.*, a.rowid from TI_C_SUBSCRIBE_LPF a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'selectSubscribeListByStatus03',
'select a.*, a.rowid from TI_C_SUBSCRIBE_LPF a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'selectSubscribeListByStatus04',
'select a.*, a.rowid from TI_C_SUBSCRIBE_LPF a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE and status=:STATUS #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'selectSubscribeListByStatusHold',
'select a.*, a.rowid from TI_C_SUBSCRIBE_LPF a where flow_state=:FLOW_STATE and data_type=:DATA_TYPE #AND,IN,STATUS# #AND,CHANNEL,USER_ID# and exec_time<add_months(sysdate,-1) and rownum<=:ROWNUM');

-- The user's service states of a subscribe, in whichever subscribe table it is (UserSvcDao)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_USER_SVCSTATE', 'TF_F_USER_SVCSTATE-FetchBySubs',
'select a.*, a.rowid from tf_f_user_svcstate a where user_id in (select user_id from ti_c_subscribe where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG union select user_id from ti_c_subscribe_green where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG union select user_id from ti_c_subscribe_lpf where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG) and end_date>sysdate');

-- Subscribe dispatch (red table, single orders): the threads SubsDispatchComSinCtrlThd starts and how often they run.
-- The controller itself is not in ThreadManager/ThreadList here, so no order is dispatched until it is added there
-- (full name in ThreadList, simple name in PreStartThreadList); the other controllers take the same rows under their names.
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 0, 'com.valvalio.ngpf.thread.subs.dispatch.SubsDispatchFetchThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 1, 'com.valvalio.ngpf.thread.subs.dispatch.SubsRelationCheckThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 2, 'com.valvalio.ngpf.thread.subs.dispatch.SubsDispatchThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 3, 'com.valvalio.ngpf.thread.subs.dispatch.SubsDispatchAssistThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 4, 'com.valvalio.ngpf.thread.subs.dispatch.SubsDispatchWaitThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchComSinCtrlThd', 'ChildThdList', 5, 'com.valvalio.ngpf.thread.subs.dispatch.SubsDispatchHoldThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchFetchThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsRelationCheckThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchThd', 'SleepTime', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsDispatchAssistThd', 'SleepTime', 0, '10000');

-- Outside peers of the flow nodes (not part of this program): CRM for NGPFBaseSender (SchedulePreDealProc, CRMArchiveProc,
-- StaffInfoHelper) and ESOP for EsopDataSender (CrtESOPProcessProc, DriveESOPProcessProc, InsertDesktopProc), on this machine
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFBaseSender', 0, 'DEFAULT||DEFAULT||http://127.0.0.1:8091/crm||60000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'EsopDataSender', 0, 'DEFAULT||DEFAULT||http://127.0.0.1:8092/esop');
-- DataServHttpProc (NGPFHttpSender, X_TRANS_CODE PF_DATASERV_HTTP): the data-service interface centre, outside peer on this machine
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'DataSenderConfig', 'NGPFHttpSender', 17, 'XCODE||PF_DATASERV_HTTP||http://127.0.0.1:8093/dataserv||60000');

-- WorkFormBean.returnFormDY: the work form takes the returned state
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'UPDATE_WORKFORM_STATE',
'update tf_f_workform set deal_state=:DEAL_STATE, update_time=sysdate where ibsysid=:IBSYSID');

-- ===== file pipeline (uip/filecore), order-sync files, PBOSS import =====

-- The commands of the file pipeline chain FileChain (FilecoreChainFactory reads UIPFilecoreChain/<ChainName>)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 0, 'com.valvalio.uip.filecore.processor.FileEntryCMD');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 1, 'com.valvalio.uip.filecore.processor.FileCollectCMD');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 2, 'com.valvalio.uip.filecore.processor.FileInsertLogCMD');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 3, 'com.valvalio.uip.filecore.processor.FileDistributeCMD');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 4, 'com.valvalio.uip.filecore.processor.FileUpdateLogCMD');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'UIPFilecoreChain', 'FileChain', 5, 'com.valvalio.uip.filecore.processor.FileEndCMD');

-- Business type LineFileIn: today's line files LINE_<yyyyMMdd>_<n>.txt from the FTP and the SFTP server
-- (folder /in/, removed there once fetched) are parsed into TI_B_FILE_RECORD, then moved to work/filecore/outbox
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'ChainName', 0, 'FileChain');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'BusiDir', 0, 'HOME');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'FileCollector', 0, 'com.valvalio.uip.filecore.collector.FtpFileCollector');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'FileMatcher', 0, 'com.valvalio.uip.filecore.file.CommonFileMatcher');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'RegExpMatch', 0, 'LINE_${hostdate.yyyyMMdd}_\d+\.txt');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'CollectSource', 0, 'LineFileFtp');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'CollectSource', 1, 'LineFileSftp');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'FileDistributer', 0, 'com.valvalio.uip.filecore.distributer.LineFileDBDistributer');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'DistributeSource', 0, 'LineFileRecord');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'LineFileParser', 0, 'com.valvalio.uip.filecore.file.CommonLineFileParser');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileIn', 'BackupPath', 0, 'work/filecore/outbox');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'RemoteIp', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'RemotePort', 0, '2121');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'RemotePaths', 0, '/in/');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'LocalPath', 0, 'work/filecore/in');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'User', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'Password', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'FtpType', 0, 'FTP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileFtp', 'NeedDelete', 0, 'true');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'RemoteIp', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'RemotePort', 0, '2222');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'RemotePaths', 0, '/in/');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'LocalPath', 0, 'work/filecore/in');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'User', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'Password', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'FtpType', 0, 'SFTP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftp', 'NeedDelete', 0, 'true');
-- LineConfigInfo LineFileRecord: lines serial,opercode,amount; earlier rows of the same file are removed first
-- and the rows are set to STATUS 1 at the end; lines that fail go to TL_B_IBFILERECORD_ERR
-- (Start/FinishSql are name=value pairs split at | and =, so the | of the SQL key is written \|)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileRecord', 'InsertSql', 0, 'TI_B_FILE_RECORD|INSERT_FILECORE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileRecord', 'StartSql', 0, '_SQL=TI_B_FILE_RECORD\|DELETE_BY_FILE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileRecord', 'FinishSql', 0, '_SQL=TI_B_FILE_RECORD\|FINISH_BY_FILE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileRecord', 'LineMapping', 0, '_SPLIT=,|_NUMBER=3|SERIAL_NUMBER=_0|OPER_CODE=_1|AMOUNT=_2');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileRecord', 'FileEncode', 0, 'UTF-8');

-- Business type LineFileOut: the files LineFileIn moved to work/filecore/outbox go up to the SFTP server's /out/
-- (under a temporary name, then renamed) and are then moved to work/filecore/sent
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'ChainName', 0, 'FileChain');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'BusiDir', 0, 'ORIG');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'FileCollector', 0, 'com.valvalio.uip.filecore.collector.LocalFileCollector');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'FileMatcher', 0, 'com.valvalio.uip.filecore.file.CommonFileMatcher');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'RegExpMatch', 0, 'LINE_.+');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'CollectSource', 0, 'work/filecore/outbox');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'FileDistributer', 0, 'com.valvalio.uip.filecore.distributer.FtpFileDistributer');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'DistributeSource', 0, 'LineFileSftpOut');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileOut', 'BackupPath', 0, 'work/filecore/sent');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'RemoteIp', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'RemotePort', 0, '2222');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'RemotePaths', 0, '/out/');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'User', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'Password', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'LineFileSftpOut', 'FtpType', 0, 'SFTP');

-- Business type BbossFileIn: the files TI_B_BBOSS names in status 4 from the FTP server's /bboss/ (the rows then go
-- to 5), kept in work/bboss/backup; the names are read through the application server's JNDI name BbossFileDb/DEFAULT_DS_NAME
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'ChainName', 0, 'FileChain');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'FileCollector', 0, 'com.valvalio.uip.filecore.collector.FtpFileByNameCollector');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'CollectSource', 0, 'BbossFileFtp');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'DBCONF', 0, 'BbossFileDb');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'FileDistributer', 0, 'com.valvalio.uip.filecore.distributer.EmptyFileDistributer');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileIn', 'BackupPath', 0, 'work/bboss/backup');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileDb', 'DEFAULT_PROVIEDE_URL', 0, 't3://127.0.0.1:7001');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileDb', 'DEFAULT_DS_NAME', 0, 'jdbc/ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'RemoteIp', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'RemotePort', 0, '2121');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'RemotePaths', 0, '/bboss/');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'LocalPath', 0, 'work/bboss/in');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'User', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'Password', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BbossFileFtp', 'FtpType', 0, 'FTP');

-- FilecoreDBAssist: the run and file log, the duplicate check (#FILE_DEALTAG and #FILE_PLUS_DEALTAG become one ?
-- per tag of <busiType>/DBDealTagMatch, default 50|50), the failed lines
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILETRADE', 'INSERT_FILECORE',
'insert into tl_b_ibfiletrade(uipsysid,busi_type,busi_dir,deal_tag,deal_info,insert_time,update_time) values(?,?,?,?,?,sysdate,sysdate)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILETRADE_PLUS', 'INSERT_FILECORE_PLUS',
'insert into tl_b_ibfiletrade_plus(uipsysid,seq,file_name,file_length,file_local_info,file_collect_info,file_amount,deal_tag,deal_info,insert_time,update_time) values(?,?,?,?,?,?,?,?,?,sysdate,sysdate)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILETRADE', 'UPDATE_FILECORE',
'update tl_b_ibfiletrade set deal_tag=?,deal_info=?,update_time=sysdate where uipsysid=?');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILETRADE_PLUS', 'UPDATE_FILECORE_PLUS',
'update tl_b_ibfiletrade_plus set file_local_info=?,file_distribute_info=?,file_amount=?,deal_tag=?,deal_info=?,update_time=sysdate where uipsysid=? and seq=?');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILETRADE', 'IS_DUP_FILE',
'select count(*) from tl_b_ibfiletrade a, tl_b_ibfiletrade_plus b where a.uipsysid=b.uipsysid and a.busi_type=? and a.deal_tag in (#FILE_DEALTAG) and b.file_name=? and b.deal_tag in (#FILE_PLUS_DEALTAG)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBFILERECORD_ERR', 'INSERT',
'insert into tl_b_ibfilerecord_err(busi_type,file_name,record_info,deal_tag,insert_time) values(?,?,?,?,sysdate)');
-- FtpFileByNameCollector: the names in status 4, then those of the fetched files to 5
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_B_BBOSS', 'QUERY_TI_B_BBOSS_FILENAME',
'select file_name from ti_b_bboss where status=?');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_B_BBOSS', 'UPDATE_TI_B_BBOSS_STATUS',
'update ti_b_bboss set status=? where status=? and file_name=?');
-- LineFileRecord
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_B_FILE_RECORD', 'INSERT_FILECORE',
'insert into ti_b_file_record(busi_type,file_name,serial_number,oper_code,amount,status,insert_time) values(:_BUSITYPE,:_FILENAME,:SERIAL_NUMBER,:OPER_CODE,:AMOUNT,''0'',sysdate)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_B_FILE_RECORD', 'DELETE_BY_FILE',
'delete from ti_b_file_record where busi_type=:_BUSITYPE and file_name=:_FILENAME');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_B_FILE_RECORD', 'FINISH_BY_FILE',
'update ti_b_file_record set status=''1'' where busi_type=:_BUSITYPE and file_name=:_FILENAME');

-- Order-sync files (OrderSyncFileControlThd, business type OrderSyncFile): the oldest PF_ORDER_*.zip not yet in
-- TF_B_ORDERFILE is fetched from the FTP server's /ordersync/ per pass, its records become trades, then it is moved
-- to work/ordersync/backup; FlowCtrlNumPerMin records a minute at most while a TD_M_FLOWSWITCH switch is on
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFile', 'CollectSource', 0, 'OrderSyncFtp');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFile', 'RegExpMatch', 0, 'PF_ORDER_\w+\.(zip|ZIP)');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFile', 'BackupPath', 0, 'work/ordersync/backup');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFile', 'FlowCtrlNumPerMin', 0, '3000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'RemoteIp', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'RemotePort', 0, '2121');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'RemotePaths', 0, '/ordersync/');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'LocalPath', 0, 'work/ordersync/in');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'User', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'Password', 0, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFtp', 'NeedDelete', 0, 'true');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OrderSyncFilePorcThd', 'ThreadCount', 0, '2');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_ORDERFILE', 'TF_B_ORDERFILE-UpdateByPK',
'update tf_b_orderfile set schedule_tag=:SCHEDULE_TAG,state=:STATE,deal_info=:DEAL_INFO,total_num=:TOTAL_NUM,finish_num=:FINISH_NUM,done_num=:DONE_NUM,error_num=:ERROR_NUM,rsp_num=:RSP_NUM where ibsysid=:IBSYSID');
-- a file already taken, here or among the finished ones
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_ORDERFILE', 'TF_B_ORDERFILE-IsDupFile',
'select count(*) cnt from (select file_name from tf_b_orderfile where file_name=:FILE_NAME union all select file_name from tf_bh_orderfile where file_name=:FILE_NAME)');

-- PBOSS import (PbossImportControlThd, PbossImportMain, PbossImportMain4Tianj, PbossImportMain4shxi): the old PBOSS database
-- (conf/db/pbossold.sql, built as the README says) and the work of the import
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 1, 'jdbc:h2:./work/db/pbossold;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 4, 'old PBOSS H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 5, '001');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'PbossOldDbConf', 'PBOSS', 6, 'InitialSize=1|MaxActive=10|MaxIdle=5|MaxWait=10000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PbossImportThd', 'ThreadCount', 0, '2');
-- the orders to import: new (STATUS 0) LPF orders without a flow whose trade has been handled (a trade reset to
-- STATUS 0 is to be redone instead)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'queryForPbossImport',
'select s.* from ti_c_subscribe_lpf s where s.status=''0'' and s.flow_instance_id is null and exists (select 1 from tf_b_trade t where t.trade_id=s.subscribe_id and t.intf_tag=s.intf_tag and t.accept_month=s.accept_month and t.status<>''0'') order by s.subscribe_id');
-- the old database: the newest work form of the order not done yet, the old BPM instance, the order's attributes
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'TF_F_WORKFORM-queryNotDoneFormOld',
'select a.*, a.rowid from tf_f_workform a where subscribe_id=:SUBSCRIBE_ID and deal_state in (''0'',''1'') order by insert_time desc');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'WFPROCESSINST', 'PbossImportMain4shxi-getProcessInstName',
'select processinstname from wfprocessinst where processinstid=:PROCESSINSTID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_BPM_SVC_ATTR', 'PbossImportMain4shxi-getSvcAttr',
'select attr_code, attr_value from ti_c_bpm_svc_attr where subscribe_id=:SUBSCRIBE_ID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_BPM_RES_ATTR', 'PbossImportMain4shxi-getResAttr',
'select attr_code, attr_value from ti_c_bpm_res_attr where subscribe_id=:SUBSCRIBE_ID');
-- the order as the IOM knew it: finished, or still in work
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_CH_IOM_SUBSCRIBE', 'querySuccessIomSubscriberById',
'select subscribe_id from ti_ch_iom_subscribe where subscribe_id=:SUBSCRIBE_ID and status=''2''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_IOM_SUBSCRIBE', 'queryIomSubscriberById',
'select subscribe_id from ti_c_iom_subscribe where subscribe_id=:SUBSCRIBE_ID');

-- ===== trade pipeline (ngpf/thread/trade): TradeReadySinCtrlThd / TradeReadyBatchCtrlThd =====
-- The controllers are not in ThreadManager/ThreadList and PreStartThreadList, so they start only once named there.

-- controllers: their fetch and deal threads, and the pool section they read (data type 0 single, 1 batch)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadySinCtrlThd', 'ChildThdList', 0, 'com.valvalio.ngpf.thread.trade.TradeFetchThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadySinCtrlThd', 'ChildThdList', 1, 'com.valvalio.ngpf.thread.trade.TradeDealThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadySinCtrlThd', 'TradePoolConfig', 0, 'TradePoolConfig');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadyBatchCtrlThd', 'ChildThdList', 0, 'com.valvalio.ngpf.thread.trade.TradeFetchThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadyBatchCtrlThd', 'ChildThdList', 1, 'com.valvalio.ngpf.thread.trade.TradeDealThd');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeReadyBatchCtrlThd', 'TradePoolConfig', 0, 'TradePoolConfig');
-- TradePool: trades go to channel user_id % ChannelCount; this process serves ChannelList
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'ChannelCount', 0, '4');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'ChannelList', 0, '0,1,2,3');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'ScanSize', 0, '1000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'InsertSize', 0, '100');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'FetchSize', 0, '100');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'PoolMaxSize', 0, '50000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradePoolConfig', 'FetchTimeLimit', 0, '60000');
-- fetch rests between scans; a deal thread waits this long on an empty channel
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeFetchThd', 'SleepTime', 0, '3000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TradeDealThd', 'SleepTime', 0, '1000');
-- province code (CommonTools.getProvinceCode)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProvinceInfo', 'ProvinceCode', 0, '290');
-- ledger tables turned into services, resources and manual items, each by its convertor
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 0, 'TF_B_TRADE_SVC');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 1, 'TF_B_TRADE_PLATSVC');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 2, 'TF_B_TRADE_SVCSTATE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 3, 'TF_B_TRADE_OTHER');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 4, 'TF_B_TRADE_BLACKWHITE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 5, 'TF_B_TRADE_GRP_PLATSVC');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'SVC', 6, 'TF_B_TRADE_RATE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'RES', 0, 'TF_B_TRADE_RES');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'MANUAL', 0, 'TF_B_TRADE_WIDENET');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'MANUAL', 1, 'TF_B_TRADE_TELEPHONE');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE', 'MANUAL', 2, 'TF_B_TRADE_ADDR');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_SVC', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeSvcConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_PLATSVC', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradePlatSvcConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_SVCSTATE', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeSvcStateConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_OTHER', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeOtherSvcConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_BLACKWHITE', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeBlackWhiteSvcConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_GRP_PLATSVC', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeGrpPlatSvcConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_RATE', 'SVC_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeRateConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_RES', 'RES_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeResourceConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_WIDENET', 'MANUAL_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeWidenetConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_TELEPHONE', 'MANUAL_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeTelephoneConvertor');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TF_B_TRADE_ADDR', 'MANUAL_CONVERTOR', 0, 'com.valvalio.ngpf.thread.trade.convert.TradeAddrConvertor');
-- VO class of each table (config name = table name): every table a trade can name in INTF_ID (CommonSvcCollector),
-- and the tables an order carries (OrderSyncBean)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_SVC', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeSvcVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_PLATSVC', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradePlatSvcVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_SVCSTATE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeSvcStateVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_OTHER', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeOtherVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_BLACKWHITE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeBlackWhiteVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_GRP_PLATSVC', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeGrpPlatSvcVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_RATE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeRateVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_RES', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeResourceVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_WIDENET', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeWidenetVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_TELEPHONE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeTelphoneVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_ADDR', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeAddrVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_PRODUCT', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeProductVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_ATTR', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeAttrVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_DISCNT', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeDiscntVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_RELATION', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeRelationVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_CUST_PERSON', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeCustPersonVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRADE_WIDENET_ACT', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TradeWidenetActVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_TRACE_TRADE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.TraceTradeVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_RES', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserResVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_ATTR', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserAttrVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_WIDENET', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserWidenetVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_TELEPHONE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserTelephoneVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_WIDENET_ACT', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserWidenetActVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_RELATION_UU', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.RelationUUVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_CUST_PERSON', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.CustPersonVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_SVC', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserStateVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_F_USER_SVCSTATE', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.UserSvcStateVo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'TF_B_ORDER', 'CLASS_NAME', 0, 'com.valvalio.ngpf.vo.trade.OrderVo');

-- TradeFetchProcessor: status 1 left by an earlier run (first pass), then new trades (status 0); #AND,CHANNEL,user_id# keeps the channels of the pool
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'selectTradeListByStatus',
'select a.*, a.rowid from tf_b_trade a where status=:STATUS and data_type=:DATA_TYPE and nvl(flow_state,''0'')=:FLOW_STATE #AND,CHANNEL,user_id# and rownum<=:SCANCOUNT');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'selectTradeListByStatus1',
'select a.*, a.rowid from tf_b_trade a where status=:STATUS and data_type=:DATA_TYPE and nvl(flow_state,''0'')=:FLOW_STATE #AND,CHANNEL,user_id# and rownum<=:SCANCOUNT');
-- TradeDealProcessor: final status of one trade (4 with TARGET_SUBS, or 3 with EXEC_DESC)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'updateTradeByTradeId',
'update tf_b_trade set status=:STATUS, exec_desc=:EXEC_DESC, target_subs=:TARGET_SUBS, remark=:REMARK, finish_date=sysdate where trade_id=:TRADE_ID and accept_month=:ACCEPT_MONTH and intf_tag=:INTF_TAG');
-- TradeCancleProcessor: the trades of one trade id accepted this month or the month before
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'selectTradeListByMonth',
'select a.*, a.rowid from tf_b_trade a where trade_id=:TRADE_ID #AND,MONTH,accept_month#');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE_ERR', 'selectTradeListByMonth',
'select a.*, a.rowid from tf_b_trade_err a where trade_id=:TRADE_ID #AND,MONTH,accept_month#');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_BH_TRADE', 'selectTradeListByMonth',
'select a.*, a.rowid from tf_bh_trade a where trade_id=:TRADE_ID #AND,MONTH,accept_month#');

-- ===== work-order replies, answers to CRM, history moves, flow switch =====

-- WorkOrderDatacomReplyGetProcessor: replied data-communication work orders (20 success, 21 failure) of this and last month (#A.month#)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBPLAT_SYN', 'WorkOrderDatacomReplyGetProcessor-sqlSelect_01',
'select a.*, a.rowid from tl_b_ibplat_syn a where a.deal_state in (''20'',''21'') #A.month# and rownum<=:ROWNUM order by a.subscribe_id, a.deal_seq, a.node_seq');
-- WordReplyBean: a reply handled, 20 -> 30 and 21 -> 40 (31/41 when handling it failed)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBPLAT_SYN', 'WordReplyBean-updateDatacomOrderRetdealflag',
'update tl_b_ibplat_syn set deal_state=decode(deal_state,''20'',''30'',''40''), update_time=:UPDATE_TIME where rowid=:ROWID');
-- WorkOrderOlcomReplyGetProcessor: online commands done (3) or failed (5) whose reply is not handled yet
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_OLCOMORDER', 'WorkOrderOlcomReplyGetProcessor-sqlSelect_01',
'select a.*, a.rowid from ti_c_olcomorder a where a.state in (''3'',''5'') and a.retdeal_flag=''0'' #A.month# and rownum<=:ROWNUM order by a.trade_id, a.deal_seq, a.node_seq');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_OLCOMORDER', 'WordReplyBean-updateOlcomOrderRetdealflag',
'update ti_c_olcomorder set retdeal_flag=:RETDEAL_FLAG, finish_time=:FINISH_TIME where rowid=:ROWID');
-- WordReplyBean: values an online command returned; stored as result parameters (next seq of the IBSYSID, tag 0) when NEED_OLCOM_ORDER/<trade type> is 0
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_OLCOMCOMMONQUERY', 'WordReplyBean-selectOlcommonQuery',
'select param_code, param_value from ti_c_olcomcommonquery where order_id=:ORDER_ID and mphonecode=:MPHONECODE order by insert_time');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_PARAM_RSLT', 'WordReplyBean-insertDatacomRslt',
'insert into ti_c_param_rslt (ibsysid, exec_month, tag, seq, subscribe_id, deal_seq, param_value) select :IBSYSID, extract(month from sysdate), ''0'', nvl(max(seq),-1)+1, :SUBSCRIBE_ID, :DEAL_SEQ, :PARAM_VALUE from ti_c_param_rslt where ibsysid=:IBSYSID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_PARAM_RSLT_GREEN', 'WordReplyBean-insertDatacomRslt',
'insert into ti_c_param_rslt_green (ibsysid, exec_month, tag, seq, subscribe_id, deal_seq, param_value) select :IBSYSID, extract(month from sysdate), ''0'', nvl(max(seq),-1)+1, :SUBSCRIBE_ID, :DEAL_SEQ, :PARAM_VALUE from ti_c_param_rslt_green where ibsysid=:IBSYSID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_PARAM_RSLT_LPF', 'WordReplyBean-insertDatacomRslt',
'insert into ti_c_param_rslt_lpf (ibsysid, exec_month, tag, seq, subscribe_id, deal_seq, param_value) select :IBSYSID, extract(month from sysdate), ''0'', nvl(max(seq),-1)+1, :SUBSCRIBE_ID, :DEAL_SEQ, :PARAM_VALUE from ti_c_param_rslt_lpf where ibsysid=:IBSYSID');
-- WordReplyBean: the replied node's character of NODE_STATE (1-based NODE_SEQ) becomes NODE_STATE (1 done, 4 failed);
-- the first statement matches the work order's month, the second (2, 3) any month of the subscribe
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'WordReplyBean-updateSubscribeNodeState',
'update ti_c_subscribe set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'WordReplyBean-updateSubscribeNodeState1',
'update ti_c_subscribe set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'WordReplyBean-updateSubscribeNodeState2',
'update ti_c_subscribe set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'WordReplyBean-updateSubscribeNodeState3',
'update ti_c_subscribe set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'WordReplyBean-updateresulttag',
'update ti_c_subscribe set result_tag=:RESULT_TAG where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'WordReplyBean-updateSubscribeNodeState',
'update ti_c_subscribe_green set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'WordReplyBean-updateSubscribeNodeState1',
'update ti_c_subscribe_green set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'WordReplyBean-updateSubscribeNodeState2',
'update ti_c_subscribe_green set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'WordReplyBean-updateSubscribeNodeState3',
'update ti_c_subscribe_green set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'WordReplyBean-updateresulttag',
'update ti_c_subscribe_green set result_tag=:RESULT_TAG where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'WordReplyBean-updateSubscribeNodeState',
'update ti_c_subscribe_lpf set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'WordReplyBean-updateSubscribeNodeState1',
'update ti_c_subscribe_lpf set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'WordReplyBean-updateSubscribeNodeState2',
'update ti_c_subscribe_lpf set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end, error_type=:ERROR_TYPE, error_code=:ERROR_CODE, error_desc=:ERROR_DESC where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'WordReplyBean-updateSubscribeNodeState3',
'update ti_c_subscribe_lpf set node_state=substr(node_state,1,:NODE_SEQ - 1)||:NODE_STATE||substr(node_state,:NODE_SEQ + 1), result_tag=case when :RESULT_TAG=''1'' then ''1'' else result_tag end where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'WordReplyBean-updateresulttag',
'update ti_c_subscribe_lpf set result_tag=:RESULT_TAG where subscribe_id=:SUBSCRIBE_ID and deal_seq=:DEAL_SEQ and exec_month=:EXEC_MONTH');
-- Answers to CRM: subscribes done (2) or failed (3) that CRM waits for (NEED_RSPCRM 1, 2 phase, 3 whole subscribe),
-- one by one (BATCH_TAG not 1, SubscribeSingleGetProcessor, per channel of USER_ID) or by batch file (BATCH_TAG 1);
-- their siblings that need no answer of their own (NEED_RSPCRM 0) are merged in
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'SubscribeDao_selectByStatus02',
'select a.*, a.rowid from ti_c_subscribe a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and nvl(batch_tag,''0'')<>''1'' #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'SubscribeDao_selectByStatus03',
'select a.*, a.rowid from ti_c_subscribe a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and batch_tag=''1'' and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'SubscribeDao_selectByDealSeq01',
'select a.*, a.rowid from ti_c_subscribe a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and deal_seq=:DEAL_SEQ and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'SubscribeDao_selectByDealSeq02',
'select a.*, a.rowid from ti_c_subscribe a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'SubscribeDao_selectByStatus02',
'select a.*, a.rowid from ti_c_subscribe_green a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and nvl(batch_tag,''0'')<>''1'' #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'SubscribeDao_selectByStatus03',
'select a.*, a.rowid from ti_c_subscribe_green a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and batch_tag=''1'' and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'SubscribeDao_selectByDealSeq01',
'select a.*, a.rowid from ti_c_subscribe_green a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and deal_seq=:DEAL_SEQ and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_GREEN', 'SubscribeDao_selectByDealSeq02',
'select a.*, a.rowid from ti_c_subscribe_green a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'SubscribeDao_selectByStatus02',
'select a.*, a.rowid from ti_c_subscribe_lpf a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and nvl(batch_tag,''0'')<>''1'' #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'SubscribeDao_selectByStatus03',
'select a.*, a.rowid from ti_c_subscribe_lpf a where status in (''2'',''3'') and need_rspcrm in (''1'',''2'',''3'') and batch_tag=''1'' and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'SubscribeDao_selectByDealSeq01',
'select a.*, a.rowid from ti_c_subscribe_lpf a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and deal_seq=:DEAL_SEQ and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE_LPF', 'SubscribeDao_selectByDealSeq02',
'select a.*, a.rowid from ti_c_subscribe_lpf a where subscribe_id=:SUBSCRIBE_ID and intf_tag=:INTF_TAG and user_partition=:USER_PARTITION and status in (''2'',''3'') and need_rspcrm=''0''');
-- TradeSpecialProcessor / TradeSpecialBatchProcessor: trades finished without subscribes (2 done, 3 failed), one by one or by batch file
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'TradeDao_selectByStatus01',
'select a.*, a.rowid from tf_b_trade a where status in (''2'',''3'') and nvl(batch_tag,''0'')<>''1'' #AND,CHANNEL,USER_ID# and rownum<=:ROWNUM');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'TradeDao_selectByStatus02',
'select a.*, a.rowid from tf_b_trade a where status in (''2'',''3'') and batch_tag=''1'' and rownum<=:ROWNUM');
-- SubscribeBatchProcessor: rows done of the order file a batch came from (head of the answer file)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_ORDERFILE', 'OrderSyncFileDao-selectDoneNum',
'select done_num from tf_b_orderfile where file_name=:FILE_NAME');
-- Move threads: procedures of the database (P_NGPF_MOVE_*, see schema.sql); IN channel count, channel id, most rows
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'MoveTradeSubsData2HisOrErr',
'{call P_NGPF_MOVE_TRADESUBS(?,?,?,?,?)}');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'MoveTradeSubsDataErr2His',
'{call P_NGPF_MOVE_TRADESUBS_ERR(?,?,?,?,?)}');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'MoveOlcomSynData2His',
'{call P_NGPF_MOVE_OLCOMSYN(?,?,?,?,?)}');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'AutoMoveErrorData2His',
'{call P_NGPF_MOVE_ERRORDATA(?,?,?)}');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'MoveSpecialSubsData2His',
'{call P_NGPF_MOVE_SPECIALSUBS(?,?,?)}');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'MoveOrderFileData2His',
'{call P_NGPF_MOVE_ORDERFILE(?,?,?)}');
-- FlowSwitchGenProcessor: the switch row of each monitored table (FlowSwitchControlThd/Moniter_Tables table|limit|need)
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_M_FLOWSWITCH', 'Moniter_Flow_Exist-SQL',
'select table_name, current_value, limit_value, switch_tag from td_m_flowswitch where table_name=:TABLE_NAME');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_M_FLOWSWITCH', 'Moniter_Flow_Insert-SQL',
'insert into td_m_flowswitch (table_name, current_value, limit_value, switch_tag) values (:TABLE_NAME, :CURRENT_VALUE, :LIMIT_VALUE, :SWITCH_TAG)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_M_FLOWSWITCH', 'Moniter_Flow_Update-SQL',
'update td_m_flowswitch set current_value=:CURRENT_VALUE, limit_value=:LIMIT_VALUE, switch_tag=:SWITCH_TAG where table_name=:TABLE_NAME');
-- The monitored count: rows still waiting in each table
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_B_TRADE', 'Moniter_Flow_SelectSQL',
'select count(*) COUNT from tf_b_trade where status in (''0'',''1'')');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'Moniter_Flow_SelectSQL',
'select count(*) COUNT from ti_c_subscribe where status in (''0'',''6'')');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TL_B_IBPLAT_SYN', 'Moniter_Flow_SelectSQL',
'select count(*) COUNT from tl_b_ibplat_syn where deal_state in (''00'',''10'',''20'',''21'')');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_OLCOMORDER', 'Moniter_Flow_SelectSQL',
'select count(*) COUNT from ti_c_olcomorder where state in (''0'',''1'')');

-- ===== timers (TimerManager jobs) =====
-- Each job: a config name in TimerManager/JobNameList and, under that name, Job_NameCN, Job_ClassName,
-- Job_ClassParam (handed to the job), Job_Cron (Quartz, with seconds) and Job_Valid (only "true" starts it).
-- Only AutoReloadConfig is on; TimerManagerAssist.validJob/unValidJob turn a job on or off.

-- TimerManagerAssist.validJob/unValidJob: the job's Job_Valid
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_M_IFCONFIG', 'TimerManager-validJob_updateValid',
'update td_m_ifconfig set paramvalue=:PARAMVALUE where configname=:CONFIGNAME and paramname=:PARAMNAME');

INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 0, 'AutoReloadConfig');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 1, 'OlcomAutoMoveErrorData');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 2, 'SubsSupplementProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 3, 'EsopOldDataProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 4, 'AutoBackupTable');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 5, 'MoveTradeInfo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 6, 'ProductSyn');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TimerManager', 'JobNameList', 7, 'PbossImportMain4shxi');

-- AutoReloadConfig: every 30 s, reloads each TD_M_IFRELOAD entry whose VERSION went up (ALL, or one CONFIGNAME)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoReloadConfig', 'Job_NameCN', 0, '动态刷新配置');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoReloadConfig', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.AutoReloadConfig');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoReloadConfig', 'Job_ClassParam', 0, 'ALL');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoReloadConfig', 'Job_Cron', 0, '0/30 * * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoReloadConfig', 'Job_Valid', 0, 'true');

-- AutoMoveErrorDataProcess: work orders set aside to history, ScanCount rows a call (TI_C_SUBSCRIBE|AutoMoveErrorData2His,
-- P_NGPF_MOVE_ERRORDATA, see schema.sql; also called by OlcomSynMoveControlDataThd)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OlcomAutoMoveErrorData', 'Job_NameCN', 0, '错误数据自动迁移');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OlcomAutoMoveErrorData', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.AutoMoveErrorDataProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OlcomAutoMoveErrorData', 'Job_Cron', 0, '0 0/5 * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OlcomAutoMoveErrorData', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'OlcomAutoMoveErrorData', 'ScanCount', 0, '2000');

-- SubsSupplementProcess: failed subscribe rows marked 2002 back to status 0, ScanCount rows a call
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsSupplementProcess', 'Job_NameCN', 0, '流水补充数据');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsSupplementProcess', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.SubsSupplementProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsSupplementProcess', 'Job_Cron', 0, '0 0/5 * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsSupplementProcess', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'SubsSupplementProcess', 'ScanCount', 0, '2000');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TI_C_SUBSCRIBE', 'SubsSupplement',
'{call P_NGPF_SUBS_SUPPLEMENT(?,?,?)}');

-- EsopOldDataProcess: grabs each old ESOP instance to its target node (BPM_MANAGER), then queues its work forms
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'EsopOldDataProcess', 'Job_NameCN', 0, 'ESOP老数据抓取');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'EsopOldDataProcess', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.EsopOldDataProcess');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'EsopOldDataProcess', 'Job_Cron', 0, '0 0/5 * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'EsopOldDataProcess', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TEMP_ESOP_DIRECTLINE_SUB', 'SEL_TODO',
'select ibsysid,flow_instance_id,node_templet_id,target_node_id from temp_esop_directline_sub where state=''0''');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TEMP_ESOP_DIRECTLINE_SUB', 'UPD_GRAB',
'update temp_esop_directline_sub set state=''1'',update_time=sysdate where ibsysid=:IBSYSID');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TF_F_WORKFORM', 'BPSWorkfromDao_queryWorkformAllData',
'select a.*, a.rowid from tf_f_workform a where ibsysid=:IBSYSID');

-- AutoBackupTable: the tables of TableNameList (comma lists) from SourceDbName to one .tzip a run under
-- FileStorePath (default ${INTF_WLS_HOME}work/tabbak/yyyyMM/dd/)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'Job_NameCN', 0, '自动备份配置表');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.AutoBackupTable');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'Job_ClassParam', 0, 'AutoBackupTable');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'Job_Cron', 0, '0 0 2 * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'SourceDbName', 0, 'InterfaceDBConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'AutoBackupTable', 'TableNameList', 0, 'TD_M_IFCONFIG,TD_M_IFSQLCODE,TD_M_IFRELOAD');

-- The second database (MoveTradeInfo's trade log, ProductSyn's product master): an H2 file built from schema.sql
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 1, 'jdbc:h2:./work/db/ngpf2;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF;NON_KEYWORDS=DAY,MONTH');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 2, 'NGPF');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 3, 'ngpf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 4, 'second H2 database');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 5, '001');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'SecondDBConf', 'UIFB', 6, 'InitialSize=1|MaxActive=5|MaxIdle=2|MaxWait=10000');

-- MoveTradeInfo: trades matching CONDITION that the target lacks, with their COMMON_TABLE rows, the tables their
-- INTF_ID lists and TF_B_TRADE, copied from SourceJndiDsName to TargetJndiDsName
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'Job_NameCN', 0, '交易数据搬库');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.MoveTradeInfo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'Job_ClassParam', 0, 'MoveTradeInfo');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'Job_Cron', 0, '0 0/10 * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'SourceJndiDsName', 0, 'InterfaceDBConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'TargetJndiDsName', 0, 'SecondDBConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'CONDITION', 0, 'ACCEPT_DATE>SYSDATE-1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'MoveTradeInfo', 'COMMON_TABLE', 0, 'TF_B_ORDER');

-- ProductSyn: TableName made equal to the source's (insert, update, delete by key); a change raises the
-- TD_M_IFRELOAD version of AutoReloadConfig, which AutoReloadConfig then reloads. The SQL
-- <config name>|ProductGetProcessor_selectAll, when set, replaces select * on both sides.
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'Job_NameCN', 0, '产品数据同步');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'Job_ClassName', 0, 'com.valvalio.ngpf.timer.ProductSyn');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'Job_ClassParam', 0, 'ProductSyn');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'Job_Cron', 0, '0 0 3 * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'Job_Valid', 0, 'false');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'TableName', 0, 'TD_O_DATASERV');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'SourceJndiDsName', 0, 'SecondDBConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'TargetJndiDsName', 0, 'InterfaceDBConf');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'ProductSyn', 'AutoReloadConfig', 0, 'NGPFConfigManager');

-- PbossImportMain4shxi: PBOSS orders of the old database imported
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PbossImportMain4shxi', 'Job_NameCN', 0, 'PBOSS数据导入');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PbossImportMain4shxi', 'Job_ClassName', 0, 'com.valvalio.ngpf.thread.pbossImport.PbossImportMain4shxi');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PbossImportMain4shxi', 'Job_Cron', 0, '0 0/10 * * * ?');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PbossImportMain4shxi', 'Job_Valid', 0, 'false');

-- ===== utilities: PkSeqGenerator, SequencerGenerator, TimeProcessor =====

-- PkSeqGenerator.getPkSeqValue(sequence, pkgOrder): binds sequence name, ProvinceInfo/ProvinceCode, pkgOrder;
-- the key is the province code, the package order and the sequence's next value
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'dual', 'getPkSeqValue-sqlStatement',
'select p || o || s pkseq from (select f_sys_getseqid(?) s, cast(? as varchar2(20)) p, cast(? as varchar2(20)) o from dual)');
-- TimeProcessor.GetCurrentTime: the database time as 14 digits, like getCurrentTime()
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'dual', 'TimeProcessor-sqlStatement',
'select to_char(sysdate, ''yyyymmddhh24miss'') from dual');
-- SequencerGenerator: read, first insert and update of the stored value of a key
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_B_COMMFLAG', 'SequencerGenerator-readFromDB-sql_qry',
'select flag_value from td_b_commflag where flag_code=?');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_B_COMMFLAG', 'SequencerGenerator-readFromDB-sql_Insert',
'insert into td_b_commflag(flag_code, flag_value) values(?, ?)');
INSERT INTO TD_M_IFSQLCODE (SYSCODE, TABLE_NAME, SQL_TAG, SQL_STMT) VALUES ('PUBLIC', 'TD_B_COMMFLAG', 'SequencerGenerator-UpdateFromDB-update_sql',
'update td_b_commflag set flag_value=? where flag_code=?');

COMMIT;
