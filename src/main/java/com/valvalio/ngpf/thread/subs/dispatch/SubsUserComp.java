/*
 * Orders SubsPriority entries by exec time, then subscribe id, then deal seq, then priority,
 * normalising each step to -1, 0 or 1.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import java.util.Comparator;

/**
 * 用户定单比较器
 */
public class SubsUserComp implements Comparator<SubsPriority>
{
    @Override
    public int compare(SubsPriority o1, SubsPriority o2)
    {
        // A null entry sorts after any non-null one, and two nulls compare equal.
        if (o1 == o2)
            return 0;
        else if (o1 == null)
            return 1;
        else if (o2 == null)
            return -1;

        int rslt = o1.getExec_time().compareTo(o2.getExec_time());
        if (rslt < 0)
        {
            return -1;
        }
        else if (rslt > 0)
        {
            return 1;
        }

        rslt = o1.getSubscirbe_id().compareTo(o2.getSubscirbe_id());
        if (rslt < 0)
        {
            return -1;
        }
        else if (rslt > 0)
        {
            return 1;
        }

        rslt = o1.getDeal_seq().compareTo(o2.getDeal_seq());
        if (rslt < 0)
        {
            return -1;
        }
        else if (rslt > 0)
        {
            return 1;
        }

        // Only the sign of the difference is used. When all four keys are equal the result is 0,
        // so a TreeMap using this comparator keeps just one of the two entries.
        rslt = o1.getPriority() - o2.getPriority();
        if (rslt < 0)
        {
            return -1;
        }
        else if (rslt > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

}
