/*
 * Parses an OIL text by recursive descent and builds the result through a ParserModelAPI as each
 * construct is recognised. parse() runs ParseOilFile, which reads an optional version header, a
 * required implementation definition and an optional CPU application definition, then requires end
 * of input. Tokens come from token_source into a linked list that starts at token. jj_ntk caches
 * the kind of the next token and is reset to -1 after each consume. Each choice point that falls
 * to its default stores the current jj_gen in its jj_la1 slot, so generateParseException can list
 * the token kinds that were acceptable. parse() turns parser and lexer failures into OilException,
 * using a location taken from the preprocessor.
 */
package com.elnerix.tools.sysgen.parsers.oil.parser;

import com.elnerix.tools.sysgen.model.NumberBounds;
import com.elnerix.tools.sysgen.model.NumberEnum;
import com.elnerix.tools.sysgen.model.NumberRange;
import com.elnerix.tools.sysgen.model.interf.ParserModelAPI;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.parsers.oil.OilException;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;
import com.elnerix.tools.sysgen.parsers.oil.parser.preproc.Preprocessor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * OilParser
 * The OilParser is responsible for parsing the OIL file.<br>
 * <br>
 * It expects a Preprocessor instance that has a valid OIL file set as input. Additionally it is 
 * necessary to provide an instance of an implementation of the ParserModelAPI, which is used 
 * to create the OIL model inside the parser.   
 */
public class OilParser implements OilParserConstants
{
	/**
	 * Read for the file and the current line and column each time a SymbolInfo or an error
	 * location is built.
	 */
	private   Preprocessor   _pp;
	/**
	 * Receives every create and set call. The parser keeps only the Element handles that it
	 * returns.
	 */
	private   ParserModelAPI _model;

	/**
	 * Creates a new Parser instance.
	 * 
	 * @param preprocessor Instance of Preprocessor with valid OIL file set as input.
	 * @param model        Implementation of ParserModelAPI which is filled by the parser.
	 */
  public OilParser(Preprocessor preprocessor, ParserModelAPI model)
  {
    // The delegated single-argument constructor runs before the null check, so the preprocessor is
    // handed over as the token input first. The check below then runs against the already built
    // token manager state.
    this(preprocessor);
    // Both arguments must be non-null. A null model would otherwise fail only at the first model
    // call inside the parse.
    if (null == preprocessor || null == model)
    {
      throw new IllegalArgumentException();
    }
    _pp    = preprocessor;
    _model = model;
  }
  
  /**
   * Model calls happen while tokens are consumed, so when an error is thrown the model has already
   * received calls for everything before the failing token. Plain Exceptions from a null model
   * result are not caught here and pass through unchanged.
   */
  public void parse() throws OilException, Exception
  {
    try
    {
      ParseOilFile();
    }
    catch (ParseException e)
    {
      String     token;

      // For exceptions built by generateParseException, currentToken is the last accepted token,
      // because jj_consume_token restores it on a mismatch. Its next field is therefore the token
      // that failed to match.
      Token next = e.currentToken.next;
      // At end of input the token's own image is not shown. The tokenImage entry for EOF names it
      // instead.
      if (next.kind == EOF)
      {
        token = tokenImage[EOF];
      }
      else
      {
        token = next.image;
      }
      
      // The location is the preprocessor's current begin position, not the position stored in the
      // offending token. The message gets the found token and the expected-kinds text.
      throw new OilException(new FileLocation(_pp.getFile(), _pp.getBeginLine(), _pp.getBeginColumn()), 
                             MessageBase.MSG3229, token, getExpected(e));
    }
    catch (TokenMgrErrorExt e)
    {
      // This lexer error type already carries its own location, message and arguments, which are
      // passed on unchanged.
      throw new OilException(e.getFileLocation(),
                             e.getMsg(),
                             e.getMsgArgs());
    }
    catch (TokenMgrError e)
    {
      // Any other lexer error gets the preprocessor position and MSG3230, with the error's own
      // text as the argument.
      throw new OilException(new FileLocation(_pp.getFile(), _pp.getBeginLine(), _pp.getBeginColumn()), 
          				         MessageBase.MSG3230,
          				         e.getMessage());
    }
  }

  Preprocessor getPreprocessor()
  {
    return _pp;
  }
  
  ParserModelAPI getModel()
  {
    return _model;
  }
  
  /**
   * Joins alternatives with " or " and the kinds inside one sequence with spaces. For example,
   * sequences {A} and {B, C} give "A or B C", where each letter stands for the tokenImage of a
   * kind. An empty array yields the empty string. Sequences from generateParseException always
   * hold one kind each.
   */
  private String getExpected(ParseException ex)
  {
    StringBuilder exp = new StringBuilder();
    for (int i = 0; i < ex.expectedTokenSequences.length; i++)
    {
      int len = ex.expectedTokenSequences[i].length;
      if (exp.length() > 0)
      {
        exp.append(" or ");
      }
      for (int j = 0; j < len - 1; j++)
      {
        exp.append(tokenImage[ex.expectedTokenSequences[i][j]] + " ");
      }
      exp.append(tokenImage[ex.expectedTokenSequences[i][len - 1]]);
    }
    return exp.toString();
  }

  /**
   * The implementation definition is required; the application definition after it is optional,
   * chosen by a CPU token.
   */
  final public void ParseOilFile() throws ParseException, Exception {
    ParseOilVer();
    ParseImplDef();
    // jj_ntk equal to -1 means the next token has not been peeked yet, so jj_ntk() fetches it and
    // caches its kind.
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case CPU:
      ParseAppDef();
      break;
    default:
      // Records that this choice point was tried at the current generation, so CPU shows up among
      // the expected kinds if the EOF check fails.
      jj_la1[0] = jj_gen;
      ;
    }
    // EOF must follow here, so any text after the definitions is rejected.
    jj_consume_token(0);
  }

  final public void ParseOilVer() throws ParseException {
String                            desc = null;
    // Called before the optional header is examined, so the OIL element is initialised even when
    // the file has no version line.
    _model.initializeOilElement();
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case OIL_VERSION:
      jj_consume_token(OIL_VERSION);
      jj_consume_token(EQUALS);
      // Only the VER3 token is accepted after the equals sign.
      jj_consume_token(VER3);
      desc = ParseDesc();
              if (null != desc)
              {
                _model.setOilDesc(desc);
              }
      jj_consume_token(SEMICOLON);
      break;
    default:
      jj_la1[1] = jj_gen;
      ;
    }
  }

  /**
   * Returns null when no COLON follows, and callers skip their set call in that case. For a
   * literal image of length 7, substring(1, 6) keeps the 5 inner characters.
   */
  final public String ParseDesc() throws ParseException {
String                              result = null;
Token                               t;
int                                 last;
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case COLON:
      jj_consume_token(COLON);
      t = jj_consume_token(STRING_LITERAL);
              last = t.image.length();
              result = t.image.substring(1, last - 1);
      break;
    default:
      jj_la1[2] = jj_gen;
      ;
    }
          return (result);
  }

  /**
   * createImplDef runs right after the name, before the body, so every createIObj call from
   * ParseImplSpecList follows it.
   */
  final public void ParseImplDef() throws ParseException, Exception {
String                            desc     = null;
SymbolInfo                        iObjSymb;
    jj_consume_token(IMPLEMENTATION);
    iObjSymb = ParseIdentifier();
            _model.createImplDef(iObjSymb);
    jj_consume_token(LBRACE);
    ParseImplSpecList();
    jj_consume_token(RBRACE);
    desc = ParseDesc();
            if (null != desc)
            {
              _model.setImplDefDesc(desc);
            }
    jj_consume_token(SEMICOLON);
  }

  final public SymbolInfo ParseIdentifier() throws ParseException {
Token                               t;
SymbolInfo                          symb = null;
    t = jj_consume_token(IDENTIFIER);
            // The location comes from the preprocessor's current begin position, not from fields
            // of the consumed token.
            symb = new SymbolInfo(t.image, new FileLocation(_pp.getFile(), _pp.getBeginLine(), _pp.getBeginColumn()));
          return (symb);
  }

  /**
   * At least one implementation spec is parsed. The loop goes on while the next token is an
   * identifier (IDENTIFIER).
   */
  final public void ParseImplSpecList() throws ParseException, Exception {
    label_1:
    while (true) {
      ParseImplSpec();
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case IDENTIFIER:
        ;
        break;
      default:
        jj_la1[3] = jj_gen;
        break label_1;
      }
    }
  }

  final public void ParseImplSpec() throws ParseException, Exception {
Element                           iObj     = null;
SymbolInfo                        implementationName;
String                            desc     = null;
    implementationName = ParseIdentifier();
    // A null result is turned into a message-less Exception, which parse() does not convert into
    // an OilException.
    iObj = _model.createIObj(implementationName);
    if (null == iObj)
    {
      throw new Exception();
    }
    jj_consume_token(LBRACE);
    ParseImplList(iObj);
    jj_consume_token(RBRACE);
    desc = ParseDesc();
            if (null != desc)
            {
              _model.setIObjDesc(iObj, desc);
            }
    jj_consume_token(SEMICOLON);
  }

  /**
   * Zero or more attribute definitions. The loop stops at the first token that cannot start one,
   * which must then be the closing RBRACE.
   */
  final public void ParseImplList(Element iObj) throws ParseException, Exception {
    label_2:
    while (true) {
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case UINT32:
      case UINT64:
      case INT32:
      case INT64:
      case INT:
      case STRING:
      case ENUM:
      case BOOLEAN:
      case IDENTIFIER:
        ;
        break;
      default:
        jj_la1[4] = jj_gen;
        break label_2;
      }
      // Runs only after the switch has confirmed that one of the listed kinds is next. Any other
      // kind ends the loop.
      ParseImplCommonDef(iObj);
    }
  }

  /**
   * A type keyword selects a built-in attribute type. An IDENTIFIER selects a reference
   * definition, where the identifier names the referenced type.
   */
  final public void ParseImplCommonDef(Element iObj) throws ParseException, Exception {
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case UINT32:
    case UINT64:
    case INT32:
    case INT64:
    case INT:
    case STRING:
    case ENUM:
    case BOOLEAN:
      ParseImplAttrDef(iObj);
      break;
    case IDENTIFIER:
      ParseImplRefDef(iObj);
      break;
    default:
      jj_la1[5] = jj_gen;
      // Consuming kind -1 does not match the actual token, so it throws through
      // generateParseException, which reports the kinds recorded in jj_la1 at this generation.
      jj_consume_token(-1);
              throw new ParseException();
    }
  }

  final public void ParseImplAttrDef(Element iObj) throws ParseException, Exception {
Element                           iAtt     = null;
String                            desc     = null;
SymbolInfo                        iAttSymb = null;
Token                             t        = null;
    // The attribute element is created before its type keyword is read. Each kind from UINT32 to BOOLEAN
    // then sets exactly one AttType on it.
    iAtt = _model.createIAtt(iObj);
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case UINT32:
      // Kinds UINT32 to INT are numeric types and share ParseImplAttrNumDef. The remaining types spell
      // out their own rules below, because each accepts a different set of default-value kinds.
      jj_consume_token(UINT32);
      _model.setIAttType(iAtt, AttType.ATT_UINT32);
      // The type keyword is already consumed. The number rule reads the optional WITH_AUTO,
      // bounds, name, array marker, default, description and semicolon.
      ParseImplAttrNumDef(iAtt);
      break;
    case UINT64:
      jj_consume_token(UINT64);
              _model.setIAttType(iAtt, AttType.ATT_UINT64);
      ParseImplAttrNumDef(iAtt);
      break;
    case INT32:
      jj_consume_token(INT32);
              _model.setIAttType(iAtt, AttType.ATT_INT32);
      ParseImplAttrNumDef(iAtt);
      break;
    case INT64:
      jj_consume_token(INT64);
              _model.setIAttType(iAtt, AttType.ATT_INT64);
      ParseImplAttrNumDef(iAtt);
      break;
    case INT:
      jj_consume_token(INT);
              _model.setIAttType(iAtt, AttType.ATT_INT);
      ParseImplAttrNumDef(iAtt);
      break;
    case STRING:
      jj_consume_token(STRING);
              _model.setIAttType(iAtt, AttType.ATT_STRING);
      // Strings have the same layout as numbers without the bounds part: optional WITH_AUTO, name,
      // optional SQUARES, optional default.
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case WITH_AUTO:
        jj_consume_token(WITH_AUTO);
                      _model.setIAttWithAuto(iAtt, true);
        break;
      default:
        jj_la1[10] = jj_gen;
        ;
      }
      iAttSymb = ParseIdentifier();
                    _model.setIAttName(iAtt, iAttSymb);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case SQUARES:
        jj_consume_token(SQUARES);
                       // SQUARES after the name marks the attribute as an array.
                       _model.setIAttArray(iAtt, true);
        break;
      default:
        jj_la1[11] = jj_gen;
        ;
      }
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case EQUALS:
        jj_consume_token(EQUALS);
        // A string default may be AUTO, NO_DEFAULT or a STRING_LITERAL. An identifier or an
        // integer here falls to the default branch and is a parse error.
        switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
        case AUTO:
          t = jj_consume_token(AUTO);
                                          // AUTO and NO_DEFAULT are stored as their token image,
                                          // so the model tells them apart from literal values by
                                          // that text.
                                          _model.setIAttDefVal(iAtt, t.image);
          break;
        case NO_DEFAULT:
          t = jj_consume_token(NO_DEFAULT);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        case STRING_LITERAL:
          t = jj_consume_token(STRING_LITERAL);
                                                // A STRING_LITERAL default loses its first and last
                                                // character, as in ParseDesc. Other kinds are stored
                                                // as their raw image.
                                                _model.setIAttDefVal(iAtt, t.image.substring(1, t.image.length() - 1));
          break;
        default:
          jj_la1[12] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[13] = jj_gen;
        ;
      }
      desc = ParseDesc();
                    if (null != desc)
                    {
                      _model.setIAttDesc(iAtt, desc);
                    }
      jj_consume_token(SEMICOLON);
      break;
    case ENUM:
      jj_consume_token(ENUM);
              _model.setIAttType(iAtt, AttType.ATT_ENUM);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case WITH_AUTO:
        jj_consume_token(WITH_AUTO);
                              _model.setIAttWithAuto(iAtt, true);
        break;
      default:
        jj_la1[6] = jj_gen;
        ;
      }
      // For ENUM the bracketed enumerator list is required, and a missing LSQUARE is a parse
      // error.
      jj_consume_token(LSQUARE);
      ParseEnumeratorList(iAtt);
      jj_consume_token(RSQUARE);
      iAttSymb = ParseIdentifier();
                    _model.setIAttName(iAtt, iAttSymb);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case SQUARES:
        jj_consume_token(SQUARES);
                             _model.setIAttArray(iAtt, true);
        break;
      default:
        jj_la1[7] = jj_gen;
        ;
      }
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case EQUALS:
        jj_consume_token(EQUALS);
        // Enum defaults accept AUTO, NO_DEFAULT, an IDENTIFIER or an INTEGER_LITERAL, matching the
        // two token kinds that ParseEnumerator allows as enumerator names.
        switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
        case AUTO:
          t = jj_consume_token(AUTO);
                                          _model.setIAttDefVal(iAtt, t.image);
          break;
        case NO_DEFAULT:
          t = jj_consume_token(NO_DEFAULT);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        case IDENTIFIER:
          t = jj_consume_token(IDENTIFIER);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        case INTEGER_LITERAL:
          t = jj_consume_token(INTEGER_LITERAL);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        default:
          jj_la1[8] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[9] = jj_gen;
        ;
      }
      desc = ParseDesc();
                    if (null != desc)
                    {
                      _model.setIAttDesc(iAtt, desc);
                    }
      jj_consume_token(SEMICOLON);
      break;
    case BOOLEAN:
      jj_consume_token(BOOLEAN);
              _model.setIAttType(iAtt, AttType.ATT_BOOLEAN);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case WITH_AUTO:
        jj_consume_token(WITH_AUTO);
                                 _model.setIAttWithAuto(iAtt, true);
        break;
      default:
        jj_la1[14] = jj_gen;
        ;
      }
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      // Booleans take an optional enumerator list, while enums (ENUM) require one.
      case LSQUARE:
        jj_consume_token(LSQUARE);
        ParseEnumeratorList(iAtt);
        jj_consume_token(RSQUARE);
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }
      iAttSymb = ParseIdentifier();
                    _model.setIAttName(iAtt, iAttSymb);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case SQUARES:
        jj_consume_token(SQUARES);
                             _model.setIAttArray(iAtt, true);
        break;
      default:
        jj_la1[16] = jj_gen;
        ;
      }
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case EQUALS:
        jj_consume_token(EQUALS);
        // Boolean defaults accept AUTO, NO_DEFAULT or an IDENTIFIER. An INTEGER_LITERAL is
        // rejected here, unlike for enums.
        switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
        case AUTO:
          t = jj_consume_token(AUTO);
                                          _model.setIAttDefVal(iAtt, t.image);
          break;
        case NO_DEFAULT:
          t = jj_consume_token(NO_DEFAULT);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        case IDENTIFIER:
          t = jj_consume_token(IDENTIFIER);
                                                _model.setIAttDefVal(iAtt, t.image);
          break;
        default:
          jj_la1[17] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[18] = jj_gen;
        ;
      }
      desc = ParseDesc();
                    if (null != desc)
                    {
                      _model.setIAttDesc(iAtt, desc);
                    }
      jj_consume_token(SEMICOLON);
      break;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Shared tail for all numeric kinds after the caller has consumed the type keyword and set the
   * AttType. The order is fixed: WITH_AUTO, bounds, name, SQUARES, default, description,
   * semicolon.
   */
  final public void ParseImplAttrNumDef(Element iAtt) throws ParseException, Exception {
SymbolInfo                        iAttSymb;
String                            desc     = null;
Token                             t        = null;
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case WITH_AUTO:
      jj_consume_token(WITH_AUTO);
                    _model.setIAttWithAuto(iAtt, true);
      break;
    default:
      jj_la1[20] = jj_gen;
      ;
    }
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    // Bounds are optional and are recognised by LSQUARE without consuming it; ParseNumberBounds
    // consumes it itself.
    case LSQUARE:
      ParseNumberBounds(iAtt);
      break;
    default:
      jj_la1[21] = jj_gen;
      ;
    }
    iAttSymb = ParseIdentifier();
                  _model.setIAttName(iAtt, iAttSymb);
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case SQUARES:
      jj_consume_token(SQUARES);
                           _model.setIAttArray(iAtt, true);
      break;
    default:
      jj_la1[22] = jj_gen;
      ;
    }
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case EQUALS:
      jj_consume_token(EQUALS);
      // Numeric defaults take AUTO, NO_DEFAULT or an INTEGER_LITERAL stored as its raw text.
      // Strings and identifiers are rejected.
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case AUTO:
        t = jj_consume_token(AUTO);
                                          _model.setIAttDefVal(iAtt, t.image);
        break;
      case NO_DEFAULT:
        t = jj_consume_token(NO_DEFAULT);
                                                _model.setIAttDefVal(iAtt, t.image);
        break;
      case INTEGER_LITERAL:
        t = jj_consume_token(INTEGER_LITERAL);
                                                _model.setIAttDefVal(iAtt, t.image);
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[24] = jj_gen;
      ;
    }
    desc = ParseDesc();
                  if (null != desc)
                  {
                    _model.setIAttDesc(iAtt, desc);
                  }
    jj_consume_token(SEMICOLON);
  }

  /**
   * Accepts either a range "[a DOTDOT b]", which gives a NumberRange, or a list of one or more
   * INTEGER_LITERALs separated by token kind 42, which gives a NumberEnum. The first literal is
   * read before the form is known. All values are kept as token text, not converted to numbers.
   */
  final public void ParseNumberBounds(Element iAtt) throws ParseException, Exception {
NumberBounds                      bounds = null;
Token                             t      = null;
Token                             t2     = null;
    jj_consume_token(LSQUARE);
    t = jj_consume_token(INTEGER_LITERAL);
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case DOTDOT:
      jj_consume_token(DOTDOT);
      t2 = jj_consume_token(INTEGER_LITERAL);
                  // Min and max are stored as given. Nothing here checks that the minimum is not
                  // above the maximum.
                  bounds = new NumberRange();
                  ((NumberRange)bounds).setMin(t.image);
                  ((NumberRange)bounds).setMax(t2.image);
      // For a range the model gets the bounds before the closing RSQUARE is consumed.
      _model.setIAttBounds(iAtt, bounds);
      jj_consume_token(RSQUARE);
      break;
    default:
      jj_la1[26] = jj_gen;
      label_3:
      while (true) {
        switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
        case 42:
          jj_consume_token(42);
                              // The NumberEnum is created on the first separator. The pending
                              // literal t is added, and then t moves to the next literal. With 1,
                              // 2 and 3 separated by kind 42, the loop adds "1" and "2", leaving t
                              // at 3.
                              if (null == bounds)
                              {
                                bounds = new NumberEnum();
                              }
                              ((NumberEnum)bounds).addEnumElem(t.image);
          t = jj_consume_token(INTEGER_LITERAL);
          break;
        default:
          jj_la1[25] = jj_gen;
          break label_3;
        }
      }
                        // bounds is still null when no separator followed the first literal. A
                        // single "[5]" therefore becomes a NumberEnum with one element "5".
                        if (null == bounds)
                        {
                          bounds = new NumberEnum();
                        }
                        ((NumberEnum)bounds).addEnumElem(t.image);
      _model.setIAttBounds(iAtt, bounds);
      jj_consume_token(RSQUARE);
      break;
    }
  }

  /**
   * Reads one or more enumerators separated by token kind 42. The loop ends at the first other
   * token, which the caller then expects to be RSQUARE.
   */
  final public void ParseEnumeratorList(Element iAtt) throws ParseException, Exception {
    ParseEnumerator(iAtt);
    label_4:
    while (true) {
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case 42:
        ;
        break;
      default:
        jj_la1[27] = jj_gen;
        break label_4;
      }
      jj_consume_token(42);
      ParseEnumerator(iAtt);
    }
  }

  final public void ParseEnumerator(Element iAtt) throws ParseException, Exception {
Token                             t1     = null;
Element                           eAtt   = null;
String                            desc   = null;
SymbolInfo                        enumeratorName = null;
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case IDENTIFIER:
      t1 = jj_consume_token(IDENTIFIER);
      break;
    case INTEGER_LITERAL:
      t1 = jj_consume_token(INTEGER_LITERAL);
      break;
    default:
      jj_la1[28] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
              // The enumerator name may be an identifier or an INTEGER_LITERAL token. Its location comes
              // from getLine and getColumn, not the begin position used by ParseIdentifier.
              enumeratorName = new SymbolInfo(t1.image, new FileLocation(_pp.getFile(), _pp.getLine(), _pp.getColumn()));
              // A null enumerator element is turned into a message-less Exception.
              eAtt = _model.createIAttEnumerator(iAtt, enumeratorName);
              if (null == eAtt)
              {
                throw new Exception();
              }
    // An optional brace body is parsed by ParseImplList with the enumerator as its parent. An
    // enumerator can therefore carry its own attribute definitions, and those can nest further
    // enums recursively.
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case LBRACE:
      jj_consume_token(LBRACE);
      ParseImplList(eAtt);
      jj_consume_token(RBRACE);
      break;
    default:
      jj_la1[29] = jj_gen;
      ;
    }
    // Enumerators end with an optional description but no SEMICOLON terminator. The separator or
    // closing token follows directly.
    desc = ParseDesc();
              if (null != desc)
              {
                _model.setIAttEnumValueDesc(eAtt, desc);
              }
  }

  /**
   * Layout: referenced type name, optional WITH_AUTO, attribute name, optional SQUARES, optional
   * default, description, semicolon.
   */
  final public void ParseImplRefDef(Element iObj) throws ParseException, Exception {
Element                           iAtt     = null;
SymbolInfo                        iAttTypename = null;
SymbolInfo                        iAttSymb = null;
Token                             t        = null;
String                            desc     = null;
    // The attribute element is created before either identifier is read, so a parse error after
    // this point leaves it in the model.
    iAtt = _model.createIAtt(iObj);
    iAttTypename = ParseIdentifier();
                  _model.setIAttType(iAtt, AttType.ATT_REF);
                  _model.setIAttRefType(iAtt, iAttTypename);
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case WITH_AUTO:
      jj_consume_token(WITH_AUTO);
                                _model.setIAttWithAuto(iAtt, true);
      break;
    default:
      jj_la1[30] = jj_gen;
      ;
    }
    iAttSymb = ParseIdentifier();
                  _model.setIAttName(iAtt, iAttSymb);
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case SQUARES:
      jj_consume_token(SQUARES);
                           _model.setIAttArray(iAtt, true);
      break;
    default:
      jj_la1[31] = jj_gen;
      ;
    }
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case EQUALS:
      jj_consume_token(EQUALS);
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case AUTO:
        t = jj_consume_token(AUTO);
                                          // A reference default is AUTO, NO_DEFAULT or an
                                          // IDENTIFIER naming the target, each stored as the raw
                                          // image.
                                          _model.setIAttDefVal(iAtt, t.image);
        break;
      case NO_DEFAULT:
        t = jj_consume_token(NO_DEFAULT);
                                                _model.setIAttDefVal(iAtt, t.image);
        break;
      case IDENTIFIER:
        t = jj_consume_token(IDENTIFIER);
                                                _model.setIAttDefVal(iAtt, t.image);
        break;
      default:
        jj_la1[32] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[33] = jj_gen;
      ;
    }
    desc = ParseDesc();
                  if (null != desc)
                  {
                    _model.setIAttDesc(iAtt, desc);
                  }
    jj_consume_token(SEMICOLON);
  }

  final public void ParseAppDef() throws ParseException, Exception {
String                            desc     = null;
SymbolInfo                        appDefSymb;
    jj_consume_token(CPU);
    appDefSymb = ParseIdentifier();
            // createAppDef precedes every createObj call for this CPU body.
            _model.createAppDef(appDefSymb);
    jj_consume_token(LBRACE);
    ParseObjDefList();
    jj_consume_token(RBRACE);
    desc = ParseDesc();
            if (null != desc)
            {
              _model.setAppDefDesc(desc);
            }
    jj_consume_token(SEMICOLON);
  }

  /**
   * Zero or more object definitions, unlike ParseImplSpecList, which requires at least one. An
   * empty CPU body is accepted.
   */
  final public void ParseObjDefList() throws ParseException, Exception {
    label_5:
    while (true) {
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case IDENTIFIER:
        ;
        break;
      default:
        jj_la1[34] = jj_gen;
        break label_5;
      }
      ParseObjDef();
    }
  }

  final public void ParseObjDef() throws ParseException, Exception {
Element                           obj      = null;
String                            desc     = null;
SymbolInfo                        objectType = null;
SymbolInfo                        objectName = null;
    // The first identifier is the object type and the second is the object name. Both are read
    // before the model is asked to create the object.
    objectType = ParseIdentifier();
    objectName = ParseIdentifier();
            obj = _model.createObj(objectType, objectName);
            if (null == obj)
            {
              // A null object element is turned into a message-less Exception that parse() does
              // not wrap.
              throw new Exception();
            }
    // The brace body is optional, so "TYPE NAME;" alone defines an object with no parameters.
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case LBRACE:
      jj_consume_token(LBRACE);
      ParseParamList(obj);
      jj_consume_token(RBRACE);
      break;
    default:
      jj_la1[35] = jj_gen;
      ;
    }
    desc = ParseDesc();
            if (null != desc)
            {
              _model.setObjectDesc(obj, desc);
            }
    jj_consume_token(SEMICOLON);
  }

  /**
   * Zero or more parameters. Any token other than IDENTIFIER ends the list, and the caller then
   * expects RBRACE.
   */
  final public void ParseParamList(Element obj) throws ParseException, Exception {
    label_6:
    while (true) {
      switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
      case IDENTIFIER:
        ;
        break;
      default:
        jj_la1[36] = jj_gen;
        break label_6;
      }
      ParseParam(obj);
    }
  }

  final public void ParseParam(Element obj) throws ParseException, Exception {
Element                           value    = null;
SymbolInfo                        attributeType = null;
String                            desc     = null;
    attributeType = ParseIdentifier();
    jj_consume_token(EQUALS);
    value = ParseAttrValue(obj, attributeType);
    desc = ParseDesc();
    if (null != desc)
    {
      // The description is attached to the element that ParseAttrValue returned, not to the owning
      // object.
      _model.setAttDesc(value, desc);
    }
    jj_consume_token(SEMICOLON);
  }

  /**
   * For example, "X = Y { Z = 1; };" calls createAtt(obj, X, "Y", true). The brace body then
   * recurses through ParseParamList with that element as the parent, so Z is created under X. Z's
   * semicolon is consumed inside, while X's description and semicolon are read later by
   * ParseParam.
   */
  final public Element ParseAttrValue(Element obj, SymbolInfo attributeType) throws ParseException, Exception {
String                            value    = null;
Element                           att      = null;
Token                             t        = null;
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case AUTO:
      t = jj_consume_token(AUTO);
                       value = t.image;
      break;
    case IDENTIFIER:
      t = jj_consume_token(IDENTIFIER);
                          value = t.image;
      break;
    case INTEGER_LITERAL:
      t = jj_consume_token(INTEGER_LITERAL);
                     value = t.image;
      break;
    case STRING_LITERAL:
      t = jj_consume_token(STRING_LITERAL);
                          // STRING_LITERAL values lose their first and last character, as in ParseDesc.
                          // All other values are stored as their raw image.
                          value = t.image.substring(1, t.image.length() - 1);
      break;
    default:
      jj_la1[37] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // The attribute is created before any nested body is parsed, so the parent exists when its
    // children are created.
    att = _model.createAtt(obj, attributeType, value, true);
    if (null == att)
    {
      // A null attribute element is turned into a message-less Exception.
      throw new Exception();
    }
    switch (jj_ntk==-1 ? jj_ntk() : jj_ntk) {
    case LBRACE:
      jj_consume_token(LBRACE);
      ParseParamList(att);
      jj_consume_token(RBRACE);
      break;
    default:
      jj_la1[38] = jj_gen;
      ;
    }
    return (att);
  }

  /** Generated Token Manager. */
  public OilParserTokenManager token_source;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Kind of the token after token, or -1 when it has not been peeked since the last advance.
   */
  private int jj_ntk;
  /**
   * Counts successful advances. A jj_la1 slot counts as current only while it equals this value.
   */
  private int jj_gen;
  /**
   * One slot per choice point, 39 in all. Each slot holds the jj_gen at which that point last fell
   * to its default branch.
   */
  final private int[] jj_la1 = new int[39];
  /**
   * Static masks per choice point: bit j of jj_la1_0[i] marks kind j, and bit j of jj_la1_1[i]
   * marks kind 32+j as acceptable there.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static {
      jj_la1_init_0();
      jj_la1_init_1();
   }
   private static void jj_la1_init_0() {
      jj_la1_0 = new int[] {0x800000,0x200000,0x8000,0x0,0xff000000,0xff000000,0x0,0x100000,0x0,0x10000,0x0,0x100000,0x0,0x10000,0x0,0x20000,0x100000,0x0,0x10000,0xff000000,0x0,0x20000,0x100000,0x0,0x10000,0x0,0x2000,0x0,0x0,0x800,0x0,0x100000,0x0,0x10000,0x0,0x800,0x0,0x0,0x800,};
   }
   private static void jj_la1_init_1() {
      jj_la1_1 = new int[] {0x0,0x0,0x0,0x8,0x8,0x8,0x2,0x0,0x4d,0x0,0x2,0x0,0x85,0x0,0x2,0x0,0x0,0xd,0x0,0x0,0x2,0x0,0x0,0x45,0x0,0x400,0x0,0x400,0x48,0x0,0x2,0x0,0xd,0x0,0x8,0x0,0x8,0xc9,0x0,};
   }

  /** Constructor with CharStream. */
  public OilParser(CharStream stream) {
    token_source = new OilParserTokenManager(this, stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // -1 never equals a real generation, since jj_gen starts at 0 and only grows, so no slot is
    // reported before it has been reached.
    for (int i = 0; i < 39; i++) jj_la1[i] = -1;
  }

  /** Reinitialise. */
  public void ReInit(CharStream stream) {
    // Clears the lookahead cache, the generation and all jj_la1 slots, so expectations from an
    // earlier input are not reported.
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 39; i++) jj_la1[i] = -1;
  }

  /** Constructor with generated Token Manager. */
  public OilParser(OilParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 39; i++) jj_la1[i] = -1;
  }

  /** Reinitialise. */
  public void ReInit(OilParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 39; i++) jj_la1[i] = -1;
  }

  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Reuses a token already linked by a lookahead before asking the token manager for a new one.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      // The generation advances only on a match, which makes all jj_la1 entries recorded before
      // this token stale.
      jj_gen++;
      return token;
    }
    // On a mismatch the current token is restored, so the exception's currentToken is the last
    // accepted token. jj_kind holds the kind that was requested.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }


/** Get the next Token. */
  final public Token getNextToken() {
    // Advances unconditionally, with no kind check, and bumps the generation like a successful
    // consume.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Index 0 returns the current token, index 1 the next, and so on. Missing tokens are fetched
    // and linked without moving token or changing jj_gen.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private int jj_ntk() {
    // Fetches and links the next token when none is linked yet. In both cases its kind is cached
    // in jj_ntk.
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private List<int[]> jj_expentries = new ArrayList<int[]>();
  private int[] jj_expentry;
  private int jj_kind = -1;

  /** Generate ParseException. */
  public ParseException generateParseException() {
    jj_expentries.clear();
    // 43 slots cover token kinds 0 to 42, the highest kind indexed from the masks and from
    // jj_kind.
    boolean[] la1tokens = new boolean[43];
    // The kind that jj_consume_token failed to match is listed first. jj_kind is then reset, so it
    // is not reported again by a later call.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 39; i++) {
      // Only choice points that fell to their default at the current generation contribute,
      // meaning those tried since the last successful consume.
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
        }
      }
    }
    // Each flagged kind becomes its own one-element sequence in ascending kind order, which is why
    // getExpected sees length-one sequences from here.
    for (int i = 0; i < 43; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.add(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = jj_expentries.get(i);
    }
    // token is the last accepted token here, which parse() reads as currentToken to find the
    // offending next one.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

}
