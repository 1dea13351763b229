-- Configuration rows for the start path (NGPFServer, PFEServer). Run after schema.sql, as user NGPF:
--   java -cp <h2.jar> org.h2.tools.RunScript -url "jdbc:h2:<root>/work/db/ngpf;MODE=Oracle" -user NGPF -password ngpf -script conf/db/data.sql
-- schema.sql recreates schema NGPF, so run both scripts together.

SET SCHEMA NGPF;

-- ===== TD_M_IFCONFIG =====

-- Default database (DBConfigQueue): one value per VALUE_SEQ, type|url|user|password|desc|id|extra.
-- The URL is used as written (no ${INTF_WLS_HOME} replacement here), so it is relative to the
-- working directory, which is the project root when started from there.
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 0, 'DBCP');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('PUBLIC', 'InterfaceDBConf', 'UIFA', 1, 'jdbc:h2:./work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF');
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

-- ThreadManager (ThreadList, PreStartThreadList) and TimerManager (JobNameList): no rows yet,
-- so no worker thread and no timer job starts.

-- NGPFServer: address reported by this server (used when bound locally), trace log off
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'NGPFServer', 'Address', 0, '127.0.0.1');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'NGPFServer', 'TraceLog', 0, 'OFF');

-- BPMManagerFactory: the in-process PFE engine
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'BPM_MANAGER', 'BPM_MANAGER_TYPE', 0, 'PFE');

-- PFERuntimeManager task pools (0 would mean unbounded)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_READY', 0, '5000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_DOING', 0, '100');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_WAITING', 0, '5000');
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'TASK_POOL', 'POOL_SIZE_JOIN', 0, '5000');

-- PFE node data files; TaskImpl replaces ${INTF_WLS_HOME} (root, ends with a separator)
INSERT INTO TD_M_IFCONFIG (SYSCODE, CONFIGNAME, PARAMNAME, VALUE_SEQ, PARAMVALUE) VALUES ('NGPF', 'PFEDataPath', 'NODE_DATA_PATH', 0, '${INTF_WLS_HOME}work/pfe/nodedata');

-- ===== TD_M_IFSQLCODE (key TABLE_NAME|SQL_TAG, named binds :NAME) =====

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

-- ===== TD_M_IFRELOAD: managers that can be reloaded by name =====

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

COMMIT;
