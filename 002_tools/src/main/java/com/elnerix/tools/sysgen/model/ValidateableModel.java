package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.model.interf.ValidateableModelAPI;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A model wrapper class that contains additional 
 * functionality for the verifications to be performed on the input model.
 * 
 */
public class ValidateableModel extends ExtendedModel implements ValidateableModelAPI {

	@Override
	public boolean validate() {
		boolean isValid = true;
		// Reference types in the implementation model are checked first, but a failure here does
		// not stop the object pass below.
		for (Object iObj : getIObjs()) {
			for (Element iAtt : getContainedIAtts((Element) iObj)) {
				isValid &= verifyRefTypes(iAtt);
			}
		}
		for (Element obj : getObjs()) {
			// The non-short-circuit & runs both checks, so every error is reported in one pass. An
			// object whose type has no implementation entry makes verifyAtts throw
			// IllegalArgumentException instead of returning false.
			isValid &= verifyRefs(obj) & verifyAtts(obj, getIObj(getObjType(obj)));
		}
		return isValid;
	}
	
	/** 
	 * Verifies the properties of the given attribute tree.
	 * @param obj - an object instance
	 * @param iObj - the match of the object instance in the implementation model
	 * @return Returns <code>true</code> if the object tree is valid; <code>false</code>
	 * otherwise. 
	 */
	private boolean verifyAtts(Element obj, Element iObj) {
		if (null == obj || null == iObj) {
			throw new IllegalArgumentException();
		}
		boolean valid = true;
		for (Element iAtt : BaseModel.getContainedIAtts(iObj)) {
			Vector<Element> ref = BaseModel.getContainedAttsByName(obj, BaseModel.getIAttName(iAtt));
			// An attribute is mandatory only if it is absent, has no default value and is not an
			// array. An array attribute may be left empty.
			if (0 == ref.size() && null == BaseModel.getIAttDefVal(iAtt) && !BaseModel.isArrayIAtt(iAtt)) {
				// verify that all the mandatory attributes have been defined
				valid = false;
				Messages.outputMessage(getFileLocation(obj), MessageBase.MSG3014, BaseModel.getIAttName(iAtt));
			}
			for (Element att : ref) {
				// if the attribute is a union or an enum, then attributes of the selected alternative can be defined
				Element next = BaseModel.getIAttEnumerator(iAtt, BaseModel.getAttValue(att));
				// Only the alternative selected by this attribute's value is descended into, so
				// sub-attributes of other alternatives are never checked.
				if (null != next) {
					valid &= verifyAtts(att, next);
				}
			}
		}
		return valid;
	}

	/** 
	 * Check the correctness of reference-type attributes for 
	 * the subtree under the given object node. For every reference type attribute
	 * whose value is not <code>AUTO</code>, an object of the referenced type
	 * with the given name must exist in the model.
	 * @param objNode - an OSEK object node
	 * @return Returns <code>true</code> if the references are consistent; <code>false</code>
	 * otherwise.
	 */
	private boolean verifyRefs(Element objNode) {
		boolean isValid = true;
		for (Element att : getContainedAtts(objNode)) {
			Element iAtt = getImpl(att);
			if (null != iAtt && isRefIAtt(iAtt)) {
				String name = BaseModel.getAttValue(att);
				// AUTO names no target object, so no lookup is done.
				if (!name.equals(Values.Value.AUTO)) {
					String type = getIAttRefType(iAtt);
					if (null == getObjByTypeAndName(type, name)) {
						isValid = false;
						Messages.outputMessage(getFileLocation(att), MessageBase.MSG3013,
								name, type);
					}					
				}
			}
			// Recursion runs for every attribute, reference or not, so references nested at any
			// depth are checked.
			isValid = isValid & verifyRefs(att);
		}
		return isValid;
	}
	
	/** 
	 * Scans the tree under the given implementation object attribute and
	 * verifies the object reference types. 
	 * @param iAtt - the implementation object attribute 
	 * @return Returns <code>true</code> if and only if the reference types 
	 * in the subtree under the given node are correct. 
	 */
	private boolean verifyRefTypes(Element iAtt) {
		boolean isValid = true;
		if (isRefIAtt(iAtt)) {
			// this is a reference type; verify that the object type matches the reference type name
			String objType = getIAttRefType(iAtt);
			// A reference attribute with no declared type is not reported.
			if (null != objType && null == getIObj(objType)) {
				isValid = false;
				Messages.outputMessage(MessageBase.MSG3012, objType);
			}
		}
		for (Object enumerator : getIAttEnumerators(iAtt)) {
			for (Element subIAtt : getContainedIAtts((Element) enumerator)) {
				isValid &= verifyRefTypes(subIAtt);
			}
		}
		return isValid;
	}
}
