package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * Список всех аппаратных платформ, поддерживаемых генератором ОС.
 *
 */
public enum TargetName
{
    /** Идентификатор MPC5517. */
    MPC5517("MPC5517"),
    /** Идентификатор MPC5561. */
    MPC5561("MPC5561"),
    /** Идентификатор MPC5565. */
    MPC5565("MPC5565"),
    /** Идентификатор MPC5566. */
    MPC5566("MPC5566"),
    /** Идентификатор MPC5567. */
    MPC5567("MPC5567"),
    /** Идентификатор MPC5602D. */
    MPC5602D("MPC5602D"),
    /** Идентификатор MPC5602P. */
    MPC5602P("MPC5602P"),
    /** Идентификатор MPC5604B. */
    MPC5604B("MPC5604B"),
    /** Идентификатор MPC5604P. */
    MPC5604P("MPC5604P"),
    /** Идентификатор MPC5606B. */
    MPC5606B("MPC5606B"),
    /** Идентификатор MPC5606T. */
    MPC5606T("MPC5606T"),
    /** Идентификатор MPC5606S. */
    MPC5606S("MPC5606S"),
    /** Идентификатор MPC5607B. */
    MPC5607B("MPC5607B"),
    /** Идентификатор MPC5604E. */
    MPC5604E("MPC5604E"),
    /** Идентификатор MPC5633. */
    MPC5633("MPC5633"),
    /** Идентификатор MPC5634M. */
    MPC5634M("MPC5634M"),
    /** Идентификатор MPC5643L. */
    MPC5643L("MPC5643L"),
    /** Идентификатор MPC5644A. */
    MPC5644A("MPC5644A"),
    /** Идентификатор MPC5646C. */
    MPC5646C("MPC5646C"),
    /** Идентификатор MPC5668. */
    MPC5668("MPC5668"),
    /** Идентификатор MPC5668E. */
    MPC5668E("MPC5668E"),
    /** Идентификатор MPC5668G. */
    MPC5668G("MPC5668G"),
    /** Идентификатор MPC5674F. */
    MPC5674F("MPC5674F"),
    /** Идентификатор MPC5675K. */
    MPC5675K("MPC5675K"),
    /** Идентификатор MPC5748G. */
    MPC5748G("MPC5748G"),
    /** Идентификатор MPC5746C. */
    MPC5746C("MPC5746C"),
    /** Идентификатор S12G128. */
    S12G128("S12G128"),
    /** Идентификатор S12P128. */
    S12P128("S12P128"),
    /** Идентификатор S12X. */
    S12X("S12X"),
    /** Идентификатор S12XEP100. */
    S12XEP100("S12XEP100"),
    /** Идентификатор S12XF512. */
    S12XF512("S12XF512"),
    /** Идентификатор S12XS256. */
    S12XS256("S12XS256"),
    /** Идентификатор S12ZVM128. */
    S12ZVM128("S12ZVM128"),
    /** Идентификатор VF65GS. */
    VF65GS("VF65GS"),
    /** Идентификатор SAC58R. */
    SAC58R("SAC58R"),
    /** Идентификатор S32V234. */
    S32V234("S32V234"),
    /** Идентификатор S32Gxx. */
    S32Gxx("S32Gxx"),
    /** Идентификатор S32K. */
    S32K("S32K"),
    /** Идентификатор SC667349. */
    SC667349("SC667349"),
    /** Идентификатор S32S2xx. */
    S32S2xx("S32S2xx");
    
    /** Текстовое наименование платформы. */
    private String  _targetName;
    
    /**
     * Конструктор перечисления.
     * @param targetName текстовое наименование платформы.
     */
    private TargetName(String targetName)
    {
        // This text is what toString() returns and what fromString() matches, so it must be unique
        // among constants. It currently equals the constant name, including mixed case such as
        // "S32Gxx".
        _targetName = targetName;
    }
    
    /**
     * Получение текстового наименования платформы.
     */
    @Override
    public String toString()
    {
        return _targetName;
    }
    
    /**
     * Получение идентификатора платформы из текста.
     * @param targetName текст с представлением идентификатора платформы, не null.
     * @return Идентификатор платформы.
     * @throws SysgenException выбрасывается в случае отсутствия платформы с таким наименованием.
     * @see com.elnerix.tools.sysgen.msg.MessageBase#MSG9013
     */
    public static TargetName fromString(String targetName) throws SysgenException
    {
        // A null text is treated as a programming error, unlike an unknown text, which is reported
        // to the user as MSG9013.
        if (null == targetName)
            throw new IllegalArgumentException();
        TargetName targ = null;
        
        // Exact, case-sensitive match on the text, not on name(): "mpc5517" or " MPC5517" is not
        // found. The first match wins.
        for (TargetName t : TargetName.values())
        {
            if (t.toString().equals(targetName))
            {
                targ = t;
                break;
            }
        }
        // An unknown text is reported with the text itself as the message argument.
        if (null == targ)
            throw new SysgenException(MessageBase.MSG9013, targetName);
        
        return targ;
    }
}
