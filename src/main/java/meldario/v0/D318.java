/*
 * Checks the attributes of the declaration's root element. checkTag starts a fresh set of names
 * read and takes nineteen attributes in order through nextAttribute; each read gives the value, or
 * null when the attribute is absent or empty. It ends by reporting any attribute the element
 * carries that no line here read.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class D318 extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_D318				= 0;

	/** Set by DbAccessImpl.insertD318Con0; DocumentCopy copies it. */
	long _idDeDoc;
	String _an;
	String _lunaInceput;
	String _lunaSfarsit;
	String _annual;
	String _cui;
	String _d_rec;
	String _sumaControl;
	String _referenceNumber;
	String _refundingCountryCode;
	String _language;
	String _ownerName;
	String _ownerType;
	String _iban;
	String _bic;
	String _currency;
	String _amount;
	String _prorata;
	String _declarant;
	String _functie;

	public D318(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		// Type 1 admits digits only, so an="2026" passes and an="x" gives E_TIP. A value longer
		// than its maximum, such as five digits here, gives E_LUNGIME instead and skips the type
		// check.
		_an = _validator.nextAttribute("an", 4, 1, 1);
		_lunaInceput = _validator.nextAttribute("lunaInceput", 2, 1, 1);
		_lunaSfarsit = _validator.nextAttribute("lunaSfarsit", 2, 1, 1);
		_annual = _validator.nextAttribute("annual", 1, 1, 1);
		_cui = _validator.nextAttribute("cui", 10, 1, 1);
		_d_rec = _validator.nextAttribute("d_rec", 1, 1, 1);
		_sumaControl = _validator.nextAttribute("sumaControl", 15, 1, 1);
		_referenceNumber = _validator.nextAttribute("referenceNumber", 30, 4, 1);
		_refundingCountryCode = _validator.nextAttribute("refundingCountryCode", 2, 4, 1);
		_language = _validator.nextAttribute("language", 2, 4, 1);
		_ownerName = _validator.nextAttribute("ownerName", 100, 4, 1);
		_ownerType = _validator.nextAttribute("ownerType", 50, 4, 1);
		_iban = _validator.nextAttribute("iban", 34, 4, 1);
		// bic and prorata are the only optional attributes here; leaving bic out yields no error
		// and a null field.
		_bic = _validator.nextAttribute("bic", 11, 4, 0);
		_currency = _validator.nextAttribute("currency", 3, 4, 1);
		// Type 2 is a decimal with a point: "1900.50" passes, while "1900,50" gives E_TIP.
		_amount = _validator.nextAttribute("amount", 15, 2, 1);
		_prorata = _validator.nextAttribute("prorata", 3, 1, 0);
		_declarant = _validator.nextAttribute("declarant", 75, 4, 1);
		_functie = _validator.nextAttribute("functie", 50, 4, 1);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_an = null;
		_lunaInceput = null;
		_lunaSfarsit = null;
		_annual = null;
		_cui = null;
		_d_rec = null;
		_sumaControl = null;
		_referenceNumber = null;
		_refundingCountryCode = null;
		_language = null;
		_ownerName = null;
		_ownerType = null;
		_iban = null;
		_bic = null;
		_currency = null;
		_amount = null;
		_prorata = null;
		_declarant = null;
		_functie = null;
	}
}
