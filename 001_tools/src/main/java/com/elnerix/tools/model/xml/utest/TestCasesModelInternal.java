/*
 * Unit tests that call model, parser and message classes directly and check one error message,
 * default value or fallback result per case.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.model.TextLoc;
import com.elnerix.tools.model.oilparser.TestParserClass;
import com.elnerix.tools.model.oilparser.Token;
import com.elnerix.tools.model.oilparser.preproc.Preprocessor;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;

public class TestCasesModelInternal 
{  
   @Test 
   public void test_for_Token()
   { 
      // The Token.newToken result is discarded; the assertion checks only that a Token built from
      // 1 has a null value.
      Token.newToken(1);
      Token Tt = new Token(1);
      Assert.assertTrue(Tt.getValue() == null);
   }
   
   @Test 
   public void test_for_escapes()
   { 
      // TestParserClass is constructed before its static fields are read, and both escape outputs
      // must equal the same sample string.
      new TestParserClass();
      
      Assert.assertTrue(TestParserClass.output_check_add_escapes.equals(TestParserClass.sample_check_symbols));
      Assert.assertTrue(TestParserClass.output_check_addEscapes.equals(TestParserClass.sample_check_symbols));
   }  
   
   @Test 
   public void test_for_Preprocessor()
   { 
      try
      {
         File file = new File("z:\\test");
         new Preprocessor(file, false, null);      
      }
      catch (FileNotFoundException e)
      {
         // This assertion runs only when opening the file fails; in that case isRoot must report
         // false.
         Assert.assertTrue(!Preprocessor.isRoot());
      }
   }
   
   @Test 
   public void test_for_MessageBase()
   { 
      // msg3000 is referenced first, so MessageBase's statics are loaded before a second Msg with
      // number 3000 is built. Building it must then throw an Error.
      MessageBase.Msg msg = MessageBase.msg3000;
      
      try
      {
         msg = new MessageBase.Msg(0, 0, 3000, "");      
         Assert.fail("Error expected for duplicate message number");
      }
      catch (Error e)
      {
         Assert.assertTrue(e.getMessage().equals("Message number duplicate"));
      }
   }
   
   @Test 
   public void test_for_Messages()
   { 
      try
      {
         Messages.getSeverityStr(1000);      
         Assert.fail("Error expected for unknown severity");
      }
      catch (Error e)
      {
         Assert.assertTrue(e.getMessage().equals("unknown message severity"));
      }
      
      TextLoc tl = new TextLoc(new File("\n"),0,0); 
      // A TextLoc whose file name is a newline, at 0,0, must give an empty file-location string.
      Assert.assertTrue("".equals(Messages.getFileLoc(tl)));
   }
   
   @Test 
   public void test_for_Model()
   { 
      String myTarget = "WrongTarget"; 
      try
      {
         // Both getIsrSize and getPackageName must reject an unknown target with the same message
         // that quotes the target name.
         Model.getIsrSize(myTarget);      
         Assert.fail("Error expected for unknown target");
      }
      catch (Error e)
      {
         Assert.assertTrue(e.getMessage().equals("unknown TargetMCU : '" + myTarget +"'"));
      }

      try
      {
         Model.getPackageName(myTarget);      
         Assert.fail("Error expected for unknown target");
      }
      catch (Error e)
      {
         Assert.assertTrue(e.getMessage().equals("unknown TargetMCU : '" + myTarget +"'"));
      }
   }
   
   @Test
   public void test_for_ModelBase()
   {
      // Local subclass so the constructor can use ModelBase's document field and its getByXPath
      // and getWSX helpers on a new empty DOM.
      class TestModelBaseClass extends ModelBase
      {
         TestModelBaseClass()
         {
            DocumentBuilderFactory fctr;
            DocumentBuilder builder;
            
            try
            {
               fctr = DocumentBuilderFactory.newInstance();
               builder = fctr.newDocumentBuilder();
               document = builder.newDocument();              
               
               // An XPath of a newline must throw an Error with "XPath error". Exceptions are
               // swallowed, so the assertions run only on the Error path.
               getByXPath("\n");               
            } 
            catch (Exception e){}
            catch(Error e)
            {
               Assert.assertTrue(e.getMessage().equals("XPath error"));
               Element elem = document.createElement("testElem");
               // getWSX must return -1 for a new element that is not attached to the document.
               Assert.assertTrue(-1 == this.getWSX(elem));         
            }
         }          
      }
      
      new TestModelBaseClass();  
   }
   
}
