/*
 * Checks one representative element in which only firstName is mandatory; the other eight
 * attributes are optional text and leave their fields null when absent or empty. The names passed
 * to nextAttribute must match the XML spelling exactly, including the capital A of emailAddress,
 * unlike Applicant's emailaddress. A misspelled name would leave a present attribute unread, and
 * endValidation would report it as E_ATRIBUT.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class Representative extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_REPRESENTATIVE				= 0;

	String _firstName;
	String _street;
	String _postCode;
	String _telephoneNumber;
	String _emailAddress;
	String _countryCode;
	String _issuedBy;
	String _representativeID;
	String _identificationType;

	public Representative(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		_firstName = _validator.nextAttribute("firstName", 100, 4, 1);
		_street = _validator.nextAttribute("street", 100, 4, 0);
		_postCode = _validator.nextAttribute("postCode", 10, 4, 0);
		_telephoneNumber = _validator.nextAttribute("telephoneNumber", 20, 4, 0);
		_emailAddress = _validator.nextAttribute("emailAddress", 100, 4, 0);
		_countryCode = _validator.nextAttribute("countryCode", 2, 4, 0);
		// issuedBy takes at most 2 characters, like countryCode above.
		_issuedBy = _validator.nextAttribute("issuedBy", 2, 4, 0);
		_representativeID = _validator.nextAttribute("representativeID", 20, 4, 0);
		_identificationType = _validator.nextAttribute("identificationType", 20, 4, 0);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_firstName = null;
		_street = null;
		_postCode = null;
		_telephoneNumber = null;
		_emailAddress = null;
		_countryCode = null;
		_issuedBy = null;
		_representativeID = null;
		_identificationType = null;
	}
}
