package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Class holding methods around Cfg.c
 * 
 */
public abstract class VersionCfgCVx extends VersionBase {
	/**
	 * Constructor of an instance
	 * 
	 * @param model
	 *            Cached model instance
	 */
	public VersionCfgCVx(CachedModel model) {
		super(model);
	}

	/**
	 * Returns the synchronisation strategy of a schedule table.
	 * 
	 * @param sct
	 *            schedule table
	 */
	public abstract String getSchSynchStarategy(Element sct);

	/**
	 * Default is false; subclasses decide whether the logical end flag is added.
	 */
	public boolean isAddOSSCTCFGLOGICALEND(Element sct) {
		return false;
	}

	/**
	 * Return if set Schedule synchronisation strategy of a sceduletable
	 * 
	 * @param ee
	 *            schedule table
	 */
	public abstract boolean isSchSynchSet(Element ee);
	
	
	public abstract boolean isSctPeriodic(Element os );
	
	/**
	 * SPINLOCK Generation
	 * 
	 * @param out
	 */
	public void genSpinLock(PrintWriter out) {
	}
	
	
	
	public final void genOsTrustedFunctionsAppId(PrintWriter out) {
		// Nothing is generated when no trusted functions are configured.
		if ((model.getTrustedFuncNames().size() == 0))
			return;
		
		// Sized by OSNTRUSTEDFUNCTIONS; entries are appended application by application in sorted
		// order.
		Array OsTrustedFunctionsAppIdList = new Array(DataType.OSBYTE.CONST(), "OsTrustedFunctionsAppId", null, DefOsProp.OSNTRUSTEDFUNCTIONS);

			for (Element elAppl : model.getSortedApps()) {
				for (Element state : model.getContainedAttsByRelPath(elAppl, ModelUtil.path("TRUSTED", "TRUSTED_FUNCTION"), false, true, false)) {

					// One application id is added for each TRUSTED_FUNCTION whose value is TRUE,
					// so an application may appear several times.
					if ((BaseModel.getAttValue(state)).equals("TRUE")) {							
							model.genAppId(OsTrustedFunctionsAppIdList, elAppl);
					}
				}

		}
		Writer.var(out, OsTrustedFunctionsAppIdList, 0);
	}
	
	
}
