/*
 * Holds pending SubscribeVo records in memory, split into channels by user_id modulo the
 * configured channel count, with each channel guarded by its own monitor. Producers call insert,
 * which files a record in three structures of its channel: a key map (subscribe_id&deal_seq), a
 * per-user TreeMap and a channel-wide priority TreeMap. Consumers call fetch per channel, which
 * drains the priority map while keeping each user's records in that user's order. prioritySort
 * recomputes priorities from exec_time and rebuilds the priority maps, and checkRemove takes due
 * records out again. Consumers wait through waitChannelIf and are woken by the notify methods,
 * while a shared AtomicInteger tracks the total next to each channel's own size.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.convert.ConvertVo;
import com.valvalio.util.dao.DBCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SubscribePool
{

    // 配置
    private static final ConfigManager config = ConfigManager.getInstance();
    /**
     * Config section name that every parameter below is read from; a valid constructor argument
     * replaces it.
     */
    private String SubscribePoolConfig = "SubscribePoolConfig";

    // 通道数
    private int channelCount = 10;
    /**
     * Channel ids from the channel config; a SubscribeChannel is created for each id, and each
     * loop over channels walks this list.
     */
    private List<Integer> channelList = null;

    /**
     * Milliseconds a record may stay past its exec_time before prioritySort starts lowering its
     * priority number.
     */
    private int timeLimit = 1000 * 60;
    /**
     * Priority units applied per whole minute, both for records due in the future and for overdue
     * records.
     */
    private int stepPerMinute = 250;
    private int poolMaxSize = 50000;
    /**
     * scanSize, insertSize, commitSize and fetchTimeLimit are only stored and returned by getters
     * in this class.
     */
    private int scanSize = 50000;
    private int insertSize = 2000;
    /**
     * Checked before each record is popped in fetch, so a single fetch can return a few more than
     * this when a user's earlier records are pulled in together.
     */
    private int fetchSize = 100;
    private int commitSize = 1;
    private int fetchTimeLimit = 1000 * 60;

    private int debug = 0;

    private boolean isClosed = false;

    /**
     * Subscribe type mapped to its parsed rule: state codes, un-selectable state codes, tables to
     * check and the raw fifth field.
     */
    private Map<String, BaseSquare<Set<String>, Set<String>, Set<String>, String>> subscribeTypeCheck = new HashMap<String, BaseSquare<Set<String>, Set<String>, Set<String>, String>>();
    /**
     * Total across all channels; changed outside the channel locks, after each channel's own size
     * has been updated.
     */
    private AtomicInteger size = new AtomicInteger(0);
    private Map<Integer, SubscribeChannel> subscribeChannelMap = new HashMap<Integer, SubscribeChannel>();

    public SubscribePool()
    {
        // A null name keeps the default section.
        this(null);
    }

    @SuppressWarnings("rawtypes")
    public SubscribePool(String configName)
    {
        if (StringTools.isValid(configName))
        {
            SubscribePoolConfig = configName;
        }

        // Each parameter is parsed on its own; a missing or non-numeric value leaves the default
        // shown in the field.
        try
        {
            timeLimit = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "TimeLimit"));
        }
        catch (Exception e)
        {

        }

        try
        {
            stepPerMinute = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "StepPerMinute"));
        }
        catch (Exception e)
        {

        }

        try
        {
            poolMaxSize = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "PoolMaxSize"));
        }
        catch (Exception e1)
        {

        }

        try
        {
            scanSize = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "ScanSize"));
        }
        catch (Exception e1)
        {

        }

        try
        {
            insertSize = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "InsertSize"));
        }
        catch (Exception e1)
        {

        }

        try
        {
            fetchSize = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "FetchSize"));
        }
        catch (Exception e)
        {

        }

        try
        {
            commitSize = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "CommitSize"));
        }
        catch (Exception e1)
        {

        }

        try
        {
            fetchTimeLimit = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "FetchTimeLimit"));
        }
        catch (Exception e)
        {

        }

        try
        {
            debug = Integer.parseInt(config.getParamValue(SubscribePoolConfig, "Debug"));
        }
        catch (Exception e)
        {

        }

        BasePair<Integer, List<Integer>> pair = CommonTools.getSysChannelConfig(SubscribePoolConfig);
        channelCount = pair.getValue1();
        channelList = pair.getValue2();
        // insert picks a channel as user_id % channelCount, so every residue that can occur must
        // be in this list or insert throws.
        for (int tid : channelList)
        {
            subscribeChannelMap.put(tid, new SubscribeChannel());
        }

        // Each value is one rule of five pipe-separated fields; a rule failing any check below is
        // skipped as a whole.
        String[] strs = config.getParamValues(SubscribePoolConfig, "SubscribeTypeCheck");
        String[] tmps1, tmps2;
        String tmp1, tmp, tmp3, tmp4, tmp5;
        Set<String> set1, set2, set3;

        for (String str : strs)
        {
            // The limit of 5 keeps any further pipes inside the fifth field instead of producing
            // more parts.
            tmps1 = str.split("\\|", 5);
            if (tmps1.length != 5 // 5 factors
                    || !StringTools.isValid(tmp1 = tmps1[0].trim()) // unique
                                                                    // subscribe_type
                    || !StringTools.isValid(tmp3 = tmps1[2].trim()) // un-selectable
                                                                    // state_code
                    || !StringTools.isValid(tmp4 = tmps1[3].trim()) // tables to check
                    || !StringTools.isValid(tmp5 = tmps1[4].trim()))
            {
                continue;
            }

            // state_code
            tmps2 = tmps1[1].trim().split(",");
            // LinkedHashSet keeps the configured order and drops repeated codes; an empty field 2
            // still yields an accepted, empty set.
            set1 = new LinkedHashSet<String>();
            for (String s : tmps2)
            {
                if (StringTools.isValid(tmp = s.trim()))
                {
                    // AUTO expands to the match_info of every MCASProc-IbossStateCode convert
                    // entry whose type is DR and whose convert_info is not -1.
                    if (tmp.equals("AUTO"))
                    {
                        List<ConvertVo> cvl = ConvertManager.getInstance().getConvertVoListByName(
                                "MCASProc-IbossStateCode");
                        for (ConvertVo cv : cvl)
                        {
                            if ("DR".equals(cv.convert_type) && !"-1".equals(cv.convert_info))
                            {
                                set1.add(cv.match_info);
                            }
                        }
                    }
                    else
                    {
                        set1.add(tmp);
                    }
                }
            }

            // un-selectable state_code
            tmps2 = tmp3.split(",");
            set2 = new LinkedHashSet<String>();
            for (String s : tmps2)
            {
                if (StringTools.isValid(tmp = s.trim()))
                {
                    // Only AUTO and ERR are understood here, ERR adding the last four codes of the
                    // AUTO list; any other token is ignored, so a field without either drops the
                    // rule.
                    if (tmp.equals("AUTO"))
                    {
                        set2.add("0");
                        set2.add("1");
                        set2.add("6");
                        set2.add("7");
                        set2.add("w");
                        set2.add("W");
                        set2.add("3");
                        set2.add("9");
                    }
                    else if (tmp.equals("ERR"))
                    {
                        set2.add("w");
                        set2.add("W");
                        set2.add("3");
                        set2.add("9");
                    }
                }
            }
            if (set2.size() == 0)
            {
                continue;
            }

            // tables to check
            tmps2 = tmp4.split(",");
            set3 = new LinkedHashSet<String>();
            for (String s : tmps2)
            {
                // Each name is upper-cased and passed through StringTools.decode with the listed
                // name pairs; only names that come back valid are kept.
                if (StringTools.isValid(tmp = StringTools.decode(s.trim().toUpperCase(), "TI_C_SUBSCRIBE",
                        "TI_C_SUBSCRIBE", "TI_C_SUBSCRIBE_ERR", "TI_C_SUBSCRIBE_ERR", "TI_C_SUBSCRIBE_LPF",
                        "TI_C_SUBSCRIBE_LPF", "TI_C_SUBSCRIBE_GREEN", "TI_C_SUBSCRIBE_GREEN", "SELF", "SELF")))
                {
                    set3.add(tmp);
                }
            }
            if (set3.size() == 0)
            {
                continue;
            }

            // unique subscribe_type
            tmps2 = tmp1.split(",");
            for (String s : tmps2)
            {
                if (!StringTools.isValid(tmp = s.trim()))
                {
                    continue;
                }

                // AUTO uses the same convert entries as the state-code field, registering the rule
                // under each of their match_info values.
                if (tmp.equals("AUTO"))
                {
                    List<ConvertVo> cvl = ConvertManager.getInstance().getConvertVoListByName("MCASProc-IbossStateCode");
                    for (ConvertVo cv : cvl)
                    {
                        if ("DR".equals(cv.convert_type) && !"-1".equals(cv.convert_info))
                        {
                            // All subscribe types from one rule share the same three set
                            // instances.
                            subscribeTypeCheck.put(cv.match_info, new BaseSquare<Set<String>, Set<String>, Set<String>, String>(set1, set2,
                                    set3, tmp5));
                        }
                    }
                }
                else
                {
                    // HashMap put means a later rule naming the same subscribe type replaces the
                    // earlier one.
                    subscribeTypeCheck.put(tmp, new BaseSquare<Set<String>, Set<String>, Set<String>, String>(set1, set2, set3, tmp5));
                }
            }
        }
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    public List<Integer> getChannelList()
    {
        return channelList;
    }

    public int getTimeLimit()
    {
        return timeLimit;
    }

    public int getStepPerMinute()
    {
        return stepPerMinute;
    }

    public int getPoolMaxSize()
    {
        return poolMaxSize;
    }

    public int getFetchSize()
    {
        return fetchSize;
    }

    public int getCommitSize()
    {
        return commitSize;
    }

    public int getFetchTimeLimit()
    {
        return fetchTimeLimit;
    }

    public boolean isDebug(int level)
    {
        // Levels up to the configured value are on; with Debug=2, isDebug(1) and isDebug(2) are
        // true and isDebug(3) is false.
        return debug >= level;
    }

    public int getScanSize()
    {
        return scanSize;
    }

    public int getInsertSize()
    {
        return insertSize;
    }

    public boolean isClosed()
    {
        return isClosed;
    }

    public void setClosed(boolean isClosed)
    {
        this.isClosed = isClosed;
    }

    public Map<String, BaseSquare<Set<String>, Set<String>, Set<String>, String>> getSubscribeTypeCheck()
    {
        return subscribeTypeCheck;
    }

    public BaseSquare<Set<String>, Set<String>, Set<String>, String> getSubscribeTypeCheck(String subscirbeType)
    {
        // Returns null for a type that no rule named.
        return subscribeTypeCheck.get(subscirbeType);
    }

    public boolean isFull()
    {
        // insert does not consult this, so callers must check it before adding.
        return size.get() >= poolMaxSize;
    }

    public List<SubscribeVo> fetch(int tid)
    {
        List<SubscribeVo> subscribeVoList = new ArrayList<SubscribeVo>();
        // A closed pool yields an empty list rather than null.
        if (isClosed)
        {
            return subscribeVoList;
        }

        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        int count = 0;
        // Both collections live for this call only: conflictSet holds users whose later records
        // must wait, tmpMap holds the priority entries set aside for them.
        Map<SubsPriority, String> tmpMap = new HashMap<SubsPriority, String>();
        Set<Long> conflictSet = new HashSet<Long>();
        synchronized (sps)
        {
            TreeMap<SubsPriority, String> t1 = null;
            SubscribeVo vo = null;
            Map.Entry<SubsPriority, String> entry = null;
            String pk = null, pk1 = null;
            SubsPriority sp = null, sp1 = null;

            while (!sps.subscribePriority.isEmpty() && count < fetchSize && !isClosed)
            {
                sp = sps.subscribePriority.firstKey();
                pk = sps.subscribePriority.remove(sp);
                // A record of a user whose later records were left behind is set aside and put
                // back into the priority map after the loop, so one batch never takes it.
                if (conflictSet.contains(sp.getUser_id()))
                {
                    tmpMap.put(sp, pk);
                    continue;
                }

                vo = sps.subscribePK.remove(pk);
                // The user's index is taken out and put back only if records remain.
                t1 = sps.subscribeIDXUserid.remove(vo.getUser_id());

				// 此时t1.size()一定为正
				if (t1.size() > 1)
				{
					// take this user's entries in user order up to the current one
					boolean self = false;
					// Walks the user's records in SubsUserComp order; each record ahead of the
					// popped one is taken too, removed from the key and priority maps, so it is
					// returned before the popped record.
					Iterator<Map.Entry<SubsPriority, String>> it1 = t1.entrySet().iterator();
					while (it1.hasNext())
					{
						entry = it1.next();
						sp1 = entry.getKey();
						pk1 = entry.getValue();
						if(pk1.equals(pk))
						{
							it1.remove();
							subscribeVoList.add(vo);
							count++;
							self = true;
							break;
						}
						else
						{
							// Example: user order A, B, C and priority pops B first; A then B are
							// returned, and C stays with the user marked as conflicting.
							subscribeVoList.add(sps.subscribePK.remove(pk1));
							sps.subscribePriority.remove(sp1);
							it1.remove();
							count++;
						}
					}

					// Records after the popped one stay in the channel, and the user is marked so
					// the rest of this batch skips them.
					if (t1.size() > 0)
					{
						conflictSet.add(vo.getUser_id());
						sps.subscribeIDXUserid.put(vo.getUser_id(), t1);
						if(!self)
						{
							sps.subscribePK.put(pk, vo);
							tmpMap.put(sp, pk);
						}
					}
				}
				else
				{
					// With one record for the user, it is returned directly.
					subscribeVoList.add(vo);
					count++;
				}
			}

            // tmpMap is only filled while conflictSet is non-empty, so restoring inside this check
            // covers every set-aside entry.
            if (conflictSet.size() > 0)
            {
                if (tmpMap.size() > 0)
                {
                    sps.subscribePriority.putAll(tmpMap);
                    tmpMap.clear();
                }
                conflictSet.clear();
            }
            // Channel size is lowered under the lock and the shared total after it, so the two can
            // briefly disagree.
            if (count > 0)
            {
                sps.size -= (count);
            }
        }

        if (count > 0)
        {
            size.getAndAdd(-(count));
        }

        return subscribeVoList;
    }

    public void insert(List<SubscribeVo> subscribeVoList)
    {
        // A null list is ignored; closing the pool stops the loop before the next record.
        if (subscribeVoList != null)
        {
            for (SubscribeVo vo : subscribeVoList)
            {
                if (isClosed)
                {
                    return;
                }
                insert(vo);
            }
        }
    }

    public void insert(SubscribeVo vo)
    {
        if (vo == null)
        {
            return;
        }

        // Same key format that checkRemove builds to find a record.
        String pk = vo.getSubscribe_id() + "&" + vo.getDeal_seq();
        // user_id is a long; a negative id gives a negative tid with no channel, which throws
        // below.
        int tid = (int) (vo.getUser_id() % channelCount);

        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null with " + pk);
        }

        SubsPriority sp = new SubsPriority(vo.getSubscribe_id(), vo.getDeal_seq(), vo.getPriority(), vo.getExec_time(), vo.getSubscribe_type(), vo.getUser_id());

        long time = DBCacheManager.getSysdateDirect();
        // Positive when exec_time has passed; only records due in the future are adjusted here.
        long timeDis = time - vo.getExec_time().getTime();
        int priority = vo.getPriority();
        if (timeDis < 0)
        {
            // timeDis / 60000 is long division, truncating toward zero: a record due in 3.5
            // minutes gives -3, times 250 is -750, so the priority number grows by 750; less than
            // a minute ahead changes nothing.
            priority -= (int) Math.ceil((timeDis / (1000 * 60)) * stepPerMinute);
            // A result below the original can only come from int overflow, so it is pinned at
            // Integer.MAX_VALUE.
            if (priority < vo.getPriority())
            {
                priority = Integer.MAX_VALUE;
            }
            sp.setPriority(priority);
        }

        synchronized (sps)
        {
            // A repeated key replaces the stored record, while the user and priority maps gain the
            // new SubsPriority and both counters still grow by one.
            sps.subscribePK.put(pk, vo);
            TreeMap<SubsPriority, String> t1 = sps.subscribeIDXUserid.get(vo.getUser_id());
            if (t1 == null)
            {
                t1 = new TreeMap<SubsPriority, String>(new SubsUserComp());
                sps.subscribeIDXUserid.put(vo.getUser_id(), t1);
            }
            t1.put(sp, pk);

            sps.subscribePriority.put(sp, pk);
            sps.size++;
        }

        size.getAndIncrement();
    }
	
	public int prioritySort()
	{
		if (isClosed)
		{
			return 0;
		}
		
		TreeMap<SubsPriority, String> t1 = null;
		TreeMap<SubsPriority, String> t2 = null;
		SubsPriority sp = null;
		// One clock read serves every channel, so all records are judged against the same moment.
		long time = DBCacheManager.getSysdateDirect();
		long timeDis = 0;
		int count = 0, priority = 0;
		
		for (int tid : channelList)
		{
			SubscribeChannel sps = subscribeChannelMap.get(tid);
			synchronized (sps)
			{
				t1 = sps.subscribePriority;
				// Priorities are changed on keys already inside the old map, so entries are
				// re-added to a fresh SubsPrioComp map to restore its order.
				t2 = new TreeMap<SubsPriority, String>(new SubsPrioComp());
				Iterator iter = t1.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry<SubsPriority, String> ey = (Map.Entry) iter.next();
					sp = ey.getKey();
					timeDis = time - sp.getExec_time().getTime();
					
					if (timeDis > timeLimit)
					{
						// Example with timeLimit 60000 and stepPerMinute 250: 5.5 minutes past
						// exec_time gives (330000 - 60000) / 60000 = 4 minutes, so base minus
						// 1000.
						priority = sp.getPriority_base() - (int) Math.ceil(((timeDis - timeLimit) / (1000 * 60)) * stepPerMinute);
						// A result above the base can only come from int underflow, so it is
						// pinned at Integer.MIN_VALUE.
						if (priority > sp.getPriority_base())
						{
							priority = Integer.MIN_VALUE;
						}
						sp.setPriority(priority);
						count++;
					}
					else if (sp.getPriority() > sp.getPriority_base())
					{
						if (timeDis < 0)
						{
							// A record raised at insert and still in the future is recomputed from
							// its base with the same whole-minute rule as insert.
							priority = sp.getPriority_base() - (int) Math.ceil((timeDis / (1000 * 60)) * stepPerMinute);
							if (priority < sp.getPriority_base())
							{
								priority = Integer.MAX_VALUE;
							}
						}
						else
						{
							// Once exec_time has been reached, a raised priority falls back to its
							// base.
							priority = sp.getPriority_base();
						}
						sp.setPriority(priority);
						count++;
					}
					
					t2.put(sp, ey.getValue());
					if (isClosed)
					{
						// Closing mid-channel returns the count so far and leaves that channel's
						// old map in place.
						return count;
					}
				}
				// The new map is swapped in before the old one is cleared, so clearing does not
				// touch the entries now held by the new map.
				sps.subscribePriority = t2;
				t1.clear();
			}
		}
		return count;
	}
	
	public void notifyChannels()
    {
        // One thread per channel, so a channel whose lock is held by a long fetch or sort does not
        // hold back waking the others; the call returns after all threads are joined.
        List<Thread> tl = new ArrayList<Thread>();
        for (int tid : channelList)
        {
            final int id = tid;
            tl.add(new Thread()
            {
                public void run()
                {
                    notifyChannel(id);
                }
            });
        }

        FilecoreCommonTools.startAllThd(tl);
        FilecoreCommonTools.joinAllThd(tl);
    }

    public void notifyChannel(int tid)
    {
        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        synchronized (sps)
        {
            // Wakes every consumer waiting in waitChannelIf on this channel, regardless of its
            // contents.
            sps.notifyAll();
        }
    }

    public void notifyChannelsIf()
    {
        List<Thread> tl = new ArrayList<Thread>();
        for (int tid : channelList)
        {
            final int id = tid;
            tl.add(new Thread()
            {
                public void run()
                {
                    notifyChannelIf(id);
                }
            });
        }

        FilecoreCommonTools.startAllThd(tl);
        FilecoreCommonTools.joinAllThd(tl);
    }

    public void notifyChannelIf(int tid)
    {
        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        // size and wstate are read without the lock; the wake is skipped when the channel is empty
        // or nobody is waiting.
        if (sps.size > 0 && sps.wstate != 0)
        {
            synchronized (sps)
            {
                sps.notifyAll();
            }
        }
    }

    public boolean waitChannelIf(int tid, long time)
    {
        boolean ret = false;

        if (isClosed)
        {
            return ret;
        }

        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        synchronized (sps)
        {
            // Only an empty channel makes the caller wait; otherwise it returns false at once.
            if (sps.size == 0)
            {
                sps.wstate++;
                try
                {
                    // Returns true whether woken by a notify or by the timeout, since Object.wait
                    // does not tell them apart; a time of 0 waits until notified.
                    sps.wait(time);
                    ret = true;
                }
                catch (InterruptedException e)
                {

                }
                // wstate counts threads currently waiting, which notifyChannelIf and debugMsg
                // read.
                sps.wstate--;
            }
        }

        return ret;
    }

    public int checkRemove(int tid, Collection<SubscribeVo> subscribeVoList)
    {
        if (isClosed)
        {
            return 0;
        }

        // Filtering happens before taking the lock; only records due now or within 300 ms are
        // considered.
        List<SubscribeVo> tempList = filterCheckList(subscribeVoList);
        if (tempList == null || tempList.size() == 0)
        {
            return 0;
        }

        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        int count = 0;
        synchronized (sps)
        {
            SubscribeVo sv = null;
            TreeMap<SubsPriority, String> t1 = null;
            Map.Entry<SubsPriority, String> entry = null;
            Iterator<Map.Entry<SubsPriority, String>> it1;
            for (SubscribeVo vo : tempList)
            {
                // Records are looked up in this channel only, so records belonging to another
                // channel are not found and not counted.
                String pk = vo.getSubscribe_id() + "&" + vo.getDeal_seq();
                sv = sps.subscribePK.remove(pk);
                if (sv != null)
                {
                    t1 = sps.subscribeIDXUserid.remove(sv.getUser_id());

                    it1 = t1.entrySet().iterator();
					while (it1.hasNext())
					{
						entry = it1.next();
						if (pk.equals(entry.getValue()))
						{
							// The priority entry is found through the user's index, because only
							// the key string is known here.
							sps.subscribePriority.remove(entry.getKey());
							it1.remove();
							break;
						}
					}

					// The user's index is put back only while it still holds records, so empty
					// indexes do not accumulate.
					if (t1.size() > 0)
					{
						sps.subscribeIDXUserid.put(vo.getUser_id(), t1);
					}
					count++;
				}
            }
            if (count > 0)
            {
                sps.size -= (count);
            }
        }

        if (count > 0)
        {
            size.getAndAdd(-(count));
        }

        return count;
    }

	private List<SubscribeVo> filterCheckList(Collection<SubscribeVo> subscribeVoList)
	{
		// Null or empty input gives null, which checkRemove treats as nothing to remove.
		if(subscribeVoList == null || subscribeVoList.size() == 0)
		{
			return null;
		}
		
		List<SubscribeVo> tempList = new ArrayList<SubscribeVo>();
		long now = DBCacheManager.getSysdateDirect();
		for(SubscribeVo vo : subscribeVoList)
		{
			if(vo == null)
			{
				continue;
			}
			// exec_time is in milliseconds: with now at 1000, a record due at 1299 is kept and one
			// due at 1300 is skipped.
			if(now + 300 <= vo.getExec_time().getTime())
			{
				continue;
			}
			
			tempList.add(vo);
		}
		
		return tempList;
	}

	/**
	 * Empties every structure in each channel; the counters sps.size and size are not changed
	 * here.
	 */
	public void clear() {
        for (int tid : channelList) {
            SubscribeChannel sps = subscribeChannelMap.get(tid);
            synchronized (sps) {
                sps.subscribePK.clear();
                for (TreeMap<SubsPriority, String> tm : sps.subscribeIDXUserid
                        .values()) {
                    tm.clear();
                }
                sps.subscribeIDXUserid.clear();
                sps.subscribePriority.clear();
            }
        }
    }

    public int size()
    {
        return size.get();
    }

    public int size(int tid)
    {
        SubscribeChannel sps = subscribeChannelMap.get(tid);
        if (sps == null)
        {
            throw new RuntimeException("ch" + tid + " is null");
        }

        // Read without the channel lock.
        return sps.size;
    }

    public String debugMsg()
    {
        // Output has the form SubscribePool {0=12|1,1=0|0}, each item being
        // tid=size|waiting-thread count.
        StringBuffer sb = new StringBuffer("SubscribePool {");
        for (int i = 0; i < channelList.size(); i++)
        {
            int tid = channelList.get(i);
            SubscribeChannel sps = subscribeChannelMap.get(tid);
            sb.append(tid).append("=").append(sps.size).append("|").append(sps.wstate);
            if (i != channelList.size() - 1)
            {
                sb.append(",");
            }
        }
        sb.append("}");

        return sb.toString();
    }

    public String configMsg()
    {
        // Rule keys are printed with spaces removed so the subscribe type list reads as one token.
        return "SubscribePool [" + "SubscribePoolConfig=" + SubscribePoolConfig + ", channelCount=" + channelCount + ", channelList=" + channelList + ", timeLimit=" + timeLimit
                + ", stepPerMinute=" + stepPerMinute + ", poolMaxSize=" + poolMaxSize + ", scanSize=" + scanSize + ", fetchSize=" + fetchSize + ", commitSize=" + commitSize
                + ", fetchTimeLimit=" + fetchTimeLimit + ", debug=" + debug + ", subscribeTypeCheck="
                + subscribeTypeCheck.keySet().toString().replace(" ", "") + "]";
    }

}
