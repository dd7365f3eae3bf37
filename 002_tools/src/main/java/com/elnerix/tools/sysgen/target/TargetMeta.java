package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.rel.ReleaseMetaRepository;

/**
 * Обобщение информации об аппаратной платформе.
 *
 */
public class TargetMeta
{
    /**
     * Идентификатор семейства МК.
     */
    private TargetName _targetName;
    /**
     * Наименование пакета с реализацией платформы.
     */
    private String _packName;
    /**
     * Наименование класса для работы с МК данного семейства.
     */
    private String _targetMcuClassName;
    
    /**
     * Конструктор класса.
     * @param targetName идентификатор платформы (не null).
     * @param packName имя пакета (не null).
     * @param targetMcuClassName наименование класса для конкретного МК (не null).
     */
    public TargetMeta(TargetName targetName, String packName, String targetMcuClassName)
    {
        // All three values are required; a null argument throws IllegalArgumentException before
        // any field is set.
        if (null == targetName || null == packName || null == targetMcuClassName)
            throw new IllegalArgumentException();
        _targetName = targetName;
        _packName = packName;
        _targetMcuClassName = targetMcuClassName;
    }
    
    /**
     * Получение идентификатора платформы.
     * @return значение идентификатора.
     */
    public TargetName getTargetName()
    {
        return _targetName;
    }
    
    /**
     * Получение наименования пакета с реализацией платформы с учетом версии.
     * @return текст с наименованием пакета.
     */
    public String getPackName()
    {
        // The suffix is rebuilt on every call from the current RELEASE_VER property, so the result
        // follows that property; with no property the plain pack name is returned.
        String sysgenVer = SysgenProperties.getInstance().getProperty(PropertyName.RELEASE_VER);
        String releaseVer = "";
        
        if (null != sysgenVer)
        {
            // Преобразуем начало версии к виду M<мажор>I<минор> (например, 4.2 -> M4I2)
            releaseVer = "M" + sysgenVer.substring(0, 3).replace(".", "I");
            ReleaseMeta releaseMeta = ReleaseMetaRepository.getReleaseMeta(sysgenVer);
            // Добавляем номер ревизии TRESOS
            if (null != releaseMeta)
                releaseVer += "R" + releaseMeta.getTresosRevision();
        }
        
        // Example: "TS_T2D13" with version "4.2" and a known release gives "TS_T2D13M4I2R"
        // followed by its TRESOS revision.
        return _packName + releaseVer;
    }
    
    /**
     * Получение наименования класса для конкретного МК.
     * @return текст с наименованием класса.
     */
    public String getTargetMcuClassName()
    {
        return _targetMcuClassName;
    }
}
