package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.interf.IOModelAPI;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcToOil;
import com.elnerix.tools.sysgen.parsers.oil.OilException;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;
import com.elnerix.tools.sysgen.parsers.oil.parser.OilParser;
import com.elnerix.tools.sysgen.parsers.oil.parser.preproc.Preprocessor;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * 
 * This class is responsible for input/output operations with configuration files
 *
 */
public class IOModel extends ValidateableModel implements IOModelAPI {
	/**
	 * Output templates. Object header with indent "\t", type "X" and name "y" gives "\tX y", EOL,
	 * "\t{".
	 */
	private static final String OIL_VER_TMPL = "OIL_VERSION\t=\t\"3.0\";" ;
	private static final String INCL_DIR_TMPL = "#include \"%s\"" ;
	private static final String APP_DEF_START_TMPL = "CPU %s%s{" ;
	private static final String APP_DEF_END_TMPL = "};" ;
	private static final String APP_OBJ_START_TMPL = "%s%s %s%s%s{" ;
	private static final String APP_OBJ_END_TMPL = "%s};" ;
	private static final String APP_ATT_START_TMPL = "%s%s = %s" ;
	private static final String APP_COMPOUND_ATT_START_TMPL = "%s%s{%s" ;
	private static final String APP_COMPOUND_ATT_END_TMPL = "%s}" ;
	private static final String APP_ATT_END_TMPL = ";" ;
	
	/**
	 * Formats attribute element in OIL format.
	 * 
	 * @param el element
	 * @param ind indentation level
	 * @return <code>String</code> variable holding formatted attribute
	 */
	@SuppressWarnings("boxing")
	private StringBuffer formatAtt(Element el, int ind) {
		
		String indent = getIndent(ind);
		StringBuffer sb = new StringBuffer();
				
		// output attribute header
		sb.append( String.format(APP_ATT_START_TMPL,indent, BaseModel.getAttName(el), getQuotedAttValue(el)));

		List<Element> cAtts = getContainedAtts(el);
		
		if ( !cAtts.isEmpty()) {
			sb.append(String.format(APP_COMPOUND_ATT_START_TMPL, Messages.EOL, indent, Messages.EOL));
			
			for ( Element att : cAtts )
				sb.append( formatAtt( att, ind+1) + Messages.EOL);
			
			sb.append( String.format( APP_COMPOUND_ATT_END_TMPL, indent));			
		}
		
		sb.append( APP_ATT_END_TMPL);			
		
		return sb;
	}
	
	/**
	 * Formats object element in OIL format.
	 * 
	 * @param el element
	 * @param ind indentation level
	 * @return <code>String</code> variable holding formatted object
	 */
	@SuppressWarnings("boxing")
	private StringBuffer formatObj(Element el, int ind) {
		
		String indent = getIndent(ind);
		StringBuffer sb = new StringBuffer();		
		
		sb.append( String.format(APP_OBJ_START_TMPL, indent, BaseModel.getObjType(el), BaseModel.getObjName(el), Messages.EOL, indent) + Messages.EOL);

		for ( Element att : getContainedAtts(el) )
			sb.append ( formatAtt( att, ind+1) + Messages.EOL);
		
		sb.append( String.format( APP_OBJ_END_TMPL, indent));			
		
		return sb;
	}	

	/**
	 * Prints all application definition attributes and objects to given stream
	 * 
	 * @param ps stream used for printing 
	 * @throws SysgenException on any error which occurs during printing
	 */
	@Override
	public void printOil( PrintStream ps) throws SysgenException {
		
		StringBuffer sb = new StringBuffer();
		
		// innerSb is the same buffer as sb, so the objects land after the CPU header in one text.
		StringBuffer innerSb = sb;
		
		sb.append(OIL_VER_TMPL + Messages.EOL);
		
		// get name of the included oin file
		String incPath = SysgenProperties.getInstance().getProperty(PropertyName.OIN_LOCATION,true);
		
		// The include line is required. Failing here prints nothing, because output is only
		// written at the end.
		if ( null == incPath ) throw new SysgenException( MessageBase.MSG3244);
			
		// Only the file name is written; "dir/name.oin" becomes "name.oin".
		incPath = new File(incPath).getName();
		
		sb.append( String.format(INCL_DIR_TMPL, incPath) + Messages.EOL);

		sb.append( String.format(APP_DEF_START_TMPL, getAppDefName(), Messages.EOL) + Messages.EOL);
		
		for ( Element obj : getObjs())			
			innerSb.append( formatObj( obj, 1) + Messages.EOL);
			
		innerSb.append( APP_DEF_END_TMPL + Messages.EOL);

		// The whole text is built first and printed in one call.
		ps.print(sb);
		ps.flush();
	}

	/**
	 * Helper function. Builds indentation string according
	 * parameter <code>ind</code> (number of indentation steps).
	 * 
	 * @param ind number of indentation steps
	 * @return string used for indentation
	 */
    private static final String getIndent( int ind) {
        
    	StringBuffer sb = new StringBuffer();
		
		for ( int i = 0; i < ind; i++ )
			sb.append("\t");
		
		return sb.toString();
    }

	/**
	 * Helper function. Returns formatted attribute value
	 * (in quotes if the attribute has string value).
	 * 
	 * @param el element
	 * @return formatted attribute value
	 */
    private String getQuotedAttValue(Element el) {

    	String val = BaseModel.getAttValue(el);
    	
    	// Only string-typed attributes are quoted; other values are written as stored.
    	if ( BaseModel.getIAttType( getImpl(el)) == AttType.ATT_STRING )
    		val = "\"" + val + "\"";
    	
		return val;
	}

    /**
	 * Method validates and reads data from given file.
	 *  
	 * @param dFile file with configuration data
	 * @param defines vector of macro defines
	 * @return true in case of succesfull validation and model population
	 */
	@Override
	public boolean readConfFile( File dFile, Vector<String> defines ) {
		if ( null == dFile || null == defines ) throw new IllegalArgumentException();
		
		boolean ret = true;
		
		try {
			 // The document must exist before either reader fills it. If it cannot be created,
			 // reading is skipped.
			 initializeDocument();

		} catch (ModelException e) {
			ret &= false;
			
			Messages.outputMessage(e.getMsg(),e.getMsgArgs());		
		}
		
		if ( ret ) {	
			try {
				// The format is chosen by content check, not by the caller. Only the XML path
				// needs the OIL root element set up first.
				if ( XmlUtil.isXmlFile( dFile)) {
					initializeOilElement();

					ret &= readXml( dFile, defines);
					
				} else
					ret &= readOil( dFile, defines);
				
			} catch (SysgenException e) {

		    	Messages.outputMessage(e.getMsg(), e.getMsgArgs());
				
		    	ret &= false;
			}
		}
		
		return ret;		
	}
	

	/**
	 * Method validates and reads data from given file
	 * 
	 * @param dFile file with configuration data
	 * @param defines vector of macro defines
	 * @return true in case of succesfull validation and model population
	 */

	private boolean readOil( File dFile, Vector<String> defines ) {
		
		if ( null == dFile || null == defines ) throw new IllegalArgumentException();
		
		boolean ret = true;
				
		try {
			// do preprocessing and parsing of oil file
			Preprocessor prep = new Preprocessor( dFile.getAbsolutePath(), defines);
			
			OilParser op = new OilParser( prep, this);
			
			op.parse();
			
		} catch ( OilException ex ) {
			
			ret &= false;
			
			Messages.outputMessage(ex.getFileLocation(), ex.getMsg(), ex.getMsgArgs());
			
		} catch ( SysgenException ex ) {
			
			ret &= false;

			Messages.outputMessage(ex);
						
		} catch ( Exception ex ) {
			
			// Any other failure also fails the read, but without a message.
			ret &= false;
		}
			
		if ( ret ) {
			// validate the model
			
			// use default name
			if ( null == getAppDef()) 
				createAppDef(new SymbolInfo("app", null));
			
			// Validation runs only after a successful parse.
			ret &= validate();
			
		}		    	
			
		return ret;
	}

	/**
	 * Method validates and reads XML data from given file
	 * 
	 * @param dFile file with configuration data
	 * @param defines vector of macro defines
	 * @return true in case of succesfull validation and model population
	 */	
	private boolean readXml( File dFile, Vector<String> defines) {
		
		if ( null == dFile || null == defines ) throw new IllegalArgumentException();
		
		boolean ret = true;
				
		try {
			// initialize EPC2OIL relationships
			ret &= EpcToOil.readEpc( dFile, defines, this);				
									
		} catch(  SysgenException ex ) {	    		
    		ret &= false;
    		
    		// An empty location is passed when the exception carries none.
    		Messages.outputMessage( ex.getLoc() != null ? ex.getLoc().getXmlPath() : "",  ex.getMsg(), ex.getMsgArgs());
    	}	
    	
		if ( ret ) {
			// fill the rest of the model connections and validate the model
			linkAppDef();

			ret &= validate();
		}
		
		return ret;
	}
	
	/**
	 * Saves the model to the disk as XML document.
	 * @param oFile target file
	 */
	@Override
	public void save( File oFile) {
		if ( null == oFile ) throw new IllegalArgumentException();
		
		TransformerFactory tfactory = TransformerFactory.newInstance();
		
		// Sets a four-space indent for nested elements.
		tfactory.setAttribute("indent-number", "4");
		
		try {
			Transformer tform = tfactory.newTransformer();
			
			tform.setOutputProperty(OutputKeys.INDENT, "yes");
			tform.setOutputProperty(OutputKeys.STANDALONE,"no");
			
			FileOutputStream fos = new FileOutputStream( oFile);
		
			try {
				// The writer encodes as UTF-8, which matches the default encoding the transformer
				// declares.
				tform.transform( new DOMSource( getDocument()), new StreamResult( new OutputStreamWriter( fos, "utf-8")));
			} finally {
				fos.close();
			}
			
		} catch (Exception e) {		
			// Errors are reported, not thrown, so callers cannot tell whether the save succeeded.
			Messages.outputMessage( MessageBase.MSG3004, e.getMessage());
		}
	}

}
