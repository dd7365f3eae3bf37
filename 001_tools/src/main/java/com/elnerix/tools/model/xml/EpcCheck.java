package com.elnerix.tools.model.xml;

import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Check validity of EPC file
*
*/
public class EpcCheck implements EpcConstants, MessageBase 
{
	/**
	 * Created before the static CheckAttr fields below because CheckAttr is an inner class and
	 * needs an enclosing instance. With null EPD and EPC paths the constructor returns early, so
	 * this instance does no checking.
	 */
	private static EpcCheck myCheck = new EpcCheck(null, null, null, false);
	
	// EPD attributes multiplicity
	private static final int MULTIPLICITY_NONE =	0;			// no own count check
	private static final int MULTIPLICITY_MAY_ONE = 1;		// lower==0, upper==1
	private static final int MULTIPLICITY_MAY_MANY = 2;		// lower==0, upper!=1
	private static final int MULTIPLICITY_MUST_ONE = 3;		// lower!=0, upper==1
	private static final int MULTIPLICITY_MUST_MANY = 4;	// lower!=0, upper!=1
	
	// Attributes check methods
	private static final int CHECK_ANY_STRING = 0;	
	private static final int CHECK_DEST = 1;
	private static final int CHECK_EPD_REF = 2;
	private static final int CHECK_EPC_REF = 3;
	private static final int CHECK_VARIANT = 4;
	private static final int CHECK_NAME = 5;
	private static final int CHECK_VALUE = 6;
	private static final int CHECK_AR_PACKAGE = 7;
	
	private boolean version_2;
	
	private String epcFile;
	
	// reference definition tag name depends on version
	private String refParamName;
	
	// true - all OK till now
	private boolean no_errors;
	
	// top node of checked tree
	private CheckNode check_start;

	// global list of EPC references to check
	private Vector<EpcReference> ref_list;
	
	// global list of EPC objects paths
	private Vector<String> obj_list;

	// Class for ECP reference check data collecting
	private class EpcReference
	{
		Node epc_node; // current node
		String ref;    // reference
		
		// Constructor
		EpcReference(Node in_node, String in_ref)
		{
			epc_node = in_node;
			ref = in_ref;
		}
	}
	
	// Class attribute check description
	private class CheckAttr
	{
		String name;	// attribute name ("*" - value from text node)
		int check_method; // one of static CHECK_XXX methods above
		
		// Constructor
		CheckAttr(String in_name, int check_ref)
		{
			name = in_name;
			check_method = check_ref;
		}
	}
	
	// EPD description of one parameter type
	private class CheckNode
	{
		String name_def;	// element name or full container/parameter definition path
		int multi;			// attribute multiplicity
		int count;			// current count of node in check  process procedure
		Vector<CheckAttr> attrs; // attributes list
		Vector<String> enum_max_min_dest; // enumeration/max/min values, destination name
		Vector<CheckNode> children; // children list
		
		CheckNode(String in_name)
		{
			name_def = in_name;
			multi = MULTIPLICITY_MUST_ONE;
			count = 0;
			attrs = new Vector<CheckAttr>();
			enum_max_min_dest = new Vector<String>();
			children = new Vector<CheckNode>();
		}
		
		/** Calculate container (sub/references/values) multiplicity by its children
	     * Since the container's multiplicity is always (0..1), we have to calculate it
	     * using children's multiplicity var.
	     * May be done after full children creation.
		 */
		public void calcMultiplicity()
		{
			// The children of every child are examined. The result is MUST_ONE if any of them is
			// required (lower bound not 0), else MAY_ONE.
	    	multi = MULTIPLICITY_MAY_ONE; 
			for (CheckNode child : children)
			{
	        	for (CheckNode grandChild : child.children)
	        	{
	        		if(MULTIPLICITY_MUST_ONE == grandChild.multi || MULTIPLICITY_MUST_MANY == grandChild.multi)
	        		{
	        			multi = MULTIPLICITY_MUST_ONE;
	        			return;
	        		}
	        	}
			}
	     }
	}

	// Reference to EPD definition (parameter type)
	private class ParamDescr
	{
		String name;		// parameter name
		CheckNode check;	// Current parameter description to check
		
		ParamDescr(String in_name)
		{
			name = in_name;
			check = null;
		}
	}
	
	// Attributes descriptions
	static CheckAttr s_attrXmlns =  myCheck.new CheckAttr("xmlns", CHECK_ANY_STRING);
	static CheckAttr s_attrXmlnsXsi =  myCheck.new CheckAttr("xmlns:xsi", CHECK_ANY_STRING);
	static CheckAttr s_attrXsi =  myCheck.new CheckAttr("xsi:schemaLocation", CHECK_ANY_STRING);
	static CheckAttr s_attrDest =  myCheck.new CheckAttr("DEST", CHECK_DEST);
	static CheckAttr s_attrEpdRef =  myCheck.new CheckAttr("*", CHECK_EPD_REF);
	static CheckAttr s_attrVariant =  myCheck.new CheckAttr("*", CHECK_VARIANT);
	static CheckAttr s_attrName =  myCheck.new CheckAttr("*", CHECK_NAME);
	static CheckAttr s_attrValue =  myCheck.new CheckAttr("*", CHECK_VALUE);
	static CheckAttr s_attrEpcRef =  myCheck.new CheckAttr("*", CHECK_EPC_REF);
	static CheckAttr s_attrArPack =  myCheck.new CheckAttr("*", CHECK_AR_PACKAGE);
	
	/** Static check constructor
	 * @param schemaPath  path to schema file
	 * @param epdPath path to corresponding EPD
	 * @param epcFile path to EPC document
	 * @param in_version_2 true - version 2 format
	 */
	public EpcCheck(String schemaPath, String epdPath, String epcFile, boolean in_version_2)
	{
		version_2 = in_version_2;
		// The reference definition element is named differently in the version 2 format.
		refParamName = version_2 ? "REFERENCE-DEF" : "REFERENCE-PARAM-DEF";
		ref_list = new Vector<EpcReference>();
		obj_list = new Vector<String>();
		no_errors = true;
		
		// Load EPD if exists
		if(null == epdPath) 
		{
			// Static usage: neither EPD nor EPC is given, so nothing is loaded and the fields stay
			// empty.
			if(null == epcFile) return; // static usage
			no_errors = Messages.OutputMessage(msg3001, "undefined EPD file");
		}
		else
		{
			Document epdDoc = EpcXmlUtil.createDocFromFile(epdPath);
			if(null == epdDoc)
			{
				// Error output
				no_errors = Messages.OutputMessage(msg3001, epdPath);
			}
			
			try
			{
				File file = new File(epcFile);
				// The canonical path prefixes every message location.
				this.epcFile = file.getCanonicalPath();
				Document epcDoc = EpcXmlUtil.createDocFromFile(epcFile);
				if(null == epcDoc)
				{
					// Routes an unreadable EPC into the same msg3001 report as an I/O failure.
					throw new IOException("");
				}
	           
	            String schema = schemaCheck(schemaPath, epcFile);
	            if(schema != null)
	            {
	            	// Error output
	            	no_errors = Messages.OutputMessage(msg3003, schema);
	            }
	            
	            // Process EPC file
	            if(no_errors)
	            {
	            	// process main options
	            	no_errors = processEpdStart(epdDoc, epcDoc);
	            }
			}
			catch (IOException e)
			{
				no_errors = Messages.OutputMessage(msg3001, epcFile);
			} 
		}
	}
	
	/** Checking process is corrupted or no
	 * @return true if validity errors was detected
	 */
	public boolean isError()
	{
		// no_errors holds the return value of the last message call that assigned it.
		return (!no_errors); 
	}

	/** Process and interprete first branches of EPD
	 * @param epdDoc EPD source document
	 * @param epcDoc EPC document to check
	 * @return common result: true is EPC document is OK
	 */
	private boolean processEpdStart(Document epdDoc, Document epcDoc) 
	{
		// Backslash-separated path for getNodeByPath, starting at the root element.
		String modulePath = "AUTOSAR\\TOP-LEVEL-PACKAGES\\AR-PACKAGE\\ELEMENTS\\MODULE-DEF";
		Node moduleNode = EpcXmlUtil.getNodeByPath(epdDoc, modulePath);
		String moduleName = EpcXmlUtil.getNodeValue(moduleNode, "SHORT-NAME");
		Node containersNode = EpcXmlUtil.getNodeByName(moduleNode, "CONTAINERS");  
		CheckNode tempNode;
		
		// create an empty node
		check_start = new CheckNode("");
		// Root attributes. Each one listed that is absent from the document element is reported
		// with msg3000.
		check_start.attrs.add(s_attrXmlns);
		check_start.attrs.add(s_attrXmlnsXsi);

		CheckNode topLevelPackages = new CheckNode("TOP-LEVEL-PACKAGES");
		check_start.children.add(topLevelPackages);
		
		CheckNode arPackage = new CheckNode("AR-PACKAGE");
		topLevelPackages.children.add(arPackage);
		arPackage.attrs.add(s_attrArPack);
		arPackage.children.add(createShortNameCheck());
		
		CheckNode elements = new CheckNode("ELEMENTS");
		arPackage.children.add(elements);
		
		CheckNode moduleConfiguration = new CheckNode("MODULE-CONFIGURATION");
		elements.children.add(moduleConfiguration);

		// Definition paths start at the module, e.g. "/Os", and grow by one SHORT-NAME per
		// container level.
		String currentDef = "/" + moduleName;
		// in current specification the below elements must present
		moduleConfiguration.children.add(createShortNameCheck());
		moduleConfiguration.children.add(createDefinitionRefCheck(moduleNode.getNodeName()));
		// The version 2 format has no IMPLEMENTATION-CONFIG-VARIANT element.
		if(!version_2) // not used in version 2
		{
			tempNode = new CheckNode("IMPLEMENTATION-CONFIG-VARIANT");
			moduleConfiguration.children.add(tempNode);
			tempNode.attrs.add(s_attrVariant);
		}
		
		CheckNode containers = new CheckNode("CONTAINERS");
		moduleConfiguration.children.add(containers);
		
		String[] names = { "PARAM-CONF-CONTAINER-DEF"};
		Vector<Node> epdContainers = EpcXmlUtil.getNodesByNames(containersNode, names);
		
		CheckNode container = new CheckNode("CONTAINER");
		containers.children.add(container);
		// MULTIPLICITY_NONE makes the children (one per EPD container) be matched by
		// DEFINITION-REF and counted individually.
		container.multi = MULTIPLICITY_NONE; // present always
		
		// for CONTAINERS process EPD container's structures
		for (Node epdCont : epdContainers)
		{
			processEpdContainer(epdCont, container, currentDef);
		}
		
		// Create and check all children
		boolean result = epcCheckProcess(epcDoc.getDocumentElement(), check_start);
		
		// Additional part - check all EPC references (after main process)
		for (EpcReference ref : ref_list)
		{
			// list of Os objects in EPC file
			String path = createEpdPath(ref.ref);
			// References are resolved only against "/Os/<short name>" entries of top-level
			// containers.
			if(!obj_list.contains(path)) // EPC reference error
			{
				// &= keeps an earlier failure from being overwritten by a later result.
				result &= Messages.OutputMessage(epcFile + " " + EpcXmlUtil.getXPath(ref.epc_node),
						msg3012, path);
			}
		}
		return result;
	}

	/** Process one EPD container structure's part (including subcontainers) and create the corresponding EPC part
	 * @param epdNode Current CONTAINERS or SUBCONTAINERS node 
	 * @param parent Current parent node for create
	 * @param currentDef Parent definitionRef
	 */
	private void processEpdContainer(Node epdNode, CheckNode parent, String currentDef)
	{
		// Strings are immutable, so this extends only the local copy. Sibling containers still
		// start from the parent path, e.g. "/Os" becomes "/Os/<container>".
		currentDef += "/" + EpcXmlUtil.getNodeValue(epdNode, "SHORT-NAME");
		
		CheckNode containerDef = new CheckNode(currentDef);
		parent.children.add(containerDef);
		containerDef.multi = getMulti(epdNode);
		
		// in current specification the parts must present for any container
		containerDef.children.add(createShortNameCheck());
		containerDef.children.add(createDefinitionRefCheck(epdNode.getNodeName()));

		// PARAMETERS->ENUMERATION-NAME(XXX)-DEF-> VALUE
		Node params = EpcXmlUtil.getNodeByName(epdNode, "PARAMETERS");  
		if(null != params)
		{
			CheckNode parameterValues = new CheckNode("PARAMETER-VALUES");
			containerDef.children.add(parameterValues);
			processEpdParams(params, parameterValues, currentDef); 
			// Must run after processEpdParams, since it reads the children that call created.
			parameterValues.calcMultiplicity();
		}
		
		// REFERENCES->REFERENCE-NAME-DEF -> VALUE
		// may be absent for all containers
		Node refs = EpcXmlUtil.getNodeByName(epdNode, "REFERENCES");  
		if(null != refs) 
		{
			CheckNode referenceValues = new CheckNode("REFERENCE-VALUES");
			containerDef.children.add(referenceValues);
			processEpdRefs(refs, referenceValues, currentDef); 
			referenceValues.calcMultiplicity();
		}
		// SUB-CONTAINERS->PARAM-CONF-CONTAINER-DEF/CHOICE-CONTAINER-DEF
		// may be absent too
		Node subCont = EpcXmlUtil.getNodeByName(epdNode, "SUB-CONTAINERS");  
		if(null != subCont) 
		{
			CheckNode subContainers = new CheckNode("SUB-CONTAINERS");
			containerDef.children.add(subContainers);
			String[] contNames = { "CHOICE-CONTAINER-DEF", "PARAM-CONF-CONTAINER-DEF"};
			processEpdSubContainers(subCont, subContainers, currentDef, contNames);
			subContainers.calcMultiplicity();
		}
	}
	
	/** Process one PARAM-XXX-DEF list
	 * @param epdNode Current EPD parameter definitions' list
	 * @param parent Current parent parameter
	 * @param currentDef Parent definitionRef
	 */
	private void processEpdParams(Node epdNode, CheckNode parent, String currentDef)
	{
		// The map is built per call, so each container gets its own group nodes. A group node is
		// created on first use, so only parameter types present in the EPD appear.
		HashMap<String, ParamDescr> par_list = new HashMap<String, ParamDescr>();
		par_list.put("BOOLEAN-PARAM-DEF", new ParamDescr("BOOLEAN-VALUE"));
		par_list.put("ENUMERATION-PARAM-DEF", new ParamDescr("ENUMERATION-VALUE"));
		par_list.put("FLOAT-PARAM-DEF", new ParamDescr("FLOAT-VALUE"));
		par_list.put("FUNCTION-NAME-DEF", new ParamDescr("FUNCTION-NAME-VALUE"));
		par_list.put("INTEGER-PARAM-DEF", new ParamDescr("INTEGER-VALUE"));
		par_list.put("STRING-PARAM-DEF", new ParamDescr("STRING-VALUE"));
		
		String[] names = { "BOOLEAN-PARAM-DEF", "ENUMERATION-PARAM-DEF", "FLOAT-PARAM-DEF", "FUNCTION-NAME-DEF",
				"INTEGER-PARAM-DEF", "STRING-PARAM-DEF"};
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(epdNode, names);
		String parNodeName;
		
		for (Node node : epdNodes)
		{
			parNodeName = node.getNodeName();
			// The names array lists the same six keys as par_list.
			ParamDescr descr = par_list.get(parNodeName);
			
			if(null == descr.check)
			{
				descr.check = new  CheckNode(descr.name);
				parent.children.add(descr.check);
				descr.check.multi = MULTIPLICITY_NONE; // present always
			}
			
			String newDef = currentDef + "/" + EpcXmlUtil.getNodeValue(node, "SHORT-NAME");
			CheckNode paramDef = new CheckNode(newDef);
			descr.check.children.add(paramDef);
			paramDef.multi = getMulti(node);
		
			// children's registration
			paramDef.children.add(createDefinitionRefCheck(node.getNodeName()));
			
			CheckNode valueCheck = new CheckNode("VALUE");
			paramDef.children.add(valueCheck);
			valueCheck.attrs.add(s_attrValue);

			// max/min values for INTEGER/ FLOAT
			// order - max,min - as in checkValue() method
			if(parNodeName.equals("INTEGER-PARAM-DEF") || parNodeName.equals("FLOAT-PARAM-DEF"))
			{
				Node maxNode = EpcXmlUtil.getNodeByName(node, "MAX");
				valueCheck.enum_max_min_dest.add(maxNode != null ? maxNode.getTextContent() : "");
				Node minNode = EpcXmlUtil.getNodeByName(node, "MIN");
				valueCheck.enum_max_min_dest.add(minNode != null ? minNode.getTextContent() : "");
			} 

			// list of literal values in case of ENUMERATION-PARAM-DEF
			Node literalsNode = EpcXmlUtil.getNodeByName(node, "LITERALS");
			if(null != literalsNode)
			{
				String[] enumNames = {"ENUMERATION-LITERAL-DEF"};
				Vector<Node> enumNodes = EpcXmlUtil.getNodesByNames(literalsNode, enumNames);
				for(Node enumNode : enumNodes )
				{
					valueCheck.enum_max_min_dest.add(EpcXmlUtil.getNodeValue(enumNode, "SHORT-NAME"));
				}
			}
		}
		
		// not implemented:
		// REGEX / DESC{"L-*"}->TEXT for parameters and containers 
	}
	
	/** Process one REFERENCE-XXX list
	 * @param epdNode Current EPD reference definitions' list
	 * @param parent Current parent parameter
	 * @param currentDef Parent definitionRef
	 */
	private void processEpdRefs(Node epdNode, CheckNode parent, String currentDef)
	{
		CheckNode ref = new CheckNode("REFERENCE-VALUE");
		parent.children.add(ref);
		ref.multi = MULTIPLICITY_NONE;	// always present
		
		String[] names = { refParamName};
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(epdNode, names);
		
		for (Node node : epdNodes)
		{
			String newDef = currentDef + "/" + EpcXmlUtil.getNodeValue(node, "SHORT-NAME");
			CheckNode refDef = new CheckNode(newDef);
			ref.children.add(refDef);
			refDef.multi = getMulti(node);
		
			// children's registration
			refDef.children.add(createDefinitionRefCheck(node.getNodeName()));
			
			CheckNode refVal = new CheckNode("VALUE-REF");
			refDef.children.add(refVal);
			// The DEST attribute is required only in the version 1 format.
			if(!version_2) refVal.attrs.add(s_attrDest); // not used in version 2
			refVal.attrs.add(s_attrEpcRef);
			// Index 0 is the expected DEST value of VALUE-REF, compared by CHECK_DEST.
			refVal.enum_max_min_dest.add("CONTAINER");
		}
	}

	/** Process one SUB-CONTAINERS branch
	 * @param epdNode Current EPD subcontainer definitions' list
	 * @param parent Current parent parameter
	 * @param currentDef Parent definitionRef
	 */
	private void processEpdSubContainers(Node epdNode, CheckNode parent, String currentDef, String[] names)
	{
		CheckNode choices = new CheckNode("CONTAINER");
		parent.children.add(choices);
		choices.multi = MULTIPLICITY_NONE;	// always present
		
		Vector<Node> contNodes = EpcXmlUtil.getNodesByNames(epdNode, names);
		
		for (Node cont : contNodes)
		{
			// In case of CHOICES EPD structure is more complex
			Node epdChoices = EpcXmlUtil.getNodeByName(cont, "CHOICES");
			if(null != epdChoices)
			{
				// create CONTAINER
				String chioceName = currentDef + "/" + EpcXmlUtil.getNodeValue(cont, "SHORT-NAME");
				CheckNode choicesDef = new CheckNode(chioceName);
				choices.children.add(choicesDef);
				choicesDef.multi = getMulti(cont);
				
				// in current specification the below elements must present
				choicesDef.children.add(createShortNameCheck());
				choicesDef.children.add(createDefinitionRefCheck(cont.getNodeName()));

				// SUB-CONTAINER->PARAM-CONF-CONTAINER-DEF
				CheckNode subContainers = new CheckNode("SUB-CONTAINERS");
				choicesDef.children.add(subContainers);
				String[] oneName = { "PARAM-CONF-CONTAINER-DEF"};
				processEpdSubContainers(epdChoices, subContainers, chioceName, oneName);
				subContainers.calcMultiplicity();
				// A container with CHOICES is fully handled above, and its sub-containers are
				// limited to PARAM-CONF-CONTAINER-DEF. It must not also pass through
				// processEpdContainer.
				continue;
			}
			// named CONTAINER
			processEpdContainer(cont, choices, currentDef);
		}
	}

	
	
	/** Detect max EPC enumeration for current node
	 * @param node Current Node
	 * @return max EPC multiplicity index
	 */
	private int getMulti(Node node)
	{
		// Only the exact strings "0" and "1" are recognised. For example, lower "0" and upper "1"
		// give MAY_ONE, while lower "1" and upper "*" give MUST_MANY. Any other lower value counts
		// as required.
		int multi;
		String lowMulti = EpcXmlUtil.getNodeValue(node, "LOWER-MULTIPLICITY");
		String upperMulti = EpcXmlUtil.getNodeValue(node, "UPPER-MULTIPLICITY");
		if(lowMulti.equals("0"))
		{
			multi = upperMulti.equals("1") ? MULTIPLICITY_MAY_ONE : MULTIPLICITY_MAY_MANY; 
		}
		else
		{
			multi = upperMulti.equals("1") ? MULTIPLICITY_MUST_ONE : MULTIPLICITY_MUST_MANY; 
		}
		return multi;
	}

	/** Create a new SHORT-NAME checking child node for current CheckNode
	 * @return new SHORT-NAME node
	 */
	private CheckNode createShortNameCheck()
	{
		CheckNode newCheck = new  CheckNode("SHORT-NAME");
		newCheck.attrs.add(s_attrName);
		return newCheck;
	}

	/** Create a new DEFINITION-REF checking child node for current CheckNode
	 * @param dest DEST attribute value
	 * @return new DEFINITION-REF node
	 */
	private CheckNode createDefinitionRefCheck(String dest)
	{
		CheckNode newCheck = new  CheckNode("DEFINITION-REF");
		if(!version_2) newCheck.attrs.add(s_attrDest); // not used in version 2
		newCheck.attrs.add(s_attrEpdRef);
		// Index 0 holds the expected DEST value, the EPD element name, compared by CHECK_DEST.
		newCheck.enum_max_min_dest.add(dest);
		return newCheck;
	}

	/** Check method on the base of method CheckNose structure
	 * @param epcNode EPC base node if search
	 * @param checkDef checking EPC/EPD description
	 * @return error/success flag
	 */
	private boolean epcCheckProcess(Node epcNode, CheckNode checkDef)
	{
		boolean myResult = true;
		boolean childResult = true;
		String def;
		String textValue;
		
		// clean all up the node structure
		counterClean(checkDef);
		
		Vector<Node> nodes = new Vector<Node>();
		if(0 == checkDef.name_def.length()) // only for root node
		{
			nodes.add(epcNode);
		}
		else
		{
			String[] names = {checkDef.name_def};
			nodes = EpcXmlUtil.getNodesByNames(epcNode, names);
		}
		
		for(Node node : nodes)
		{
			String loc = epcFile + " " +  EpcXmlUtil.getXPath(node);
			boolean processArPack = true;
            def = EpcXmlUtil.getNodeValue(node, "DEFINITION-REF");  	
            if(null != def) def = createEpdPath(def);
            textValue = node.getTextContent().trim();

            // Detect checking single child node by definitionRef
            CheckNode data = checkDef.multi == MULTIPLICITY_NONE ? getDataByDef(checkDef.children, def) : checkDef;
			
	        if(null != data) // found in EPD definitions
	        {
	        	for(int i=0; i < checkDef.attrs.size(); i++)
				{
					CheckAttr attrCheck = checkDef.attrs.get(i);
					
					String value;
					// "*" means the trimmed text content of the node stands in for the attribute
					// value.
					if(attrCheck.name.equals("*"))	value = textValue;
					else
					{
						Node attr = node.getAttributes().getNamedItem(attrCheck.name);
						if(null ==attr) // attribute is absent
						{
							// A missing attribute is reported and its value check is skipped, but
							// the remaining attributes are still checked.
							myResult &= Messages.OutputMessage(loc, msg3000, attrCheck.name);
							continue;
						}
						value = attr.getTextContent().trim();
					}
					
					// detect check procedure for current node
					switch(attrCheck.check_method)
					{
					case CHECK_DEST: // check DEST= of destination type
						if(!(data.enum_max_min_dest.get(0)).equals(value))
						{
							myResult &= Messages.OutputMessage(loc, msg3021, "");
						}
                        break;
					case CHECK_EPD_REF: // no check required
                        break;
					case CHECK_EPC_REF: // collect for the check after main process
						ref_list.add(new EpcReference(node, value));
                        break;
					case CHECK_NAME: // check identifier
						if(!ModelBase.isID(value))
						{
							myResult &= Messages.OutputMessage(loc, msg3022, value);
						}
						// collecting long names below /Os
						if(epcNode.getParentNode().getNodeName().equals("CONTAINERS"))
	                	{
							String objName = "/Os/" + value;
		                	// obj_list spans the whole file, so the same top-level container name
		                	// twice is reported on the second occurrence.
		                	if(obj_list.contains(objName)) // error, double object name
		                	{
		                		myResult &= Messages.OutputMessage(loc, msg3010, objName,"(or instance)");
		                	}
		                	else
		                	{
		                		obj_list.add(objName);
		                	}
	                	}
						break;
					case CHECK_VARIANT: // check !pre-compile! variant only
						if(!value.equals("VARIANT-PRE-COMPILE"))
						{
							myResult &= Messages.OutputMessage(loc, msg3021, "");
						}
                        break;
					case CHECK_AR_PACKAGE: // check AR-PACKAGES content in relation to the current module
						String moduleDefPath = "ELEMENTS\\MODULE-CONFIGURATION\\DEFINITION-REF";
						Node moduleDef = EpcXmlUtil.getNodeByPath(node, moduleDefPath);
						// An AR-PACKAGE is counted and descended into only when its module
						// DEFINITION-REF resolves to "/Os". Other packages are neither checked nor
						// counted, so a file with no such package fails the MUST_ONE count.
						processArPack = false;
						if(null != moduleDef)
						{
							// only the /Os module is processed
							String defValue = createEpdPath(moduleDef.getTextContent());
							processArPack = defValue.equals("/Os");
						}
						break;
					case CHECK_VALUE:
						MessageBase.Msg res = checkValue(node, checkDef, value);
						if(res != null)
						{
							myResult &= Messages.OutputMessage(loc, res, value);
						}
						break;
					default: // never
						break;
					}
				}
	            if(processArPack)
	            {
		            // increase count for node
		            data.count++;
		            
		            // recursive child nodes process
		            if(myResult)
		            {
			            for(int j=0; j < data.children.size(); j++)
			       	     {
			            	childResult &= epcCheckProcess(node, data.children.get(j));
			       	     }
		            }
	            }
	        }
	        else
	        {
	        	// def is null here when the node has no DEFINITION-REF.
	        	myResult &= Messages.OutputMessage(loc, msg3000, def);
	        }
		}
		
		// Counts are checked on each grouped description for MULTIPLICITY_NONE nodes, otherwise on
		// the node itself.
		Vector<CheckNode> for_counts;
		if(checkDef.multi == MULTIPLICITY_NONE)
		{
			for_counts = checkDef.children;
		}
		else
		{
			for_counts = new Vector<CheckNode>();
			for_counts.add(checkDef);
		}

		String locMain = epcFile + " " +  EpcXmlUtil.getXPath(epcNode);
		for(CheckNode one_count : for_counts)
		{
			switch(one_count.multi)
			{
			case MULTIPLICITY_MAY_ONE: // upper==1
				if(one_count.count >1)  // more than 1
				{
					myResult &= Messages.OutputMessage(locMain, msg3014, one_count.name_def);
				}
				break;
			case  MULTIPLICITY_MUST_ONE: // must be always 1
				if(one_count.count != 1)  // != 1
				{
					// With MUST_ONE, a missing node gives msg3014 and a repeated one gives
					// msg3011. MAY_ONE reports repeats with msg3014.
					myResult &= Messages.OutputMessage(locMain, (one_count.count == 0 ? msg3014 : msg3011), one_count.name_def);
				}
				break;
			case MULTIPLICITY_MUST_MANY: // at least 1
				if(one_count.count == 0)  // not found
				{
					myResult &= Messages.OutputMessage(locMain, msg3014, one_count.name_def);
				}
				break;
			default: // No more checking required
				break;
			}
		}
		
		return (myResult && childResult); 
	}
	
	/** Detect single node on the base of its EPD definitionRef value
	 * @param list list of children to check
	 * @param def definitionRef value to detect in list
	 * @return detected child by following definitionRef value, null if not found
	 */
	private CheckNode getDataByDef(Vector<CheckNode> list, String def)
	{
		for(CheckNode data : list)
		{
			 // def may be null. equals(null) is false, so nothing matches.
			 if((data.name_def != null) && (data.name_def.equals(def))) return data;
		}
		return null;
	}
	
	/** Detect node's value correctness on the base of EPD data
	 * @param parent current checking VALUE node
	 * @param checkDef description of checking EPD value
	 * @param value current node value string
	 * @return null if the node is OK, else Messge base error
	 */
	private MessageBase.Msg checkValue(Node parent, CheckNode checkDef, String value)
	{
		MessageBase.Msg res;
		MessageBase.Msg setCorrect = msg3021; // Incorrect value
		try
		{
			// parent is the VALUE element, so the value type comes from its enclosing element,
			// e.g. INTEGER-VALUE.
			String parName = parent.getParentNode().getNodeName(); // value type
			if(parName.equals("BOOLEAN-VALUE"))
			{
				res = setCorrect;
				if(value.equals("true") || value.equals("false")) res = null;
			}
			else if(parName.equals("ENUMERATION-VALUE"))
			{
				// For enumerations enum_max_min_dest holds only the literal SHORT-NAMEs, because
				// MAX/MIN are added only for INTEGER and FLOAT.
				res = checkDef.enum_max_min_dest.contains(value)? null : msg3028;
			}
			else if(parName.equals("FLOAT-VALUE"))
			{
				// Non-numeric text throws NumberFormatException, which the catch maps to msg3022.
				// Text beyond float range such as "1e40" parses to infinity and is rejected here
				// too, as is "NaN".
				float floatVal = Float.parseFloat(value); // exception or something else
				if(Float.NEGATIVE_INFINITY == floatVal || Float.POSITIVE_INFINITY == floatVal ||
						Float.isNaN(floatVal))
				{
					res = msg3022;
				}
				else
				{
					res = null; // Default - OK
					String floatMax = checkDef.enum_max_min_dest.get(0);
					if(floatMax != null && floatMax.length() > 0)
					{
						// A malformed EPD bound also throws NumberFormatException, and it is
						// reported against the checked value as msg3022.
						float maxFloat = Float.valueOf(floatMax);
						// Bounds are inclusive: a value equal to max or min passes.
						if(maxFloat < floatVal) res = setCorrect;
					}

					String floatMin = checkDef.enum_max_min_dest.get(1);
					if(floatMin != null && floatMin.length() > 0)
					{
						float minFloat = Float.valueOf(floatMin);
						if(minFloat > floatVal) res = setCorrect;
					}
				}
			}
			else if(parName.equals("FUNCTION-NAME-VALUE"))
			{
				res = ModelBase.isID(value)? null : msg3022;
			}
			else if(parName.equals("INTEGER-VALUE"))
			{
				// Only NumberFormatException is caught below. Any other exception from the
				// conversion propagates to the caller.
				BigInteger val = EpcXmlUtil.convert0xInFloatInteger(value); // can throws exception
				res = null; // Default - OK
				String intMax = checkDef.enum_max_min_dest.get(0);
				if(intMax != null && intMax.length() > 0)
				{
					BigInteger max = EpcXmlUtil.convert0xInFloatInteger(intMax);
					// BigInteger.compareTo returns exactly -1, 0 or 1, so -1 means max < val. For
					// example, max 255 and value 256 is reported, while 255 passes because the
					// bound is inclusive.
					if(-1 == max.compareTo(val)) res = setCorrect;
				}

				String intMin = checkDef.enum_max_min_dest.get(1);
				if(intMin != null && intMin.length() > 0)
				{
					BigInteger min = EpcXmlUtil.convert0xInFloatInteger(intMin);
					// 1 means min > val. For example, min 0 and value -1 is reported.
					if(1 == min.compareTo(val)) res = setCorrect;
				}
			}
			else res = null;  // STRING-VALUE has no limitation
		}
		catch (java.lang.NumberFormatException e)
		{
			res = msg3022;
		}
		return res;
	}

	/** Clean all counters in checking tree
	 * @param parent Current node of checking tree
	 */
	private void counterClean(CheckNode parent)
	{
        // Reset is recursive over the whole subtree, children first.
        for(CheckNode child : parent.children) 
        {
        	counterClean(child);
        }
        parent.count = 0;
 	}
	
	/** EPC document schema validation according to needed XML Schema
	 * @param epcSchema path to EPC schema file
	 * @param docToCheck link to docToCheck
	 * @return error message or null
	 */
	private String schemaCheck(String epcSchema, String docToCheck)
	{
        try
        {
        	// The W3C XML Schema language URI, the same value as
        	// XMLConstants.W3C_XML_SCHEMA_NS_URI.
        	SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        	File schemaLocation = new File(epcSchema);
        	Schema schema = factory.newSchema(schemaLocation);
        	Validator validator = schema.newValidator();
        	// no external DTDs or entities in the checked document
        	validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        	Source source = new StreamSource(docToCheck);
        	validator.validate(source);
        	return null;
        }
        catch (Exception ex)
        {
        	String res = ex.getMessage();
        	// Some exceptions carry no message, so a fixed text keeps the result non-null on
        	// failure.
        	return res != null ? res : "wrong XML Schema file"; 
        }
	}

	
	/** Parse string and create validator check XPath on the base of definitionRef value
	 * @param epd_ref EPD definitionRef value
	 * @return XPath string without missed AUTOSAR and TOP-LEVEL-PACKAGES elements
	 */
	private String createEpdPath(String epd_ref)
	{
		// split() drops trailing empty strings. For example, "/AUTOSAR/Os" gives ["", "AUTOSAR",
		// "Os"], and parts from index 2 to the last are passed on.
		String[] parts = epd_ref.split("/");
		// create XPath - removed module and two top attributes
		String path = "";
		// With two parts or fewer (e.g. "/Os" gives ["", "Os"]) the result is "", which matches no
		// definition.
		if(parts.length > 2) // more-less correct definitionRef
		{
			 path = EpcXmlUtil.createPathFromParts(parts, 2, parts.length - 1);
		}
		return path; 
	}
}
