/*
 * Exception for model errors that forwards a message and its arguments, and optionally a cause, to
 * SysgenException, passing null for its third parameter.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.Message;

public class ModelException extends SysgenException
{
    private static final long serialVersionUID = 1808346449540260771L;

    public ModelException(Message msg, Object ... args)
    {
        super(msg, args);
    }

    public ModelException(Throwable cause, Message msg, Object ... args)
    {
        super(cause, null, msg, args);
    }

}
