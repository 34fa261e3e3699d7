/*
 * Holds one validated DocumentCopy element, with three attributes that each have an ok flag, plus
 * the parent D318's document id that insertDocumentCopy uses.
 */
package meldario.v0;

public class DocumentCopy extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;
	
	public final static int		ID_INT_DOCUMENTCOPY				= 0;	
	
	long _idDeDoc;	 	
    String _fileType;
    boolean _fileType_ok;
    String _fileName;
    boolean _fileName_ok;
    String _fileDescription;
    boolean _fileDescription_ok;

	public DocumentCopy(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}
	public void checkTag(int ID) {
	  	startValidation(ID);
       _fileType = _validator.nextAttributeInList(_params._listaFileType,"fileType", 50, 4, 0); 
       // Each flag is read right after its own attribute call, because _attributeOK reflects only
       // the most recent one.
       _fileType_ok = _validator._attributeOK;
       _fileName = _validator.nextAttribute("fileName", 50, 4, 0); 
       _fileName_ok = _validator._attributeOK;
       _fileDescription = _validator.nextAttribute("fileDescription", 256, 4, 0);
       _fileDescription_ok = _validator._attributeOK;
       endValidation(ID);
       // The parent must be a D318, or this cast throws.
       _idDeDoc = ((D318) _parent)._idDeDoc;
		
	 	}
	 
    public void aggregation(int tag) {  
    }
    

    /**
     * Clears the attributes and flags, but keeps _idDeDoc.
     */
    public void initialization() {

    	_fileType = null; _fileType_ok = false;
    	_fileName = null; _fileName_ok = false;
    	_fileDescription = null; _fileDescription_ok = false;  
    	
    }    
		
}
