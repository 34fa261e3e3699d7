/*
 * Checks the seven text attributes of one supplier element, of which only firstName and
 * countryCode are mandatory, and stores each value or null in a field. The reads must stay between
 * startValidation and endValidation so that endValidation can name every attribute that is present
 * but was not read.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class EuSupplier extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_EUSUPPLIER				= 0;

	String _firstName;
	String _street;
	String _vatIdentificationNumber;
	String _countryCode;
	String _telephoneNumber;
	String _issuedBy_Vin;
	String _taxReferenceNumber;

	public EuSupplier(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		_firstName = _validator.nextAttribute("firstName", 100, 4, 1);
		_street = _validator.nextAttribute("street", 100, 4, 0);
		_vatIdentificationNumber = _validator.nextAttribute("vatIdentificationNumber", 20, 4, 0);
		// countryCode allows at most 2 characters; a 3-character value is reported as E_LUNGIME
		// and is still returned and stored.
		_countryCode = _validator.nextAttribute("countryCode", 2, 4, 1);
		_telephoneNumber = _validator.nextAttribute("telephoneNumber", 20, 4, 0);
		_issuedBy_Vin = _validator.nextAttribute("issuedBy_Vin", 2, 4, 0);
		_taxReferenceNumber = _validator.nextAttribute("taxReferenceNumber", 20, 4, 0);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_firstName = null;
		_street = null;
		_vatIdentificationNumber = null;
		_countryCode = null;
		_telephoneNumber = null;
		_issuedBy_Vin = null;
		_taxReferenceNumber = null;
	}
}
