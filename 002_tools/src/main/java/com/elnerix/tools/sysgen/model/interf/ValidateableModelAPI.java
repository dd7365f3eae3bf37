package com.elnerix.tools.sysgen.model.interf;

/**
 * Public interface of the validation building block.
 * <p>This interface defines <code>validate()</code> services.</p>
 */
public interface ValidateableModelAPI {

	/**
	 * Only a boolean result is returned; no checked exception is declared.
	 */
	public boolean validate();

}
