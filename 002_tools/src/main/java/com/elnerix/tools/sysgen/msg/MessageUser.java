/*
 * Users that messages can be attributed to, each with a display name that toString returns.
 */
package com.elnerix.tools.sysgen.msg;

/**
 * <p>
 * Users of the messages.
 * </p>
 */
public enum MessageUser
{

    EPC_GENERATOR("EPC Generator"),
    EPC_READER("EPC Reader"),
    EPD_GENERATOR("X2O/EPD Generator"),
    OIN_GENERATOR("OIN Generator"),
    UNKNOWN("Unknown User");
    private final String _image;


    /**
     * Rejects a null display name, so every constant carries non-null text.
     */
    MessageUser(final String image)
    {
        if (null == image)
        {
            throw new IllegalArgumentException();
        }

        _image = image;
    }


    @Override
    public String toString()
    {
        return _image;
    }

}
