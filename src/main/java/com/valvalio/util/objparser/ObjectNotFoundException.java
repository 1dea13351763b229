/*
 * Checked exception that carries only a message; callers must catch it or declare it.
 */
package com.valvalio.util.objparser;

/**
 * 对象路径中指定的对象不存在
 */
public class ObjectNotFoundException extends Exception
{
    private static final long serialVersionUID = -3874120458361944105L;

    public ObjectNotFoundException(String message)
    {
        super(message);
    }
}
