package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.model.interf.ExtendedModelAPI;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;

import java.math.BigInteger;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * Extension of the <code>ParserModel</code>
 *
 */

public class ExtendedModel extends ParserModel implements ExtendedModelAPI {

	/**
	 * BigInteger predicate class used for filtering. 
	 */
	private abstract class BigIntegerFilter {
		/**
		 *  BigInteger instance used for filtering.
		 */
		protected BigInteger _bi;
		
		/**
		 * Constructor.
		 * 
		 * @param s string object
		 */
		public BigIntegerFilter( String s) {
			
			// The threshold is parsed once here, so every accept call compares against the same
			// value.
			if ( null == s ) throw new IllegalArgumentException(); 
						
			_bi = ModelUtil.parseBigInteger(s);
		}
		
		/**
		 * Predicate function.
		 * 
		 * @param bi BigInteger value
		 * @return true if the predicate is satisfied
		 */
		public abstract boolean accept( BigInteger bi);
	} /* BigIntegerFilter */

	/**
	 * Constructor
	 */
	public ExtendedModel() {
	}
	
	/**
	 * Filters the given vector of elements. It leaves only the elements which have
	 * contained attributes with given path. The following example shows what does the 
	 * path string mean. The relative path "FOO.BAR" points containing attribute
	 * "FOO" and contained attribute "BAR" within. 
	 * 
	 * @param atts vector of elements
	 * @param relPath relative path of contained attribute
	 * @return filtered vector
	 */
	@Override
	public Vector<Element> filterObjsWithExistingOrCreateableAtt( Vector<Element> atts, String relPath) {
		
		// The lookup below runs with creation enabled. An element whose attribute is missing but
		// has a definition default gets that attribute added, so this filter can change the model.
		if ( null == atts || null == relPath ) throw new IllegalArgumentException();
		
		Vector<Element> vc = new Vector<Element>();
		
		for ( Element el : atts ) {
			
			String val = getFirstValueOrDefForContainedAttWithRelPath(el, relPath);
			
			// An element is kept when the path holds a value or its definition supplies a default.
			// That is why it counts as "createable".
			if ( null != val ) vc.add(el);
		}
		
		return vc;
	}
	
	/**
	 * Returns vector of elements for given element. These elements represents attributes containing (or
	 * directly containing) contained attribute. Path of contained attribute is given by the parameter
	 * <code>relPath</code>. If the requested elements can not be found and the parameter
	 * <code>create</code> is set to <code>true</code>, we try to fill the returned vector with the
	 * created elements. If the parameter <code>create</code> won't work (it means the attribute
	 * definition is not available), we try to fill the result Vector with the created elements 
	 * using default value defined by the parameter <code>values</code>. If the parameter 
	 * <code>reportNotFound</code> is set to true, not found (not created) attribute is printed out. 
	 * 
	 * @param el element
	 * @param relPath relative path of contained attribute
	 * @param create true if the elements shall be added to the model if does not exist
	 * @param reportNotFound true if the warning shall be reported for not existing attribute
	 * @param createWithDefValues true if the attributes shall be created using default value
	 * @param values array of default values
	 * @return result vector
	 */
	@Override
	public Vector<Element> getContainedAttsByRelPath( Element el, String relPath, boolean create, boolean reportNotFound, boolean createWithDefValues, Object ... values ) {

		if ( null == el || null == relPath || relPath.isEmpty() ) throw new IllegalArgumentException();
		
		Vector<Element> atts = null;
		
		// split takes a regex, so the dot is escaped. "FOO.BAR" gives ["FOO", "BAR"], one nesting
		// level per component. Trailing empty components are dropped by split.
		String[] pathArray = relPath.split("\\.");
			
		// Explicit values are used only when there is exactly one per path component. For "A.B"
		// with values ("1", "2"), A gets "1" and B gets "2". With any other count, created
		// attributes get "".
		boolean useDefValue = createWithDefValues && values.length == pathArray.length;
		
		// try to access attributes given by relative path
		// each path component represents separate nested level in model hierarchy 
		for ( int i = 0; i < pathArray.length; i++ ) {
			String attNam = pathArray[i];
			// Only the first match at each level is descended into (see the end of the loop).
			// Same-named siblings at intermediate levels are not searched.
			atts = getContainedAttsByName( el, attNam);
			
			//
			// model attribute not found attribute and we need to add it to the model
			//

			if ( atts.isEmpty() && create ) {
				// try to find attribute definition
				Element iCont = getImplForAttCont(el);
				Element iAtt = null;
				
				if ( null != iCont ) iAtt = getFirstContainedIAttByName( iCont, attNam);
								
				// attribute definition available, create attribute using also its default value
				Element att = null;
				
				String defVal = null;
				if ( null != iAtt ) defVal = getIAttDefVal(iAtt);
				
				// A definition default always wins over the caller's values. Those are used only
				// when no definition default exists.
				if ( null != defVal ) {
					
					att = createAtt(el, new SymbolInfo(attNam,null), defVal, true);

				//
				// attribute definition not found, so add empty attribute according to the
				// given default value
				//					
				} else {
					// The warning is issued only when no definition default exists, even if an
					// attribute is then created from values.
					if ( reportNotFound ) 
						Messages.outputMessage(MessageBase.MSG9002, attNam);
										
					if ( createWithDefValues ) {			
						String defValStr = null;
						
						// values[i] belongs to path component i, so the index must follow the
						// loop.
						if ( useDefValue) 
							defValStr = values[i].toString();
						else 
							defValStr = "";
							
						if ( null != defValStr ) {
							// A document is needed to create the element; without one the model is
							// not usable here.
							if ( null == getDocument() ) throw new IllegalStateException();
						
							att = getDocument().createElement("attribute");
							att.setAttribute("name", attNam );
							
							// The new element is registered in both the info map and the id map,
							// as link() does. This makes it reachable like any parsed element. Its
							// impl is iAtt, which may be null here.
							int attId = getNextId();
							
							mapElemInfo(att,new ElemInfo(iAtt, el, null, attId));
							mapIdElem(attId , att);		
							
							setAttValue( att, defValStr);
							
							// The value is set before the element is attached under the current
							// level.
							el.appendChild(att);							
						}						
					}
				}
				
				// att stays null when there is neither a definition default nor
				// createWithDefValues. The level then stays empty and the walk stops below.
				if ( null != att )
					atts.add(att);
			}

			// A missing level ends the walk, and the result is an empty vector rather than null.
			if ( atts.isEmpty() ) break;
						
			// The next component is resolved inside the first element found at this level.
			el = atts.get(0);
		}
		
		assert null != atts;
		
		return atts;
	}

	/**
	 * Returns value of contained attribute for the given parent element. If the value can not
	 * be found (attribute is not directly or subsequently contained within the given element), 
	 * default value is returned. The contained attribute nesting is given by the parameter
	 * <code>relPath</code>.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @param defVal default value
	 * @return BigInteger instance representing the value
	 */
	@Override
	public BigInteger getContainedAttValue( Element el, String relPath, BigInteger defVal) {

		if ( null == el || null == relPath || null == defVal ) throw new IllegalArgumentException();
		
		BigInteger bi = defVal;
		
		// The lookup can create attributes that have definition defaults, as in the filter above.
		String val = getFirstValueOrDefForContainedAttWithRelPath(el, relPath);
				
		if ( null != val ) {
			try {
				bi = ModelUtil.parseBigInteger(val);			
			} catch (NumberFormatException ex ) {
				// An unparsable value is treated like a missing one and yields defVal.
				bi = defVal;
			}
		} 
		
		return bi;
	}

	/**
	 * Returns value of contained attribute for the given parent element. If the value can not
	 * be found (attribute is not directly or subsequently contained within the given element), 
	 * default value is returned. The contained attribute nesting is given by the parameter
	 * <code>relPath</code>.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @param defVal default value
	 * @return <code>long</code> value
	 */
	@Override
	public long getContainedAttValue( Element el, String relPath, long defVal) {
		
		BigInteger bDefVal = new BigInteger(new Long(defVal).toString());
		BigInteger bi = getContainedAttValue( el, relPath, bDefVal);
		
		// longValue keeps only the low 64 bits. A stored value of 2^64+5 comes back as 5.
		return bi.longValue();	
	}

	/**
	 * Returns element (attribute) for the given element. This attribute is directly
	 * or subsequently contained element for the given element.
	 * Contained attribute nesting is given by the parameter <code>relPath</code>.
	 * If the parameter <code>create</code> is set to <code>true</code>, 
	 * we try to create the attribute if it does not exist.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @param create true if the elements shall be added to the model if does not exist
	 * @return attribute element or null if the attribute does not exist
	 */
	@Override
	@SuppressWarnings("boxing")
	public Element getFirstAttByRelPath(Element el, String relPath, boolean create) {
		
		if ( null == el || null == relPath || relPath.isEmpty() ) throw new IllegalArgumentException();
		
		Element att = null;
		
		// create is passed both as the create flag and as createWithDefValues, with no values. A
		// missing attribute without a definition default is therefore created with "" and
		// reported.
		Vector<Element> aVc = getContainedAttsByRelPath(el, relPath, create, true, create);
		
		if ( !aVc.isEmpty() ) 
				 att = aVc.get(0);
		
		return att;		
	}
	
	/**
	 * Returns string value of contained attribute for the given parent element. 
	 * Contained attribute is nested as <code>relPath</code> parameter says.
	 * If the value can not be found because the attribute is not directly or 
	 * subsequently contained within the given element, default value is returned.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @return attribute value or null if the attribute does not exist
	 */
	@Override
	public String getFirstValueOrDefForContainedAttWithRelPath(Element el, String relPath) {

		if ( null == el || null == relPath || relPath.isEmpty() ) throw new IllegalArgumentException();
		
		String val = null;
		
		Vector<String> aVc = getValuesOrDefForContainedAttWithRelPath(el, relPath);
		
		if (!aVc.isEmpty())
			val = aVc.get(0);
		
		return val;
	}
	
	/**
	 * Returns object given by the attribute value. Attribute has to be directly or 
	 * subsequently contained for the given element. Attribute nesting is given 
	 * by the parameter <code>relPath</code>.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @return <code>Element</code> object if found, otherwise null
	 */
	@Override
	public Element getObjByAttValue( Element el, String relPath) {
		
		if ( null == el || null == relPath ) throw new IllegalArgumentException();
		
		String val = getFirstValueOrDefForContainedAttWithRelPath(el, relPath);
		
		// The attribute value is taken as the name of another object.
		return ( null == val ) ? null : getObjByName(val);
	}

	/**
	 * Returns vector of elements given by the attribute values. Attributes have to be directly or 
	 * subsequently contained for the given element. Attribute nesting is given 
	 * by the parameter <code>relPath</code>.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @return result vector
	 */
	@Override
	public Vector<Element> getObjsByAttValues( Element el, String relPath) {
		if ( null == el || null == relPath ) throw new IllegalArgumentException();
		
		Vector<Element> oVc = new Vector<Element>();
		
		Vector<String> vals = getValuesOrDefForContainedAttWithRelPath(el, relPath);

		for ( String val : vals ) {
			Element o = getObjByName(val);
			// Values that name no object are skipped without a message.
			if ( null != o ) oVc.add(o);
		}

		return oVc;
	}
	
	/**
	 * Returns objects with given object type and attribute value 
	 * for relative path (see <code>getObjsByTypeWithAttValue</code> method).
	 * 
	 * @param objType object type
	 * @param relPath relative path (dot separated components)
	 * @param val attribute value
	 * @return vector of objects matched conditions
	 */
	@Override
	public Vector<Element> getObjsByTypeAndAttValue( String objType, String relPath, BigInteger val) {

		if ( null == objType || null == relPath || null == val ) throw new IllegalArgumentException();
				
		// Matching below is by string equality against the decimal text. A value stored in another
		// spelling of the same number does not match.
		return getObjsByTypeWithAttValue( objType, relPath, val.toString());
	}
	
	/**
	 * Returns objects with given object type and attribute value 
	 * for relative path. Contained attribute on the given relative path
	 * is required to have the given value. Returned objects have object
	 * type as declared by the given <code>objType</code> parameter. 
	 * 
	 * @param objType object type
	 * @param relPath relative path (dot separated components)
	 * @param val attribute value
	 * @return vector of objects matched conditions
	 */
	@Override
 	public Vector<Element> getObjsByTypeWithAttValue( String objType, String relPath, String val) {		
		if ( null == objType || null == relPath || null == val ) throw new IllegalArgumentException();
		
		Vector<Element> vs = new Vector<Element>();
		
		for ( Element el : getObjsByType( objType)) {
			Vector<String> attVals = getValuesOrDefForContainedAttWithRelPath(el, relPath);

			// An object matches when any one of its values equals val.
			if ( attVals.contains(val)) vs.add(el);		
		}

		return vs;
	}
	
	/**
	 * Returns objects with given object type and attribute value 
	 * for relative path. Contained attribute on the given relative path
	 * is required to have the value which is greater or equal to the 
	 * given value. Returned objects have object type as declared by 
	 * the given <code>objType</code> parameter. 
	 * 
	 * @param objType object type
	 * @param relPath relative path (dot separated components)
	 * @param val attribute value
	 * @return vector of objects matched conditions
	 */
	@Override
	public Vector<Element> getObjsByTypeAndAttValueGE(	String objType, String relPath, String val) {
		
		if ( null == objType || null == relPath || null == val ) throw new IllegalArgumentException();
		
		// compare integers here
		BigIntegerFilter filter = new BigIntegerFilter(val) {
			@Override
			public boolean accept( BigInteger bi) {
				// Numeric comparison: the object's value must be at least the threshold.
				return bi.compareTo(_bi) >= 0; 
			}
		}; // BigIntegerFilter

		return getObjsWithValueFilter( objType, relPath, val, filter);
	}	
	
	/**
	 * Returns objects with given object type and attribute value 
	 * for relative path. Contained attribute on the given relative path
	 * is required to have the value which is greater to the 
	 * given value. Returned objects have object type as declared by 
	 * the given <code>objType</code> parameter. 
	 * 
	 * @param objType object type
	 * @param relPath relative path (dot separated components)
	 * @param val attribute value
	 * @return vector of objects matched conditions
	 */
	@Override
	public Vector<Element> getObjsByTypeAndAttValueGT( String objType, String relPath, String val) {
		
		if ( null == objType || null == relPath || null == val ) throw new IllegalArgumentException();
		
		// compare integers here
		BigIntegerFilter filter = new BigIntegerFilter(val) {
			@Override
			public boolean accept( BigInteger bi) {
				// Strictly greater than the threshold.
				return bi.compareTo(_bi) > 0; 
			}
		}; // BigIntegerFilter

		return getObjsWithValueFilter( objType, relPath, val, filter);
	}

	/**
	 * Returns objects with given object type having the given relative path exists
	 * or can be created.
	 * Contained attribute on the given relative path has to exist or it has to
	 * exist definition from which it is possible take the default value. 
	 * 
	 * @param objType object type
	 * @param relPath relative path (dot separated components)
	 * @return vector of objects with existing or "createable" attribute
	 */
	@Override
	public Vector<Element> getObjsWithExistingOrCreateableAtt( String objType, String relPath) {
		if ( null == objType || null == relPath ) throw new IllegalArgumentException();
		
		Vector<Element> vc = new Vector<Element>();
		
		Vector<Element> objVc = getObjsByType(objType);
		
		for ( Element el : objVc  ) {
			String val = getFirstValueOrDefForContainedAttWithRelPath(el, relPath);
			
			if ( null != val )  
				vc.add(el);					
		}
		
		return vc;
	}

		/**
		 * Helper function which finds objects with given object type and matching
		 * filter condition given by the parameter <code>filter</code>.
		 * Elements have to contain contained attribute, its relative path is
		 * given by the parameter <code>relPath</code>, attribute value has to match
		 * given predicate. If the value matches predicate, corresponding element is
		 * added to the result vector. Result vector is then returned to the caller.
		 * Predicates implement basic integral checks (equal, less than, more than, 
		 * etc.)
		 * 
		 * For complex attributes returns the value held by the first nested leaf attribute.
		 * 
		 * @param objType object type
		 * @param relPath relative path
		 * @param defVal value the filter compares against (only checked for null here)
		 * @param filter predicate using to check attribute value
		 * @return vector of objects whose attribute value matches the filter
		 */
		private Vector<Element> getObjsWithValueFilter( String objType, String relPath, String defVal, BigIntegerFilter filter) {

			// defVal is only checked for null; the comparison value lives in the filter.
			if ( null == objType || null == relPath || null == defVal || null == filter ) throw new IllegalArgumentException();
			
			Vector<Element> vc = new Vector<Element>();
			
			Vector<Element> objVc = getObjsByType(objType);
			
			for ( Element o : objVc ) {
				
				// Only the first value (or the definition default) is tested.
				String val = getFirstValueOrDefForContainedAttWithRelPath(o, relPath);

				// Objects without a value are skipped rather than compared.
				if ( null == val ) continue;
				
				try {
					BigInteger m = ModelUtil.parseBigInteger( val );
					
					if ( filter.accept(m))
						vc.add(o);	
				} catch (NumberFormatException e) {			
				}				
			}
			
			return vc;
	}
		
	/**
	 * Returns values for contained attribute for the given parent element. 
	 * Contained attribute is nested as <code>relPath</code> parameter says.
	 * If the value can not be found because the attribute is not directly or 
	 * subsequently contained within the given element, default value is returned.
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components)
	 * @return result vector with (default) values
	 */
	@Override
	public Vector<String> getValuesOrDefForContainedAttWithRelPath(	Element el, String relPath) {

		if ( null == el || null == relPath || relPath.isEmpty() ) throw new IllegalArgumentException();
		
		Vector<String> valVc = new Vector<String>();
	
		// Creation is on, but without reporting and without default values. Only attributes whose
		// definition supplies a default are added, so reading may still add elements.
		Vector<Element> atts = getContainedAttsByRelPath( el, relPath, true, false, false);
		
		for ( Element att : atts ) {
			String val = BaseModel.getAttValue(att);
			
			if ( null != val ) valVc.add(val);
		}
			
		Element iCont = getImplForAttCont(el);
		
		if ( valVc.isEmpty() && null != iCont ) {
			// The whole relPath, dots included, is passed as the name of a definition in el's own
			// implementation container.
			Element iAtt = getFirstContainedIAttByName(iCont, relPath);
				
			if ( null != iAtt ) {
				String defVal = getIAttDefVal(iAtt);
					
				if ( null != defVal ) valVc.add(defVal);
			}					
		}
		
		return valVc;
	}
	
	/**
	 * Makes association between DOM elements and internal
	 * model API (to make faster element element access 
	 * using key-value pairs).
	 * 
	 * @param el <code>Element</code> object
	 */
	private void link( Element el) {
		if ( null == el ) throw new IllegalArgumentException();
		
		String nam = el.getNodeName();
		
		ElemInfo ei = getElemInfoMapping(el);
		
		// An existing mapping is reused and updated rather than replaced.
		if ( null == ei ) ei = new ElemInfo();
				
		if ( nam.equals( "object")) {
			// Objects take their implementation from their type, and their container is the
			// application definition.
			String typ = BaseModel.getObjType(el);
						
			// implementation element
			ei.setImpl(getIObj(typ));
			ei.setCont(getAppDef());
			
		} else if ( nam.equals( "attribute")) {
			
			ei.setCont( (Element) el.getParentNode());
									
			// implementation attribute container - either object or attribute implementation
			Element at = getFirstContainedIAttByName(getImplForAttCont(ei.getCont()), BaseModel.getAttName(el));
			
			ei.setImpl(at);			
		}
		
		// Every visited element gets a fresh id, even one that already had mapping info.
		int olId = getNextId();
		
		ei.setId(olId);
		
		mapElemInfo( el, ei);
		mapIdElem( olId, el);
				
		NodeList nodes = el.getChildNodes();
		
		// Depth first, so a parent gets its id and mapping before its children. This matters
		// because a child's implementation lookup reads the parent's mapping.
		for ( int i=0; i< nodes.getLength(); i++ ) {
			if ( nodes.item(i)  instanceof Element ) {
				link((Element) nodes.item(i));
			}
		}
	}	

	/**
	 * Builds API-DOM element association keys in the lookup table
	 * mapping arrays. 
	 */
	@Override
	public void linkAppDef() {
		
		if ( null == getAppDef()) throw new IllegalStateException();		
		
		// The maps and the id counter are reset before linking. Calling this again rebuilds all
		// ids from scratch.
		initElemInfoMap();
		
		initIdMap();
		
		initIDs();
		
		for ( Element el : getObjs())
			link(el);	
	}	
	
	/**
	 * Sets value of contained attribute for the given element.
	 * Nested contained attribute is defined by the parameter
	 * <code>relPath</code>. 
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components) 
	 * @param newVal new attribute value
	 * @return result of the attribute set operation
	 */
	@Override
	public boolean setContainedAttValue(Element el, String relPath, BigInteger newVal) {

		if ( null == el || null == relPath || null == newVal ) throw new IllegalArgumentException();
		
		return setContainedAttValue( el, relPath, newVal.toString());
	}

	/**
	 * Sets value of contained attribute for the given element.
	 * Nested contained attribute is defined by the parameter
	 * <code>relPath</code>. 
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components) 
	 * @param newVal new attribute value
	 * @return result of the attribute set operation
	 */
	@Override
	public boolean setContainedAttValue( Element el, String relPath, long newVal) {

		if ( null == el || null == relPath ) throw new IllegalArgumentException();

		// The long is stored as its decimal text.
		return setContainedAttValue( el, relPath, new Long(newVal).toString());
	}

	/**
	 * Sets value of contained attribute for the given element.
	 * Nested contained attribute is defined by the parameter
	 * <code>relPath</code>. 
	 * 
	 * @param el <code>Element</code> object
	 * @param relPath relative path (dot separated components) 
	 * @param newVal new attribute value
	 * @return result of the attribute set operation
	 * @throws IllegalStateException when the attribute does not exist
	 * and can not be created
	 */
	@Override
	public boolean setContainedAttValue( Element el, String relPath, String newVal) {

		if ( null == el || null == relPath || null == newVal) throw new IllegalArgumentException();
		
		boolean create = true;
		
		// Missing path levels are created. Those without a definition default get "" and a
		// warning.
		Element att = getFirstAttByRelPath( el, relPath, create);
			
		// Reached only when a level could not be created at all.
		if ( null == att ) throw new IllegalStateException();
			
		return setAttValue( att, newVal);
	}	

}
