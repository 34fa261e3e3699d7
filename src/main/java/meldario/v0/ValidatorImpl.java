/*
 * Validates one XML declaration in the DEC_NAMESPACE namespace, tag by tag, through callbacks from
 * DECValidatorRoot, and can write each element to a database. The constructor registers a tag
 * table and a precedence table with the base class. initializareDocument builds one handler per
 * element, each wired to its parent handler. validareStartTag resets an element's handler, checks
 * it and optionally inserts it through _dbObj. validareEndTag runs the handler's aggregation and
 * counts occurrences, and finalizareDocument copies root and applicant values into an Info. The
 * handlers must exist before any tag callback runs, because the switch cases use them without null
 * checks.
 */
package meldario.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

/**
 * Supplies the element-specific tables and callbacks for this declaration on top of
 * DECValidatorRoot, which receives them through init in the constructor.
 */
public class ValidatorImpl extends DECValidatorRoot {
  /**
   * Namespace handed to init together with both tables.
   */
  static final String DEC_NAMESPACE="mfp:anaf:dgti:d318:declaratie:v1";
  /**
   * The root element takes ID zero, and each following ID adds one to the previous.
   */
  static final int    ID_D318=0;
  static final int    ID_APPLICANT=ID_D318+1;
  static final int    ID_REPRESENTATIVE=ID_APPLICANT+1;
  
  /**
   * The IDs are consecutive from zero and each one equals the position of its tag in _taguri.
   * Adding or moving an ID shifts every later value, so _taguri must keep the same order.
   */
  static final int    ID_BUSINESSDESCRIPTION=ID_REPRESENTATIVE+1;
  static final int    ID_PURCHASEINFORMATION=ID_BUSINESSDESCRIPTION+1;
  static final int    ID_EUSUPPLIER=  ID_PURCHASEINFORMATION+1;
  static final int    ID_GOODSDESCRIPTIONP=  ID_EUSUPPLIER+1;
  static final int    ID_IMPORTINFORMATION=  ID_GOODSDESCRIPTIONP+1;
  static final int    ID_SUPPLIER=  ID_IMPORTINFORMATION+1;
  static final int    ID_GOODSDESCRIPTIONI=  ID_SUPPLIER+1;
  /**
   * Last ID, with value 10, so both tables describe eleven tags with IDs 0 through 10.
   */
  static final int    ID_DOCUMENTCOPY=  ID_GOODSDESCRIPTIONI+1;
  
  //tabela de tag-uri
  private static DECTag[] _taguri = {
      new DECTag("D318",ID_D318,1, 1, true ),
      new DECTag("Applicant",ID_APPLICANT,1, 1, false ),
      new DECTag("Representative",ID_REPRESENTATIVE,0, 1, false ),
      
      new DECTag("BusinessDescription",ID_BUSINESSDESCRIPTION,1, -1, false ),
      new DECTag("PurchaseInformation",ID_PURCHASEINFORMATION,0, -1, true ),
      new DECTag("EuSupplier",ID_EUSUPPLIER,1, 1, false ),
      new DECTag("GoodsDescriptionP",ID_GOODSDESCRIPTIONP,1, -1, false ),
      new DECTag("ImportInformation",ID_IMPORTINFORMATION,0, -1, true ),
      new DECTag("Supplier",ID_SUPPLIER,1, 1, false ),
      new DECTag("GoodsDescriptionI",ID_GOODSDESCRIPTIONI,1, -1, false ),
      new DECTag("DocumentCopy",ID_DOCUMENTCOPY,0, 1, false )
  };
  // xml document model
  private static long[] _tabelPrecedenta = {
    start(ID_D318),
    startStart(ID_APPLICANT,ID_D318),
    startEnd(ID_REPRESENTATIVE,ID_APPLICANT),
    
    startEnd(ID_BUSINESSDESCRIPTION,ID_APPLICANT),
    
    
    startEnd(ID_BUSINESSDESCRIPTION,ID_REPRESENTATIVE),
    startEnd(ID_BUSINESSDESCRIPTION,ID_BUSINESSDESCRIPTION),
    
    startEnd(ID_PURCHASEINFORMATION,ID_BUSINESSDESCRIPTION),
    startEnd(ID_PURCHASEINFORMATION,ID_PURCHASEINFORMATION),
    
    startStart(ID_EUSUPPLIER,ID_PURCHASEINFORMATION),
    
    startEnd(ID_GOODSDESCRIPTIONP,ID_EUSUPPLIER),
    startEnd(ID_GOODSDESCRIPTIONP,ID_GOODSDESCRIPTIONP),
    
    startEnd(ID_IMPORTINFORMATION,ID_BUSINESSDESCRIPTION),
    startEnd(ID_IMPORTINFORMATION,ID_PURCHASEINFORMATION),
    startEnd(ID_IMPORTINFORMATION,ID_IMPORTINFORMATION),
    
    startStart(ID_SUPPLIER,ID_IMPORTINFORMATION),
    
    startEnd(ID_GOODSDESCRIPTIONI,ID_SUPPLIER),
    
    startEnd(ID_GOODSDESCRIPTIONI,ID_GOODSDESCRIPTIONI),
    
    startEnd(ID_DOCUMENTCOPY,ID_BUSINESSDESCRIPTION),
    startEnd(ID_DOCUMENTCOPY,ID_PURCHASEINFORMATION),
    startEnd(ID_DOCUMENTCOPY,ID_IMPORTINFORMATION),
    
    endEnd(ID_D318,ID_BUSINESSDESCRIPTION),
    endEnd(ID_D318,ID_PURCHASEINFORMATION),
    endEnd(ID_D318,ID_IMPORTINFORMATION),
    endEnd(ID_D318,ID_DOCUMENTCOPY),
    
    endStart(ID_APPLICANT,ID_APPLICANT),
    
    endStart(ID_REPRESENTATIVE,ID_REPRESENTATIVE),
    
    endStart(ID_BUSINESSDESCRIPTION,ID_BUSINESSDESCRIPTION),
    
    endEnd(ID_PURCHASEINFORMATION,ID_GOODSDESCRIPTIONP),
    
    endStart(ID_EUSUPPLIER,ID_EUSUPPLIER),
    
    endStart(ID_GOODSDESCRIPTIONP,ID_GOODSDESCRIPTIONP),
    
    endEnd(ID_IMPORTINFORMATION,ID_GOODSDESCRIPTIONI),
    
    
    endStart(ID_SUPPLIER,ID_SUPPLIER),
    
    
    endStart(ID_GOODSDESCRIPTIONI,ID_GOODSDESCRIPTIONI),
    
    endStart(ID_DOCUMENTCOPY,ID_DOCUMENTCOPY),
    
    
  };
  // handler / consumer Interne
  private DbAccessImpl _dbObj=null;
  /**
   * Handler objects are created once and kept in these fields, so later documents reuse them and
   * their state must be reset for each document or element.
   */
  D318           _D318=null;
  Applicant      _Applicant=null;
  Representative _Representative=null;
  
  BusinessDescription _BusinessDescription=null;
  PurchaseInformation _PurchaseInformation=null;
  /**
   * Unlike the other direct children of _D318, the EuSupplier and GoodsDescriptionP handlers are
   * created with _PurchaseInformation as their parent, and the Supplier and GoodsDescriptionI
   * handlers with _ImportInformation.
   */
  EuSupplier          _EuSupplier=null;
  GoodsDescriptionP   _GoodsDescriptionP=null;
  ImportInformation   _ImportInformation=null;
  Supplier            _Supplier=null;
  GoodsDescriptionI   _GoodsDescriptionI=null;
  DocumentCopy   _DocumentCopy=null;
  /**
   * Occurrence counters are incremented in validareEndTag. The two GoodsDescription counters are
   * cleared when their parent element starts, so each counts only within the current parent. Three
   * of the other counters are cleared at root start.
   */
  int                 _cntBusinessDescription,
                      _cntPurchaseInformation,
                      _cntGoodsDescriptionP,
                      _cntImportInformation,
                      _cntGoodsDescriptionI;
  /**
   * Each flag is set true when its element starts and cleared at root start. _existsDocumentCopy
   * is read when the root closes.
   */
  boolean             _existsRepresentative, _existsPurchaseInformation, _existsImportInformation,_existsDocumentCopy;
  
  /**
   * init must run here so the base class has the tag and precedence tables before any tag is
   * parsed.
   */
  public ValidatorImpl() {
    super();
    init( _taguri, _tabelPrecedenta ,DEC_NAMESPACE);
  }
  
  /**
   * The first call creates all handlers. Parents are built before their children because each
   * child receives its parent reference, for example _PurchaseInformation before _EuSupplier.
   * Later calls keep the same objects and call setParams on each.
   */
  public void initializareDocument() {
    if ( _D318==null) {
      _D318=new D318(this,null);
      _Applicant=new Applicant( this,_D318);
      _Representative=new Representative( this,_D318);
      
      _BusinessDescription=new BusinessDescription( this,_D318);
      _PurchaseInformation=new PurchaseInformation( this,_D318);
      _EuSupplier= new EuSupplier( this,  _PurchaseInformation);
      _GoodsDescriptionP= new GoodsDescriptionP( this, _PurchaseInformation);
      _ImportInformation=new ImportInformation( this,_D318);
      _Supplier=new Supplier( this,  _ImportInformation);
       _GoodsDescriptionI= new GoodsDescriptionI( this,  _ImportInformation);
      _DocumentCopy=new DocumentCopy( this,_D318);
    } else {
      _D318.setParams();
      _Applicant.setParams();
      _Representative.setParams();
      
      _BusinessDescription.setParams();
      _PurchaseInformation.setParams();
      _EuSupplier.setParams();   
      _GoodsDescriptionP.setParams();
      _ImportInformation.setParams();
      _Supplier.setParams();
      _GoodsDescriptionI.setParams();
      _DocumentCopy.setParams();
    }
  }
  
  /**
   * Returns at once when _dbObj is set, which happens as soon as getDbAccess has run. Otherwise it
   * fills info from the values held by the _D318 and _Applicant handlers.
   */
  public void finalizareDocument( Info info ) {
    if (_dbObj!=null) return;
    info._tipPerioada="L"; // pt. functionalitatea generica
    info._an=(adjustString(_D318._an));
    // Both the month and the period are taken from _lunaSfarsit.
    info._luna=(adjustString((_D318._lunaSfarsit)));
    info._perioada=(adjustString((_D318._lunaSfarsit)));
    // With any nonzero _extractValuesFlag, only the period type, year, month and period are
    // filled, and the identification and other fields are left untouched.
    if (_extractValuesFlag!=0 ) 
      return;
    info._cif=(adjustString(_D318._cui));
    info._rec=(adjustString(_D318._d_rec));
    info._sumaControl=(adjustString(_D318._sumaControl));          
    info._numeDeclar=(adjustString(_D318._declarant));
    info._functieDeclar=(adjustString((_D318._functie)));
    // Values without a dedicated Info field are stored by string key through setValue.
    info.setValue("lunaInceput",(adjustString((_D318._lunaInceput))));
    info.setValue("annual",(adjustString((_D318._annual))));
    info.setValue("referenceNumber",(adjustString((_D318._referenceNumber))));
    info.setValue("refundingCountryCode",(adjustString((_D318._refundingCountryCode))));
    info.setValue("language",(adjustString((_D318._language))));
    info.setValue("ownerName",(adjustString((_D318._ownerName))));
    info.setValue("ownerType",(adjustString((_D318._ownerType))));
    info.setValue("iban",(adjustString((_D318._iban))));
    info.setValue("bic",(adjustString((_D318._bic))));
    info.setValue("currency",(adjustString((_D318._currency))));
    info.setValue("amount",(adjustString((_D318._amount))));
    info.setValue("prorata",(adjustString((_D318._prorata))));
       
    // The applicant values come from the Applicant handler, which holds the data of the single
    // Applicant element.
    info.setValue("firstName",(adjustString((_Applicant._firstName))));
    info.setValue("street",(adjustString((_Applicant._street))));
    info.setValue("postCode",(adjustString((_Applicant._postCode))));
    info.setValue("telephoneNumber",(adjustString((_Applicant._telephoneNumber))));
    info.setValue("emailaddress",(adjustString((_Applicant._emailaddress))));
    
  } // finalizareDocument 
  
  /**
   * Each call creates a new DbAccessImpl and replaces the previous one. Because it assigns _dbObj,
   * finalizareDocument returns early afterwards.
   */
  protected DECDbAccessRoot getDbAccess() {
    _dbObj=  new DbAccessImpl();
    return _dbObj;
  }
  
  /**
   * Called when an element opens. For each tag the handler is reinitialised, checkTag runs, and
   * the element is inserted only when _writeDB is set. The method returns 0 in every case.
   */
  public int validareStartTag( int tagId) {
    switch( tagId) {
      case ID_D318:
        // The database connection is opened at the root start, before any insert from this or
        // later elements.
        if (_writeDB) _dbObj.connectDB2(_info._decId, _option);
        // Flags and counters live on the reused validator, so they are cleared here at the start
        // of each document.
        _existsRepresentative=false;
        _existsPurchaseInformation=false;
        _existsImportInformation=false;
        _existsDocumentCopy=false;
        _cntBusinessDescription=0;
        _cntPurchaseInformation=0;
        _cntImportInformation=0;
        _D318.initialization();
        // checkTag runs after initialization, so it sees the values freshly loaded for this
        // element.
        _D318.checkTag(D318.ID_INT_D318);
        // An extraction flag of 1 is advanced to 2 once the root has started. Other values are
        // left as they are.
        if (_extractValuesFlag==1) _extractValuesFlag=2;
        // The database steps run in a fixed order: insertD318Con0, then validariFinale, then
        // insertD318.
        if (_writeDB) _dbObj.insertD318Con0(_D318);
        if (_writeDB) _dbObj.validariFinale();
        if (_writeDB) _dbObj.insertD318( _D318);
        break;
      case ID_APPLICANT:
        _Applicant.initialization();
        _Applicant.checkTag(Applicant.ID_INT_APPLICANT);
        if (_writeDB) _dbObj.insertApplicant(_Applicant);
        break;
      case ID_REPRESENTATIVE:
        _existsRepresentative=true;
        _Representative.initialization();
        _Representative.checkTag(Representative.ID_INT_REPRESENTATIVE);
        if (_writeDB) _dbObj.insertRepresentative(_Representative);
        break;
      case ID_BUSINESSDESCRIPTION:
        _BusinessDescription.initialization();
        _BusinessDescription.checkTag(BusinessDescription.ID_INT_BUSINESSDESCRIPTION);
        if (_writeDB) _dbObj.insertBusinessDescription(_BusinessDescription);
        break;
      case ID_PURCHASEINFORMATION:
        _existsPurchaseInformation=true;
        // Resetting here makes _cntGoodsDescriptionP count only the GoodsDescriptionP children of
        // the current PurchaseInformation. For example, with two purchases holding 3 and 2 items,
        // it ends at 2, not 5.
        _cntGoodsDescriptionP=0;
        _PurchaseInformation.initialization();
        _PurchaseInformation.checkTag(PurchaseInformation.ID_INT_PURCHASEINFORMATION);
        if (_writeDB) _dbObj.insertPurchaseInformation(_PurchaseInformation);
        break;
      case ID_EUSUPPLIER:
        _EuSupplier.initialization();
        _EuSupplier.checkTag(EuSupplier.ID_INT_EUSUPPLIER);
        if (_writeDB) _dbObj.insertEuSupplier(_EuSupplier);
        break;
      case ID_GOODSDESCRIPTIONP:
        _GoodsDescriptionP.initialization();
        _GoodsDescriptionP.checkTag(GoodsDescriptionP.ID_INT_GOODSDESCRIPTIONP);
        if (_writeDB) _dbObj.insertGoodsDescriptionP(_GoodsDescriptionP);
        break;
      case ID_IMPORTINFORMATION:
        _existsImportInformation=true;
        _cntGoodsDescriptionI=0;
        _ImportInformation.initialization();
        _ImportInformation.checkTag(ImportInformation.ID_INT_IMPORTINFORMATION);
        if (_writeDB) _dbObj.insertImportInformation(_ImportInformation);
        break;
      case ID_SUPPLIER:
        _Supplier.initialization();
        _Supplier.checkTag(Supplier.ID_INT_SUPPLIER);
        if (_writeDB) _dbObj.insertSupplier(_Supplier);
        break;
      case ID_GOODSDESCRIPTIONI:
        _GoodsDescriptionI.initialization();
        _GoodsDescriptionI.checkTag(GoodsDescriptionI.ID_INT_GOODSDESCRIPTIONI);
        if (_writeDB) _dbObj.insertGoodsDescriptionI(_GoodsDescriptionI);
        break;
      case ID_DOCUMENTCOPY:
        _existsDocumentCopy=true;
        _DocumentCopy.initialization();
        // When writing to the database and _existaPDF is "N", error R100 is recorded because a
        // DocumentCopy element appears without an attached ZIP. Processing still continues with
        // checkTag and the insert.
        if (_writeDB && _dbObj._existaPDF.equals("N"))
          addError(1,"R100","","eroare: lipsa ZIP atasat dar exista element DocumentCopy"); 
        _DocumentCopy.checkTag(DocumentCopy.ID_INT_DOCUMENTCOPY);
        if (_writeDB) _dbObj.insertDocumentCopy(_DocumentCopy);
        break;
    } // switch
    
    return 0;
  } // validareStartTag()
  
  /**
   * Called when an element closes, once all of its children have been seen. This is why
   * aggregation and counting run here and not at the start tag. The method returns 0 in every
   * case.
   */
  public int validareEndTag( int tagId ) {
    // suprascrierea metodei din DECValidatorRoot;
    // verificarea agregarilor, etc pentru
    // elementul inchis
    switch( tagId) {
      case ID_D318:
        // This is the counterpart of R100 and can only be decided at the root end, after every
        // possible DocumentCopy has been seen. When _existaPDF is "D" and no DocumentCopy
        // occurred, R100.1 is recorded.
        if (_writeDB && _dbObj._existaPDF.equals("D") && !_existsDocumentCopy)
          addError(1,"R100.1","","eroare: exista ZIP atasat dar nu exista element DocumentCopy"); 
        _D318.aggregation(D318.ID_INT_D318);
        // This runs at the root end, so both _D318 and _Applicant are fully populated when passed
        // together.
        if (_writeDB) _dbObj.insertApSpDeclContrib(_D318,_Applicant);
        break;
      case ID_APPLICANT:
        _Applicant.aggregation(Applicant.ID_INT_APPLICANT);
        break;
      case ID_REPRESENTATIVE:
        _Representative.aggregation(Representative.ID_INT_REPRESENTATIVE);
        break;
      case ID_BUSINESSDESCRIPTION:
        _BusinessDescription.aggregation(BusinessDescription.ID_INT_BUSINESSDESCRIPTION);
        // Counted after aggregation, so the counter reflects completed BusinessDescription
        // elements only.
        _cntBusinessDescription++;
        break;
      case ID_PURCHASEINFORMATION:
        _PurchaseInformation.aggregation(PurchaseInformation.ID_INT_PURCHASEINFORMATION);
        _cntPurchaseInformation++;
        break;
      case ID_EUSUPPLIER:
        _EuSupplier.aggregation(EuSupplier.ID_INT_EUSUPPLIER);
        break;
      case ID_GOODSDESCRIPTIONP:
        _GoodsDescriptionP.aggregation(GoodsDescriptionP.ID_INT_GOODSDESCRIPTIONP);
        _cntGoodsDescriptionP++;
        break;
      case ID_IMPORTINFORMATION:
        _ImportInformation.aggregation(ImportInformation.ID_INT_IMPORTINFORMATION);
        _cntImportInformation++;
        break;
      case ID_SUPPLIER:
        _Supplier.aggregation(Supplier.ID_INT_SUPPLIER);
        break;
      case ID_GOODSDESCRIPTIONI:
        _GoodsDescriptionI.aggregation(GoodsDescriptionI.ID_INT_GOODSDESCRIPTIONI);
        _cntGoodsDescriptionI++;
        break;
      case ID_DOCUMENTCOPY:
        _DocumentCopy.aggregation(DocumentCopy.ID_INT_DOCUMENTCOPY);
        break;
    } // switch
    return 0;
  } // validareEndTag()
  
  /**
   * Passes the error code straight to _dbObj, which has no null check here, so it relies on
   * getDbAccess having set _dbObj.
   */
  protected  void endDeclaratie( int errcode  ) {
    _dbObj.endDeclaratie( errcode);
  }
  
} // class ValidatorImpl
