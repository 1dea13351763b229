/*
 * Keeps one shared instance that supplies three things: a clock corrected to the database's
 * sysdate, numbers drawn from database sequences in blocks of 100, and a rotating instance index
 * so several database instances can produce distinct IDs. reloading() measures the time delta,
 * reads the database code and instance settings, and replaces the sequence cache with an empty
 * map. nextVal takes numbers from the cached block for a name and queries the database through
 * getSeqFromDB only when that block is used up. The nextFormatVal1 methods put a timestamp from
 * getSysdate in front, and the variants without the s suffix append getDBSeq. The static Direct
 * methods forward to the singleton.
 */
package com.valvalio.util.dao;

import com.valvalio.uip.data.BasePair;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 数据库，缓存管理类。
 * 主要实现：
 * 1，多数据库实例部署唯一键支持
 * 2，数据库ID缓存
 * 3，系统时间和数据库时间同步
 */
public class DBCacheManager extends Reloadable
{
    public static final String SEQ_PUBLIC_ID="SEQ_PUBLIC_ID";
    private final static Logger logger = UIPLogger.getLogger(DBCacheManager.class);
    /**
     * Created eagerly when the class loads, so the constructor's database work runs then;
     * getInstance only returns this reference.
     */
    private static DBCacheManager single=new DBCacheManager(); 
    public static synchronized DBCacheManager getInstance() 
    {   
        return single;   
    }

    /**
     * Milliseconds of system clock minus database clock: a system clock 5000 ms ahead gives delta
     * 5000, which getSysdate subtracts. Volatile so readers see the value set by a reload.
     */
    private volatile long delta=0;//系统与数据库的时间差,以系统时间为准
    private int seqCacheNum=2;//每次从数据库读取seq,或从数据缓存读取seq配置
    /**
     * 10^2 = 100: each database sequence value stands for a block of 100 numbers, and nextVal
     * fetches a new one once the in-block offset reaches 99.
     */
    private int seqCacheSize=(int)Math.pow(10, seqCacheNum);//每次从数据库读取seq缓存大小,以满足seqCacheNum=getSeqCacheNum-1
    private int seqStart=0;
    /**
     * Per sequence name, value1 is the block fetched from the database and value2 the last offset
     * used in it.
     */
    private Map<String,BasePair<Integer,Integer> > seqMap=new HashMap<String,BasePair<Integer,Integer> >();//数据库seq缓存数据
    /**
     * Rolling instance index; it is stored minus dbCount after initDBConfig so the first getDBSeq
     * call yields the configured DBSeq.
     */
    private int dbSeq=0;//数据库分别索引
    /**
     * Step added per getDBSeq call, read from the DBCount setting; default 1.
     */
    private int dbCount=1;//实际配置得到的dbCount
    /**
     * Digit count of dbCount, used as the output width of getDBSeq and as its lock object.
     */
    private Integer dbCountNum=1;
    /**
     * 10^dbCountNum, the modulus that keeps the rolling index within dbCountNum digits.
     */
    private int dbCountSize=10;
    private String dbCode="UIFA";//数据库编码标识,建议配置,默认UIFA
    
    /**
     * Private, so single is the only instance; it runs reload() from the base class at
     * construction.
     */
    private DBCacheManager()  
    {
        reload();
    }

    protected boolean reloading()
    {
    	// The result reports only whether the time query succeeded, since initDBConfig swallows
    	// its own errors.
    	boolean succ=initSysdateDelta();
    	initDBConfig();
    	// A new map discards every cached block, so each name's next nextVal fetches a fresh
    	// sequence value.
    	seqMap=new HashMap<String,BasePair<Integer,Integer> >();
    	return succ;
    }

    public int getSize()
    {
        // Counts sequence names cached since the map was last replaced.
        return seqMap.size();
    }
    
    /**
     * 初始化系统与数据库时间差
     * @return
     */
    private boolean initSysdateDelta()
    {
        logger.info("[DBCacheManager] init sysdate---Start---");
        boolean succ=false;
        DBBean dbBean = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            ps = dbBean.getDebugPreparedStatement("select sysdate from dual");
            // Taken before the query runs, so the database time read back is later by the query's
            // round trip.
            long sysdate=System.currentTimeMillis();
            rs = ps.executeQuery();
            // With no row, delta keeps its previous value but succ is still true.
            if(rs.next())
            {
            	delta=sysdate-rs.getTimestamp(1).getTime();
            }
            succ=true;
        }        
        catch (Exception e)
        {
            // On failure delta keeps its previous value (0 at first load) and false is returned.
            logger.error("initSysdateDelta error:"+e.getMessage());
        }
        finally
        {
            // Each resource is closed on its own and close errors are ignored, so one failure
            // doesn't stop the others.
            if (rs != null)
            {
                try{rs.close();}catch (Exception e){}
            }
            if (ps != null)
            {
                try{ps.close();}catch (Exception e){}
            }
            if (dbBean != null)
            {
                try
                {
                    dbBean.clean();
                }
                catch (Exception e)
                {
                }
            }
        }   
        logger.info("[DBCacheManager] init sysdate---End---delta="+delta);
        return succ;
    }

    /**
     * 返回按数据库时间校正后的当前时间(毫秒)
     * @return
     */
    public long getSysdate()
    {
        // Shifts the local clock onto the database clock; local 1,000,500 ms with delta 500 gives
        // 1,000,000.
        return System.currentTimeMillis()-delta;
    }
    
    /**
     * 返回按数据库时间校正后的当前时间戳
     * @return
     */
    public Timestamp getCurrentTimestamp()
    {
        return new Timestamp(getSysdate());
    }

    /**
     * 初始化数据库索引,同一个数据库编码
     */
    private void initDBConfig()
    {
        logger.info("[DBCacheManager] init dbconfig---Start---");
        try
        {
            // Each setting is read in its own try, so a missing or non-numeric value leaves only
            // that field at its previous value (UIFA, 0 and 1 on first load).
            DBConfigInfo dbConfig=DBBeanFactory.getDefaultDBConfig();
            if(dbConfig!=null)
            {
                this.dbCode=dbConfig.getDatabaseCode();
            }
        }
        catch (Exception e)
        {
        }
        try
        {
            dbSeq=Integer.parseInt(ConfigManager.getParamValueDirect("DBCacheManager", "DBSeq"));
        }
        catch (Exception e)
        {
        }
        try
        {
            dbCount=Integer.parseInt(ConfigManager.getParamValueDirect("DBCacheManager", "DBCount"));
        }
        catch (Exception e)
        {
        }
        //初始dbSeq，以便逻辑控制，实际DBSeq=dbSeq+dbCount
        dbSeq=dbSeq-dbCount;
        // dbCount 4 gives width 1 and modulus 10; dbCount 12 gives width 2 and modulus 100.
        dbCountNum=(dbCount+"").length();
        dbCountSize=(int)Math.pow(10, dbCountNum);
        logger.info("[DBCacheManager] init dbconfig---End---"+"dbCode="+dbCode+"---dbSeq="+dbSeq+"---dbCount="+dbCount);
    }
    
    /**
     * 根据dbCount返回下一个dbSeq值
     * @return
     */
    public String getDBSeq()
    {
        int seq=0;
        synchronized(dbCountNum)
        {
            // Advances by dbCount within the modulus: with DBSeq 3 and DBCount 4 (stored as -1),
            // successive calls give 3, 7, 1, 5, 9, 3. The lock keeps the read-add-store step
            // atomic.
            seq=dbSeq=(dbSeq+dbCount)%dbCountSize;
        }
        // Formatted through StringTools.addSingleStr with filler "0" and width dbCountNum.
        return StringTools.addSingleStr(seq+"", "0", dbCountNum, true);
    }
    
    /**
     * 返回数据库编码
     * @return
     */
    public String getDBCode()
    {
        return dbCode;
    }
    
    /**
     * 从数据库中获得指定的序列给缓存使用
     * @param seqName 数据库序列名称
     * @return 序列值
     */
    private BasePair<Integer,Integer> getSeqFromDB(String seqName)
    {
        DBBean dbBean = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Integer seq=0;
        try
        {
            // 序列名直接拼入SQL，只允许合法的标识符字符
            if(!seqName.matches("[A-Za-z0-9_$#.]+"))
            {
                // Thrown inside the try, so a rejected name takes the same fallback path as a
                // database error.
                throw new IllegalArgumentException("invalid sequence name:"+seqName);
            }
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            ps = dbBean.getDebugPreparedStatement("select "+seqName+".nextval from dual");
            rs = ps.executeQuery();
            if(rs.next())
            {
                seq=rs.getInt(1);
            }
        }        
        catch (Exception e)
        {
            logger.error("getSeqFromDB error:"+e.getMessage());
            // Any failure for another name retries once with SEQ_PUBLIC_ID, so the caller gets a
            // block from the public sequence; if the public sequence also fails, the
            // IllegalStateException reaches the caller of nextVal.
            if(!SEQ_PUBLIC_ID.equals(seqName))
            {
                return getSeqFromDB(SEQ_PUBLIC_ID);
            }
            throw new IllegalStateException("getSeqFromDB error:"+seqName, e);
        }
        finally
        {
            if (rs != null)
            {
                try{rs.close();}catch (Exception e){}
            }
            if (ps != null)
            {
                try{ps.close();}catch (Exception e){}
            }
            if (dbBean != null)
            {
                try
                {
                    dbBean.clean();
                }
                catch (Exception e)
                {
                }
            }
        }        
        // The offset starts one below the first number used because nextVal increments before
        // computing; with seqStart 0 both branches give -1, so value 42 yields offsets 0 to 99 of
        // block 42.
        return new BasePair<Integer,Integer>(seq,seq==0?(seqStart-1):-1);
    }

    public int nextVal(String seqName,int size)
    {
        // Local copy, so a reload that replaces the field mid-call doesn't split this call across
        // two maps.
        Map<String,BasePair<Integer,Integer> > seqMap=this.seqMap;
        // Names are case-insensitive; a name that StringTools.isValid rejects is served from
        // SEQ_PUBLIC_ID.
        seqName=StringTools.isValid(seqName)?seqName.toUpperCase():SEQ_PUBLIC_ID;
        BasePair<Integer,Integer> pair=seqMap.get(seqName);
        int val=0;
        if(pair==null)
        {
            // Second lookup under the map lock, so two threads creating the same name end up
            // sharing one pair.
            synchronized(seqMap)
            {
                pair=seqMap.get(seqName);
                if(pair==null)
                {
                    // The offset starts at seqCacheSize, so the first use below fetches from the
                    // database.
                    pair=new BasePair<Integer,Integer>(0,seqCacheSize);//unique seqName
                    seqMap.put(seqName, pair);
                }
            }
        }
        // Locks per name: different names proceed in parallel, while refresh and increment for one
        // name stay atomic.
        synchronized(pair)
        {
            // An offset of 99 means the block is used up; a fresh sequence value replaces both
            // block and offset.
            if(pair.getValue2()>=seqCacheSize-1)
            {
                BasePair<Integer,Integer> pair1=getSeqFromDB(seqName);
                pair.setValue1(pair1.getValue1());
                pair.setValue2(pair1.getValue2());
            }
            pair.setValue2(pair.getValue2()+1);
            // Block 42 with offsets 0 to 99 gives 4200 to 4299; the modulo 10^size keeps the last
            // size digits, so size 3 gives 200 to 299.
            val=(pair.getValue1()*seqCacheSize+pair.getValue2())%(int)Math.pow(10, size);
        }
        return val;
    }

    /**
     * 返回数据库的指定格式的sequence的id
     * @param seqName 数据库sequence名称
     * @param size 明确index长度
     * @param dateFormat 时间格式，格式无效时不带时间前缀
     * @return 返回数据库的指定格式的sequence的id
     */
    public String nextFormatVal1(String seqName,int size,String dateFormat)
    {
        int val=nextVal(seqName,size);
        String time="";
        try
        {
            // Stamped with database-corrected time; an invalid or null pattern throws here and
            // leaves the prefix empty.
            time=new SimpleDateFormat(dateFormat).format(new Date(getSysdate()));
        }
        catch (Exception e)
        {
        }
        // The layout is timestamp, then the value formatted to width size by addSingleStr, then
        // the instance index; each call also advances the getDBSeq rotation.
        return time+StringTools.addSingleStr(val+"", "0", size, true)+getDBSeq();
    }

    public String nextFormatVal1s(String seqName,int size,String dateFormat)
    {
        int val=nextVal(seqName,size);
        String time="";
        try
        {
            time=new SimpleDateFormat(dateFormat).format(new Date(getSysdate()));
        }
        catch (Exception e)
        {
        }
        // Same as nextFormatVal1 but without the instance suffix, so the getDBSeq rotation is left
        // untouched.
        return time+StringTools.addSingleStr(val+"", "0", size, true);
    }

    /**
     * 默认格式返回数据库的指定格式的sequence的id
     * @param seqName 数据库sequence名称
     * @param size 明确index长度
     * @return 返回数据库的指定格式的sequence的id
     */
    public String nextFormatVal1(String seqName,int size)
    {
        // This pattern gives a 14-character prefix.
        return nextFormatVal1(seqName,size,"yyyyMMddHHmmss");
    }     
    public String nextFormatVal1s(String seqName,int size)
    {
        return nextFormatVal1s(seqName,size,"yyyyMMddHHmmss");
    }   
    /**
     * Static shortcuts that forward to the singleton.
     */
    public static String getDBSeqDirect()
    {
        return getInstance().getDBSeq();
    }
    public static String getDBCodeDirect()
    {
        return getInstance().getDBCode();
    }
    public static long getSysdateDirect()
    {
        return getInstance().getSysdate();
    }
    /**
     * An instance method, though it reads only the singleton's clock through getSysdateDirect.
     */
    public Timestamp getCurrentTimestampDirect()
    {
        return new Timestamp(getSysdateDirect());
    }
    /**
     * 返回数据库的指定格式的sequence的id,默认根据时间来的
     * @param seqName
     * @param size
     * @return
     */
    public static String nextFormatVal1Direct(String seqName,int size)
    {
        return getInstance().nextFormatVal1(seqName, size);
    }
    public static String nextFormatVal1sDirect(String seqName,int size)
    {
        return getInstance().nextFormatVal1s(seqName, size);
    }
}
