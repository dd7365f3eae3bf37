package com.elnerix.tools.sysgen.target;

import java.util.HashMap;
import java.util.Map;

/**
 * Репозиторий описаний аппаратных платформ.
 *
 */
public class TargetMetaRepository
{
    /** Сообщение об ошибке идентификатора платформы. */
    private static String DUPL_TARGET_ERR = "Target name \"%s\" is duplicated.";
    /** Префикс класса с реализацией МК. */
    private static String MCU_CLASS_PREFIX = "com.elnerix.tools.sysgen.target.";
    /**
     * Статическая таблица описаний аппаратных платформ.
     */
    public static Map<TargetName, TargetMeta>   _targets    = new HashMap<TargetName, TargetMeta>();
    
    /**
     * Статический блок - заполнение таблицы аппаратных платформ.
     * @see addTargetMeta(TargetName targetName, String packName, String targetMcuClassName)
     */
    static
    {
        // Runs once at class load. A duplicate key throws from here, which surfaces as
        // ExceptionInInitializerError on first use of the class. Pack and class names may repeat
        // across targets, as with TS_T2D13 or TargetMcuMpc5668; only the TargetName key must be
        // unique. Every TargetName constant currently has exactly one entry.
        addTargetMeta(TargetName.MPC5517, "TS_T2D6", "TargetMcuMpc5510");
        addTargetMeta(TargetName.MPC5561, "TS_T2D7", "TargetMcuMpc5561");
        addTargetMeta(TargetName.MPC5565, "TS_T2D8", "TargetMcuMpc5565");
        addTargetMeta(TargetName.MPC5566, "TS_T2D4", "TargetMcuMpc5566");
        addTargetMeta(TargetName.MPC5567, "TS_T2D3", "TargetMcuMpc5567");
        addTargetMeta(TargetName.MPC5602D, "TS_T2D13", "TargetMcuMpc5602D");
        addTargetMeta(TargetName.MPC5602P, "TS_T2D11", "TargetMcuMpc5602P");
        addTargetMeta(TargetName.MPC5604B, "TS_T2D13", "TargetMcuMpc5604B");
        addTargetMeta(TargetName.MPC5604P, "TS_T2D11", "TargetMcuMpc5604P");
        addTargetMeta(TargetName.MPC5606B, "TS_T2D13", "TargetMcuMpc5606B");
        addTargetMeta(TargetName.MPC5606T, "TS_T2D11", "TargetMcuMpc5606T");
        addTargetMeta(TargetName.MPC5606S, "TS_T2D15", "TargetMcuMpc5606S");
        addTargetMeta(TargetName.MPC5607B, "TS_T2D13", "TargetMcuMpc5607B");
        addTargetMeta(TargetName.MPC5604E, "TS_T2D25", "TargetMcuMpc5604E");
        addTargetMeta(TargetName.MPC5633, "TS_T2D9", "TargetMcuMpc5633");
        addTargetMeta(TargetName.MPC5634M, "TS_T2D14", "TargetMcuMpc5634M");
        addTargetMeta(TargetName.MPC5643L, "TS_T2D17", "TargetMcuMpc5643L");
        addTargetMeta(TargetName.MPC5644A, "TS_T2D18", "TargetMcuMpc5644A");
        addTargetMeta(TargetName.MPC5646C, "TS_T2D22", "TargetMcuMpc5646C");
        addTargetMeta(TargetName.MPC5668, "TS_T2D12", "TargetMcuMpc5668");
        addTargetMeta(TargetName.MPC5668E, "TS_T2D20", "TargetMcuMpc5668");
        addTargetMeta(TargetName.MPC5668G, "TS_T2D20", "TargetMcuMpc5668");
        addTargetMeta(TargetName.MPC5674F, "TS_T2D19", "TargetMcuMpc5674F");
        addTargetMeta(TargetName.MPC5675K, "TS_T2D21", "TargetMcuMpc567xK");
        addTargetMeta(TargetName.MPC5748G, "TS_T2D35", "TargetMcuMpc5748G");
        addTargetMeta(TargetName.MPC5746C, "TS_T2D35", "TargetMcuMpc5746C");
        addTargetMeta(TargetName.S12G128, "TS_T8D15", null);
        addTargetMeta(TargetName.S12P128, "TS_T8D14", null);
        addTargetMeta(TargetName.S12X, "TS_T11D1", null);
        addTargetMeta(TargetName.S12XEP100, "TS_T11D3", null);
        addTargetMeta(TargetName.S12XF512, "TS_T11D4", null);
        addTargetMeta(TargetName.S12XS256, "TS_T11D5", null);
        addTargetMeta(TargetName.S12ZVM128, "TS_T34D1", "TargetMcuS12ZVM128");
        addTargetMeta(TargetName.VF65GS, "TS_T31D8", "TargetMcuVF65GS");
        addTargetMeta(TargetName.SAC58R, "TS_T31D13", "TargetMcuSAC58R");
        addTargetMeta(TargetName.S32V234, "TS_T31D17", "TargetMcuS32V234V42");
        addTargetMeta(TargetName.S32Gxx, "TS_T40D11", "TargetMcuS32GxxV42");
        addTargetMeta(TargetName.S32K, "TS_T40D2", "TargetMcuS32K");
        addTargetMeta(TargetName.SC667349, "TS_T2D39", "TargetMcuSC667349");
        addTargetMeta(TargetName.S32S2xx, "TS_T31D29", "TargetMcuS32S2xxV42");
    }
    
    /**
     * Добавление описания аппаратной платформы в таблицу.
     * @param targetName значение идентификатора платформы.
     * @param packName наименование ее пакета с реализацией.
     * @param targetMcuClassName наименование класса для конкретного МК.
     * @return описание аппаратной платформы.
     */
    private static TargetMeta addTargetMeta(TargetName targetName, String packName, String targetMcuClassName)
    {
        // Concatenation never yields null: "TargetMcuMpc5510" becomes
        // "com.elnerix.tools.sysgen.target.TargetMcuMpc5510", and a null name becomes the same
        // prefix followed by "null".
        TargetMeta nt = new TargetMeta(targetName, packName, MCU_CLASS_PREFIX + targetMcuClassName);
        // put stores first and returns the previous value, so a duplicate is detected only after
        // the earlier entry has been replaced; the message uses the text from toString().
        TargetMeta targetFound = _targets.put(targetName, nt);
        if (null != targetFound)
            throw new RuntimeException(String.format(DUPL_TARGET_ERR, targetName.toString()));
        return nt;
    }
    
    /**
     * Получение описания целевой платформы.
     * @param targetName идентификатор целевой платформы.
     * @return описание целевой платформы.
     */
    public static TargetMeta getTargetMeta(TargetName targetName)
    {
        // Only a null argument is rejected; a target without a table entry gives null instead of
        // an exception.
        if (null == targetName)
            throw new IllegalArgumentException();
        return _targets.get(targetName);
    }
}
