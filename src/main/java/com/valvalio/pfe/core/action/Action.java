/*
 * Mutable holder for one action code, set by a caller and tested through the is-methods. Each
 * is-method compares the stored code against one of the five constants, case-sensitively, so a
 * null or unknown code makes all five return false.
 */
package com.valvalio.pfe.core.action;

import java.io.Serializable;

/**
 * 节点动作返回：节点表达式（PFEExpressionHandle的skip/redo/...）返回的后续动作。
 * It is kept in the task data, which is serialized, so it must stay Serializable.
 */
public class Action implements Serializable
{
    private static final long serialVersionUID = 7125863402516398014L;

    // 重做当前节点
    public static final String REDO = "REDO";

    // 跳过当前节点
    public static final String SKIP = "SKIP";

    // 重做整个触发链
    public static final String REDOALL = "REDOALL";

    // 跳过整个触发链
    public static final String SKIPALL = "SKIPALL";

    // 等待外部消息
    public static final String WAIT = "WAIT";

    /**
     * Null until setAction is called. Any string is accepted, not only the five constants, and
     * toString prints it as given.
     */
    private String action;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public boolean isRedo()
    {
        return REDO.equals(action);
    }

    public boolean isSkip()
    {
        return SKIP.equals(action);
    }

    public boolean isRedoAll()
    {
        return REDOALL.equals(action);
    }

    public boolean isSkipAll()
    {
        return SKIPALL.equals(action);
    }

    public boolean isWait()
    {
        return WAIT.equals(action);
    }

    @Override
    public String toString()
    {
        return "Action [action=" + action + "]";
    }
}
