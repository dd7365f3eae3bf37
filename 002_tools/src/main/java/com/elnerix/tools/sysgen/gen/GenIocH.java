package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Generate IOC header file.
 */
public class GenIocH extends GenOsFile
{
   private static final String DATA_REF            = "DataRef";

   private static final String IOC_HEADER_FILE     = "IOC header file";
   /**
    * Backslash continuation that ends every line inside a multi-line generated #define.
    */
   private static final String MACRO_LINE          = "   \\";
   private static final String INDENTATION         = "    ";

   private static final Def    IOC_H               = new Def("IOC_H", null);

   private static final Def STD_START_VAR          = new Def("OS_START_SEC_VAR_UNSPECIFIED", null);
   private static final Def STD_STOP_VAR           = new Def("OS_STOP_SEC_VAR_UNSPECIFIED", null);

   private String           indentation;

   /**
    * Filled by assignIndexes before any generator reads it.
    */
   private final HashMap<Element, Integer> indexIoc = new HashMap<>();

   /**
    * Types of data defintions in IOC structure.
    */
   private enum IocStructDataType
   {
      /**
       * ONLY_NAME produces _DataType, ONLY_REF produces _DataRef, and NAME_OR_REF produces
       * _DataParams.
       */
      ONLY_NAME, ONLY_REF, NAME_OR_REF
   };

   /**
    * Type of IOC macro function.
    */
   private enum IocMacroType
   {
      CHECK_READ_WRITE, BUFFERED_WRITE, QUEUED_WRITE, BUFFERED_READ, QUEUED_READ
   };

   /**
    * Types of IOC operations.
    */
   private enum IocOperation
   {
      CHECK_READ_ACCESS, CHECK_WRITE_ACCESS, WRITE_DATA, READ_DATA
   }

   /**
    * Define IOC type.
    */
   private enum IocGroupType
   {
      BUFFERED_CROSS_CORE, BUFFERED_NON_CROSS_CORE, QUEUED_CROSS_CORE, QUEUED_NON_CROSS_CORE
   };

   /**
    * Constructor.
    * 
    * @param model Software model.
    */
   public GenIocH(final CachedModel model)
   {
      super(model);

      fileDesc = IOC_HEADER_FILE;
   }

   private void gen_IocEmptyQueue(final PrintWriter output, final Element ioc, final int index)
   {
      String name = BaseModel.getObjName(ioc);
      Def macro = new Def("IocEmptyQueue_" + name + "()", null);

      String methodType = oilModel.isAcrossIoc(ioc) ? "Across" : "";
      // For example, IocEmptyQueue_X() on a non-cross-core IOC with index 3 expands to
      // OSIocEmptyQueue(3).
      String value = "OSIocEmptyQueue" + methodType + "(" + index + ")";
      Writer.define(output, macro.setValue(value));
   }

   private void gen_IocRead(final PrintWriter output, final Element ioc, final int index, final String prefix)
   {
      String name = BaseModel.getObjName(ioc);
      String methodName = prefix + "_" + name;
      String methodType = oilModel.isAcrossIoc(ioc) ? "Across" : "";
      // For example, IocRead_X(DataRef) on cross-core IOC X with index 2 expands to
      // OSIocReadAcross(2, DataRef cast to OSBYTEPTR).
      String value = "OS" + prefix + methodType + "(" + index + ", " + DataType.OSBYTEPTR.castToType(DATA_REF) + ")";
      Writer.define(output, new Def(methodName + "(" + DATA_REF + ")", null).setValue(value));
   }

   private void gen_IocWrite(final PrintWriter output, final Element ioc, final int index, final String prefix)
   {
      // With zero senders the loop below runs empty, and the IOC gets no write definition at all.
      Vector<Element> senders = BaseModel.getContainedAttsByName(ioc, "SENDER");
      // If there is only one sender, do not append sender_id to the method name
      if (senders.size() == 1)
      {
         // Only one sender
         genWriteDef(output, ioc, index, prefix, senders.elementAt(0), "");
      }
      else
      {
         // More than one sender. Append sender_id to the method name
         for (Element sender : senders)
         {
            // For example, SENDER_ID 2 on IOC X with prefix IocWrite yields IocWrite_X_2.
            String senderId = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sender, "SENDER_ID");
            genWriteDef(output, ioc, index, prefix, sender, "_" + senderId);
         }
      }
   }

   @Override
   protected void generateOsFile(final PrintWriter output)
   {
      // Include guard; closed by the endif at the end of this method.
      Writer.ifndef(output, IOC_H);
      Writer.define(output, IOC_H);

      Vector<Element> ioc = oilModel.getIocs();

      // Put IOC objects into pre-defined vectors based on sync feature and data
      // type
      Vector<Element> bufferedAcrossCore = new Vector<Element>();
      Vector<Element> bufferedNonCrossCore = new Vector<Element>();
      Vector<Element> queuedAcrossCore = new Vector<Element>();
      Vector<Element> queuedNonCrossCore = new Vector<Element>();
      Vector<Element> bufferedUnstruct = new Vector<Element>();
      Vector<Element> queuedUnstruct = new Vector<Element>();
      Vector<Element> bufferedStruct = new Vector<Element>();
      Vector<Element> queuedStruct = new Vector<Element>();
      for (Element e : ioc)
      {
         boolean isCrossCore = oilModel.isAcrossIoc(e);
         // A missing or zero BUFFER_LENGTH makes the IOC buffered ('LastIsBest'); any other length
         // makes it queued.
         boolean isSync = oilModel.getContainedAttValue(e, "BUFFER_LENGTH", 0L) == 0L;
         // If IOC only contains one element, then it is unstructured
         boolean isUnStruct = oilModel.getContainedAttsByRelPath(e, "DATA_PROPERTIES", false, false, false).size() <= 1;
         // Zero or one data property counts as unstructured. Such IOCs get plain read/write
         // macros, not structures or group functions.
         if (!isUnStruct)
         {
            // Structured IOC
            if (isSync)
            {
               // Synchronous IOC
               bufferedStruct.add(e);
               if (isCrossCore)
               {
                  bufferedAcrossCore.add(e);
               }
               else
               {
                  bufferedNonCrossCore.add(e);
               }
            }
            else
            {
               // Queued IOC
               queuedStruct.add(e);
               if (isCrossCore)
               {
                  queuedAcrossCore.add(e);
               }
               else
               {
                  queuedNonCrossCore.add(e);
               }
            }
         }
         else
         {
            // Unstructured IOC
            if (isSync)
            {
               // Synchronous IOC
               bufferedUnstruct.add(e);
            }
            else
            {
               // Queued IOC
               queuedUnstruct.add(e);
            }
         }        
      }

      // Assign index to IOC elements
      int index = 0;
      // Indexes run contiguously from 0 in this order: buffered unstructured, buffered structured,
      // queued unstructured, queued structured. With two, one, one and one objects the groups get
      // 0-1, 2, 3 and 4. They become the commId case labels and the first argument of every
      // generated OS call, so they must be assigned before any generator below looks them up.
      index = assignIndexes(index, bufferedUnstruct);
      index = assignIndexes(index, bufferedStruct);
      index = assignIndexes(index, queuedUnstruct);
      index = assignIndexes(index, queuedStruct);

      Writer.rem(output, "'LastIsBest'");

      //IOC read and write for synchronous and unstructured data
      genIocReadWrite(output, bufferedUnstruct, "IocRead", "IocWrite", false);

      Writer.rem(output, "Queued");

      //IOC receive and send for queued and unstructured data
      genIocReadWrite(output, queuedUnstruct, "IocReceive", "IocSend", true);
      
      
      // Separates the unstructured definitions from the group macros.
      Writer.println(output, "");

      // generate IOC macros
      // The macros depend on if IOC objects exist, sync feature and data type
      if (bufferedNonCrossCore.size() > 0)
      {
         genIocMacroDependsOnSc(output, IocGroupType.BUFFERED_NON_CROSS_CORE, IocOperation.CHECK_READ_ACCESS, false, bufferedNonCrossCore);
         genIocMacroDependsOnSc(output, IocGroupType.BUFFERED_NON_CROSS_CORE, IocOperation.CHECK_WRITE_ACCESS, false, bufferedNonCrossCore);

         genIocMacro(output, IocGroupType.BUFFERED_NON_CROSS_CORE, IocOperation.WRITE_DATA, false, bufferedNonCrossCore);
         genIocMacro(output, IocGroupType.BUFFERED_NON_CROSS_CORE, IocOperation.READ_DATA, false, bufferedNonCrossCore);
      }
      if (bufferedAcrossCore.size() > 0)
      {
         genIocMacroDependsOnSc(output, IocGroupType.BUFFERED_CROSS_CORE, IocOperation.CHECK_READ_ACCESS, false, bufferedAcrossCore);
         genIocMacroDependsOnSc(output, IocGroupType.BUFFERED_CROSS_CORE, IocOperation.CHECK_WRITE_ACCESS, false, bufferedAcrossCore);

         genIocMacro(output, IocGroupType.BUFFERED_CROSS_CORE, IocOperation.WRITE_DATA, false, bufferedAcrossCore);
         genIocMacro(output, IocGroupType.BUFFERED_CROSS_CORE, IocOperation.READ_DATA, false, bufferedAcrossCore);
      }

      // Queued groups pass needBuffer only to the data macros, so only those take a dataBuffer
      // parameter.
      if (queuedNonCrossCore.size() > 0)
      {
         genIocMacroDependsOnSc(output, IocGroupType.QUEUED_NON_CROSS_CORE, IocOperation.CHECK_READ_ACCESS, false, queuedNonCrossCore);
         genIocMacroDependsOnSc(output, IocGroupType.QUEUED_NON_CROSS_CORE, IocOperation.CHECK_WRITE_ACCESS, false, queuedNonCrossCore);
         genIocMacro(output, IocGroupType.QUEUED_NON_CROSS_CORE, IocOperation.WRITE_DATA, true, queuedNonCrossCore);
         genIocMacro(output, IocGroupType.QUEUED_NON_CROSS_CORE, IocOperation.READ_DATA, true, queuedNonCrossCore);
      }
      if (queuedAcrossCore.size() > 0)
      {
         genIocMacroDependsOnSc(output, IocGroupType.QUEUED_CROSS_CORE, IocOperation.CHECK_READ_ACCESS, false, queuedAcrossCore);
         genIocMacroDependsOnSc(output, IocGroupType.QUEUED_CROSS_CORE, IocOperation.CHECK_WRITE_ACCESS, false, queuedAcrossCore);
         genIocMacro(output, IocGroupType.QUEUED_CROSS_CORE, IocOperation.WRITE_DATA, true, queuedAcrossCore);
         genIocMacro(output, IocGroupType.QUEUED_CROSS_CORE, IocOperation.READ_DATA, true, queuedAcrossCore);
      }

      // generate IOC structures
      ioc.clear();
      ioc.addAll(bufferedNonCrossCore);
      ioc.addAll(bufferedAcrossCore);
      ioc.addAll(queuedNonCrossCore);
      ioc.addAll(queuedAcrossCore);
      // Each structured IOC gets three typedefs: _DataType, _DataParams and _DataRef. They precede
      // the extern buffers and inline functions that use them.
      for (Element e : ioc)
      {
         genIocStructure(output, e, IocStructDataType.ONLY_NAME);
         genIocStructure(output, e, IocStructDataType.NAME_OR_REF);
         genIocStructure(output, e, IocStructDataType.ONLY_REF);
      }

      // Variables are declared after data type definition
      ioc.clear();
      ioc.addAll(bufferedNonCrossCore);
      ioc.addAll(bufferedAcrossCore);
      // Non-cross-core buffers share one standard variable section, opened lazily. Each cross-core
      // buffer gets its own non-cacheable section, and any open standard section is closed first.
      // This keeps sections from ever nesting, whatever the order of the elements.
      boolean inMemSection = false;
      for (Element e : ioc)
      {
         boolean isCrossCore = oilModel.isAcrossIoc(e);
         if (!isCrossCore && !inMemSection)
         {
            Writer.define(output, STD_START_VAR);
            GenMemMapH.genOsSection(output);
            inMemSection = true;
         }

         String name = BaseModel.getObjName(e);
         if (isCrossCore)
         {
            if (inMemSection)
            {
               Writer.define(output, STD_STOP_VAR);
               GenMemMapH.genOsSection(output);
               inMemSection = false;
            }
            // Put IOC object variable in non-cacheable memory section
            Writer.define(output, new Def("OS_NONCACHEABLE_START_SEC_VAR_UNSPECIFIED", null));
            GenMemMapH.genOsSection(output);
            // For the Diab compiler, each cross-core buffer is also placed in its own named data
            // section OsIocBuffer_<name>.
            Writer.if_defined(output, new Def("OSDIABPPC", null));
            Writer.pragma(output, "use_section DATA OsIocBuffer_" + name + ";");
            Writer.newLine(output);
            Writer.endif(output);
         }
         // For example, "extern OSNONCACHE OS_X_DataType OsIocBuffer_X;". Only buffered structured
         // IOCs get a buffer variable here.
         Writer.println(output, "extern" + (isCrossCore ? " OSNONCACHE " : " ") + "OS_" + name + "_DataType OsIocBuffer_" + name + ";");
         if (isCrossCore)
         {
            Writer.newLine(output);
            Writer.define(output, new Def("OS_NONCACHEABLE_STOP_SEC_VAR_UNSPECIFIED", null));
            GenMemMapH.genOsSection(output);
         }
      }
      // Closes the standard section if the last variable left it open.
      if (inMemSection)
      {
         Writer.define(output, STD_STOP_VAR);
         GenMemMapH.genOsSection(output);
         inMemSection = false;
      }

      // generate inline group functions for structured IOC objects
      for (Element e : bufferedNonCrossCore)
      {
         genInlineGroupFunc(output, e, "Write", "", "");
         genInlineGroupFunc(output, e, "Read", "Ref", "");
      }
      for (Element e : bufferedAcrossCore)
      {
         genInlineGroupFunc(output, e, "Write", "", "Across");
         genInlineGroupFunc(output, e, "Read", "Ref", "Across");
      }
      for (Element e : queuedNonCrossCore)
      {
         genInlineGroupFunc(output, e, "Send", "", "");
         genInlineGroupFunc(output, e, "Receive", "Ref", "");
      }
      for (Element e : queuedAcrossCore)
      {
         genInlineGroupFunc(output, e, "Send", "", "Across");
         genInlineGroupFunc(output, e, "Receive", "Ref", "Across");
      }

      Writer.endif(output);
   }

   /**
    * Assign indexes for IOC elements grouped by IOC group type.
    * 
    * @param index Start index.
    * @param groupElements
    * @return Next index.
    */
   private int assignIndexes(int index, Vector<Element> groupElements)
   {
      for (Element e : groupElements)
      {
         indexIoc.put(e, new Integer(index));
         index++;
      }
      return index;
   }

   /**
    * Generate sub-functions up to IOC groups based on its type.
    * 
    * @param output Output writer.
    * @param groupType IOC type.
    * @param operType IOC operation type.
    * @param needBuffer Does macro function need IOC buffer parameter.
    * @param groupElements List of IOC elements.
    */
   private void genIocMacroDependsOnSc(final PrintWriter output, final IocGroupType groupType, final IocOperation operType,
                                       final boolean needBuffer, final Vector<Element> groupElements)
   {
      // Without multicore support, both check macros are emitted with no body, so they expand to
      // nothing.
      if (!oilModel.isMPAllowed())
      {
         String groupMacro = getIocGroupMarcoName(groupType, operType);
         genIocMacroStart(output, groupMacro, needBuffer, true);
      }
      else
      {
         Vector<Element> elements = groupElements;
         // For read access sub-function, keep only IOC objects that have a
         // data property of reference attribute
         if (IocOperation.CHECK_READ_ACCESS == operType)
         {
            elements = new Vector<Element>();
            for (Element e : groupElements)
            {
               boolean hasRefAtt = false;
               for (Element contained : oilModel.getContainedAttsByRelPath(e, "DATA_PROPERTIES", false, false, false))
               {
                  if (oilModel.getFirstValueOrDefForContainedAttWithRelPath(contained, "DataTypeProperty").equals("REFERENCE"))
                  {
                     hasRefAtt = true;
                     break;
                  }
               }
               if (hasRefAtt)
               {
                  elements.add(e);
               }
            }
         }
         genIocMacro(output, groupType, operType, needBuffer, elements);
      }
   }

   /**
    * Generate sub-functions up to IOC groups based on its type.
    * 
    * @param output Output writer.
    * @param groupType IOC type.
    * @param operType IOC operation type.
    * @param needBuffer Does macro function need IOC buffer parameter.
    * @param groupElements List of IOC elements.
    */
   private void genIocMacro(final PrintWriter output, final IocGroupType groupType, final IocOperation operType, final boolean needBuffer,
                            final Vector<Element> groupElements)
   {
      // An empty group still gets the macro defined, with no body.
      if (0 == groupElements.size())
      {
         String groupMacro = getIocGroupMarcoName(groupType, operType);
         genIocMacroStart(output, groupMacro, needBuffer, true);
      }
      else
      {
         String groupMacro = getIocGroupMarcoName(groupType, operType);
         genIocMacroStart(output, groupMacro, needBuffer, false);
         // indentation is a shared field that the data generators read. It is reset here so that
         // an earlier macro cannot leave it deeper.
         indentation = INDENTATION;
         // With a single object, commId goes unused and the body runs unconditionally.
         if (1 == groupElements.size())
         {
            // No need to generate switch statements for one IOC object
            genIocMacroData(output, groupType, operType, groupElements.get(0));
         }
         else
         {
            // Generate switch statements for more than one IOC objects
            Writer.println(output, indentation + "switch(commId)" + MACRO_LINE);
            Writer.println(output, indentation + "{" + MACRO_LINE);
            Iterator<Element> it = groupElements.iterator();
            while (it.hasNext())
            {
               Element e = it.next();
               // Generate sub-function for a IOC object
               if (null != e)
               {
                  int index = indexIoc.get(e).intValue();
                  Writer.println(output, indentation + "case " + index + ":" + MACRO_LINE);
                  // The case body is indented one level deeper; the level is reset after the
                  // break.
                  indentation += INDENTATION;
                  genIocMacroData(output, groupType, operType, e);
                  Writer.println(output, indentation + "break;" + MACRO_LINE);
                  indentation = INDENTATION;
               }
            }
            Writer.println(output, indentation + "}" + MACRO_LINE);
         }        
         // The closing brace carries no continuation, which ends the multi-line #define.
         Writer.println(output, "}");
      }
   }

   /**
    * Get the string of IOC group macro function name.
    * 
    * @param groupType IOC type.
    * @param operType IOC operation type.
    * @return String of IOC group macro function name.
    */
   private String getIocGroupMarcoName(final IocGroupType groupType, final IocOperation operType)
   {
      String iocMacro = "";
      // Anything else, i.e. QUEUED_NON_CROSS_CORE, gets QUEUECOMM.
      switch (groupType)
      {
      case BUFFERED_CROSS_CORE:
         iocMacro = "BUFFERACROSSCOMM";
         break;
      case BUFFERED_NON_CROSS_CORE:
         iocMacro = "BUFFERCOMM";
         break;
      case QUEUED_CROSS_CORE:
         iocMacro = "QUEUEACROSSCOMM";
         break;
      default:
         iocMacro = "QUEUECOMM";
         break;
      }

      // For example, BUFFERED_CROSS_CORE with WRITE_DATA gives OSIOCBUFFERACROSSCOMM_WRITEDATA.
      iocMacro = "OSIOC" + iocMacro + "_" + getIocMarcoName(operType);
      return iocMacro;
   }

   /**
    * Get the string of IOC macro function name.
    * 
    * @param operType IOC operation type.
    * @return String of IOC macro function name.
    */
   private String getIocMarcoName(final IocOperation operType)
   {
      String iocMacro = "";
      switch (operType)
      {
      case CHECK_READ_ACCESS:
         iocMacro = "CHECKREADACCESS";
         break;
      case CHECK_WRITE_ACCESS:
         iocMacro = "CHECKWRITEACCESS";
         break;
      case WRITE_DATA:
         iocMacro = "WRITEDATA";
         break;
      default:
         iocMacro = "READDATA";
         break;
      }

      return iocMacro;
   }

   /**
    * Generate part of the signature of IOC macro based on operation type.
    * 
    * @param output Output writer.
    * @param macroName IOC macro name.
    * @param hasBuffer Does macro need buffer parameter.
    * @param lastIsBest Is the macro empty (no body generated).
    */
   private void genIocMacroStart(final PrintWriter output, final String macroName, final boolean hasBuffer, final boolean lastIsBest)
   {
      // For example, "#define OSIOCQUEUECOMM_WRITEDATA(commId,dataBuffer,dataRef)   \" followed by
      // "{". When lastIsBest is true, only the bodiless first line is written.
      Writer.println(output, "#define " + macroName + "(commId," + (hasBuffer ? "dataBuffer," : "") + "dataRef)" + (lastIsBest ? "" :
         MACRO_LINE));
      if (!lastIsBest)
      {
         Writer.println(output, "{" + MACRO_LINE);
      }
   }

   /**
    * Generate macro functions based on IOC type.
    * 
    * @param output Output writer.
    * @param groupType IOC type.
    * @param operType Operation type.
    * @param e IOC object.
    */
   private void genIocMacroData(final PrintWriter output, final IocGroupType groupType, final IocOperation operType, final Element e)
   {
      Vector<Element> dataPropertyList = oilModel.getContainedAttsByRelPath(e, "DATA_PROPERTIES", false, false, false);
      // Sorted by DATA_PROPERTY_INDEX exactly as in genIocStructure and genInlineGroupFunc; the
      // DataN numbering of all three must agree.
      Collections.sort(dataPropertyList, new ContainedAttValueComparator(oilModel, "DATA_PROPERTY_INDEX"));

      String name = BaseModel.getObjName(e);
      boolean omitDataProperty = false;
      IocMacroType macroType;
      // Check that it is IOC read/write check function or IOC read/write
      // function
      switch (operType)
      {
      // The missing break lets CHECK_READ_ACCESS share the CHECK_READ_WRITE type with the write
      // check. The only difference is that the read check skips DATA properties and covers
      // REFERENCE properties only.
      case CHECK_READ_ACCESS:
         omitDataProperty = true;
      case CHECK_WRITE_ACCESS:
         macroType = IocMacroType.CHECK_READ_WRITE;
         break;
      case WRITE_DATA:
         if ((IocGroupType.BUFFERED_CROSS_CORE == groupType) || (IocGroupType.BUFFERED_NON_CROSS_CORE == groupType))
         {
            macroType = IocMacroType.BUFFERED_WRITE;
         }
         else
         {
            macroType = IocMacroType.QUEUED_WRITE;
         }
         break;
      default:
         if ((IocGroupType.BUFFERED_CROSS_CORE == groupType) || (IocGroupType.BUFFERED_NON_CROSS_CORE == groupType))
         {
            macroType = IocMacroType.BUFFERED_READ;
         }
         else
         {
            macroType = IocMacroType.QUEUED_READ;
         }
         break;
      }

      // dataCount advances for every property, skipped ones included, so DataN always names the
      // same field as in the typedefs built by genIocStructure.
      int dataCount = 1;
      for (Element dataProperty : dataPropertyList)
      {
         String refType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeName");
         // Check whether the data property of IOC object is a reference or data
         if (oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeProperty").equals("REFERENCE"))
         {
            genIocMacroSetRef(output, macroType, name, dataCount, refType, operType);
         }
         else if (!omitDataProperty)
         {
            // Attribute is IOC object data
            genIocMacroSetValue(output, macroType, name, dataCount, refType, operType);
         }

         dataCount += 1;
      }
   }

   /**
    * Generate check read or write access function.
    * 
    * @param output Output writer.
    * @param macroName IOC macro name.
    * @param objName IOC object name.
    * @param refType Reference type.
    * @param dataCount Data count.
    */
   private void genIocMacroForCheck(final PrintWriter output, final String macroName, final String objName, final String refType, final int dataCount)
   {
      //
      // Generate check read access function
      //
      String iocDataRefType = "Ref";
      // The read-access check casts dataRef to the _DataParams struct; the write check casts it to
      // _DataRef. macroName can only equal this string when it comes from CHECK_READ_ACCESS.
      if ("OSIOCCHECKREADACCESS".equals(macroName))
      {
         iocDataRefType = "Params";
      }

      // For example, "OSIOCCHECKWRITEACCESS(((OS_X_DataRef*)dataRef)->Data2, sizeof(Buf));   \".
      Writer.println(output, indentation + macroName + "(((OS_" + objName + "_Data" + iocDataRefType + "*)dataRef)->Data" + dataCount
         + ", sizeof(" + refType + "));" + MACRO_LINE);
   }

   /**
    * Generate buffered or queued value read/write operation.
    * 
    * @param output Output writer.
    * @param macroType IOC macro type.
    * @param objName IOC object name.
    * @param dataCount Data count.
    * @param refType Reference type.
    * @param operType Operation type.
    */
   private void genIocMacroSetValue(final PrintWriter output, final IocMacroType macroType, final String objName, final int dataCount,
                                    final String refType, final IocOperation operType)
   {
      //
      // Generate read or write function
      //
      String ioData = "OsIocBuffer_" + objName + ".Data" + dataCount;
      String iocDataParam = "((OS_" + objName + "_DataParams*)dataRef)->Data" + dataCount;

      // Buffered IOC read target
      String iocDataRef = "*(((OS_" + objName + "_DataRef*)dataRef)->Data" + dataCount + ")";

      // Queued IOC read target
      String iocDataRead = "*(((OS_" + objName + "_DataRef*)dataRef)->Data" + dataCount + ")";
      // dataBuffer
      String iocDataBuffer = "((OS_" + objName + "_DataType*)dataBuffer)->Data" + dataCount;
      String macroValue1;
      String macroValue2;
      switch (macroType)
      {
      case CHECK_READ_WRITE:
         // Check macros are named by operation only, e.g. OSIOCCHECKREADACCESS, without the group
         // part.
         genIocMacroForCheck(output, "OSIOC" + getIocMarcoName(operType), objName, refType, dataCount);
         return;
      case BUFFERED_WRITE:
         macroValue1 = ioData;
         macroValue2 = iocDataParam;
         break;
      case QUEUED_WRITE:
         macroValue1 = iocDataBuffer;
         macroValue2 = iocDataParam;
         break;
      case BUFFERED_READ:
         macroValue1 = iocDataRef;
         macroValue2 = ioData;
         break;
      default:
         macroValue1 = iocDataRead;
         macroValue2 = iocDataBuffer;
         break;
      }
      // For example, BUFFERED_WRITE of Data1 on X gives "OsIocBuffer_X.Data1 =
      // ((OS_X_DataParams*)dataRef)->Data1;".
      Writer.println(output, indentation + macroValue1 + " = " + macroValue2 + ";" + MACRO_LINE);
   }

   /**
    * Generate read or write data by reference.
    * 
    * @param output Output writer.
    * @param macroType IOC macro type.
    * @param objName IOC object name.
    * @param dataCount Data count.
    * @param refType Reference type
    * @param operType Operation type.
    */
   private void genIocMacroSetRef(final PrintWriter output, final IocMacroType macroType, final String objName, final int dataCount,
                                  final String refType, final IocOperation operType)
   {
      //
      // Generate read or write function
      //
      String ioData = "&(OsIocBuffer_" + objName + ".Data" + dataCount + ")";
      String iocDataParam = "((OS_" + objName + "_DataParams*)dataRef)->Data" + dataCount;
      String iocDataRef = "((OS_" + objName + "_DataRef*)dataRef)->Data" + dataCount;
      // dataBuffer
      String iocDataBuffer = "&(((OS_" + objName + "_DataType*)dataBuffer)->Data" + dataCount + ")";
      String macroValue1;
      String macroValue2;
      switch (macroType)
      {
      case CHECK_READ_WRITE:
         genIocMacroForCheck(output, "OSIOC" + getIocMarcoName(operType), objName, refType, dataCount);
         return;
      case BUFFERED_WRITE:
         macroValue1 = ioData;
         macroValue2 = iocDataParam;
         break;
      case QUEUED_WRITE:
         macroValue1 = iocDataBuffer;
         macroValue2 = iocDataParam;
         break;
      case BUFFERED_READ:
         macroValue1 = iocDataRef;
         macroValue2 = ioData;
         break;
      default:
         macroValue1 = iocDataRef;
         macroValue2 = iocDataBuffer;
         break;
      }
      // REFERENCE properties are copied by memcpy of sizeof(refType) between addresses, rather
      // than by assignment.
      Writer.println(output, indentation + "memcpy(" + macroValue1 + ", " + macroValue2 + ", sizeof(" + refType + "));" + MACRO_LINE);
   }

   /**
    * Generate code for structure type.
    * 
    * @param output Output writer.
    * @param e IOC object.
    * @param dataType Type of data definitions.
    */
   private void genIocStructure(final PrintWriter output, final Element e, final IocStructDataType dataType)
   {
      Vector<Element> dataPropertyList = oilModel.getContainedAttsByRelPath(e, "DATA_PROPERTIES", false, false, false);
      Collections.sort(dataPropertyList, new ContainedAttValueComparator(oilModel, "DATA_PROPERTY_INDEX"));

      Writer.println(output, "");
      Writer.println(output, "typedef struct");
      Writer.println(output, "{");
      int count = 1;
      for (Element dataProperty : dataPropertyList)
      {
         String refType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeName");
         String dataTypeProp = oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeProperty");

         // If it is IOC buffer data or defintion of IOC data type, data
         // property does not need star symbol
         String valueAppend = "*";
         // DataType (ONLY_NAME) never uses pointers. DataParams (NAME_OR_REF) uses pointers only
         // for REFERENCE properties. DataRef (ONLY_REF) uses pointers for all properties. For
         // properties (int DATA, Buf REFERENCE) this gives {int Data1; Buf Data2;}, {int Data1;
         // Buf* Data2;} and {int* Data1; Buf* Data2;}.
         if (((IocStructDataType.NAME_OR_REF == dataType) && dataTypeProp.equals("DATA")) || (IocStructDataType.ONLY_NAME == dataType))
         {
            valueAppend = "";
         }
         Writer.println(output, INDENTATION + refType + valueAppend + " Data" + count + ";");
         count += 1;
      }

      // Generate data name
      String type = "Params";
      switch (dataType)
      {
      case ONLY_NAME:
         type = "Type";
         break;
      case ONLY_REF:
         type = "Ref";
         break;
      default:
         break;
      }
      Writer.println(output, "} OS_" + BaseModel.getObjName(e) + "_Data" + type + ";");
   }

   /**
    * Generate inline group function to write/read/send/receive for structured IOC.
    * 
    * @param output Output writer.
    * @param e IOC object.
    * @param prefix Function type.
    * @param refString Reference statement.
    * @param acrosString Non-cacheable memory statement.
    */
   private void genInlineGroupFunc(final PrintWriter output, final Element e, final String prefix, final String refString, final String acrosString)
   {
      String funcName = "Ioc" + prefix + "Group_" + BaseModel.getObjName(e);
      Func func = new Func(new DataType("OSINLINE Std_ReturnType"), funcName, null);

      //
      // Parse IOC data properties
      //
      Vector<Element> dataPropertyList = oilModel.getContainedAttsByRelPath(e, "DATA_PROPERTIES", false, false, false);
      // Sort data index
      Collections.sort(dataPropertyList, new ContainedAttValueComparator(oilModel, "DATA_PROPERTY_INDEX"));

      // Generate variable
      String dataRef = refString.length() > 0 ? "Ref" : "Params";
      // Read and Receive fill a DataRef struct of pointers; Write and Send fill a DataParams
      // struct.
      String dataOperation = "" + Messages.EOL + "    OS_" + BaseModel.getObjName(e) + "_Data" + dataRef + " IocData;" + Messages.EOL;
      int count = 1;
      for (Element dataProperty : dataPropertyList)
      {
         String refType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeProperty");
         String argType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DataTypeName");
         // Read and Receive take every argument as a pointer. Write and Send take only REFERENCE
         // properties as pointers.
         if (((refString.length() > 0)) || refType.equals("REFERENCE"))
         {
            argType += "*";
         }
         refType = ("Data" + refString + count);
         func.addArgs(new DataType(argType), refType);
         // Set IOC data parameters
         dataOperation += "    IocData.Data" + count + " = " + refType + ";" + Messages.EOL;
         count += 1;
      }

      // Call IOC group function
      dataOperation += "    return OSIoc" + prefix + "Group" + acrosString + "(" + indexIoc.get(e) + ", " + "(OSBYTEPTR)&IocData" + ");";

      // Generate the body of function
      func.setBody(dataOperation);

      Writer.println(output, "");
      Writer.var(output, func, 0);
   }

   /**
    * Generate Read and write definition.
    * 
    * @param output Output writer.
    * @param ioc List of IOC elements.
    * @param readPre Head string of IOC read function.
    * @param writePre Head string of IOC write function.
    * @param hasEmpty Does IOC need empty function.
    */
   private void genIocReadWrite(final PrintWriter output, final Vector<Element> ioc, final String readPre, final String writePre, final boolean hasEmpty)
   {
      for (Element headElemt : ioc)
      {
         int index = indexIoc.get(headElemt).intValue();
         Writer.rem(output, BaseModel.getObjName(headElemt));
         gen_IocRead(output, headElemt, index, readPre);
         gen_IocWrite(output, headElemt, index, writePre);
         // Generate IocEmptyQueue for queued data
         if (hasEmpty)
         {
            gen_IocEmptyQueue(output, headElemt, index);
         }
      }
   }  
   
   /**
    * Generate inline function for unstructured data.
    * 
    * @param output Output writer.
    * @param headElemt IOC element.
    * @param prefix IOC function name.
    * @param inlineStart Starting data of inline function.
    */
   private void genInlineFunc(final PrintWriter output, final Element headElemt, final String prefix, final String inlineStart)
   {
      String inlineEnd = ");";
      String funcName = prefix;
      Func func = new Func(new DataType("OSINLINE Std_ReturnType"), funcName, null);

      // Parse IOC data type name
      String typeName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(headElemt, ModelUtil.path("DATA_PROPERTIES", "DataTypeName"));
      func.addArgs(new DataType(typeName), "Data");
      // Reads the first DataTypeName only, which matches unstructured IOCs with a single property.
      func.setBody(Messages.EOL + "    return " + inlineStart + DataType.OSBYTEPTR.castToType("&Data") + inlineEnd);
      Writer.var(output, func, 0);
   }

   /**
    * Generate write definition.
    * 
    * @param output Output writer.
    * @param headElemt IOC element.
    * @param index Index of element.
    * @param prefix Write function name.
    * @param senderElmt Sender element.
    * @param senderId Sender id suffix of the definition name.
    */
   private void genWriteDef(final PrintWriter output, final Element headElemt, final int index, final String prefix, final Element senderElmt,
                            final String senderId)
   {
      String valueName = BaseModel.getObjName(headElemt);
      String definitionName = prefix + "_" + valueName + senderId;

      String mpPostfix = oilModel.isAcrossIoc(headElemt) ? "Across" : "";
      String value = "";

      // Left open after the index; genInlineFunc or the branch below appends the data argument and
      // the closing parenthesis.
      value = "OS" + prefix + mpPostfix + "Ref" + "( " + index;
      value += ", ";

      // Parse IOC data type property
      String typeName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(headElemt, ModelUtil.path("DATA_PROPERTIES", "DataTypeProperty"));

      // A DATA property gets an inline function that takes the value and passes its address.
      // Anything else gets a macro that takes DataRef as a pointer.
      if ((null != typeName) && typeName.equals("DATA"))
      {
         String inlineDeclaration = value;
         genInlineFunc(output, headElemt, definitionName, inlineDeclaration);
      }
      else
      {
         value += DataType.OSBYTEPTR.castToType(DATA_REF) + ")";
         Writer.define(output, new Def(definitionName + "(" + DATA_REF + ")", null).setValue(value));
      }
   }
}
