/*
 * Checks one element carrying a sequence number, a reference, an issue date and three amounts,
 * each amount paired with its own currency attribute, plus an optional rate. Each read records its
 * name, so endValidation afterwards reports as E_ATRIBUT any attribute outside this list.
 * initialization returns all fields to null.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class ImportInformation extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_IMPORTINFORMATION				= 0;

	String _sequenceNumber;
	String _referenceNumber;
	String _referenceInformation;
	String _issuingDate;
	String _taxableAmount;
	String _currency_ta;
	String _vatAmount;
	String _currency_va;
	String _deductibleVATAmount;
	String _currency_dva;
	String _prorataRate;

	public ImportInformation(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		_sequenceNumber = _validator.nextAttribute("sequenceNumber", 10, 1, 1);
		_referenceNumber = _validator.nextAttribute("referenceNumber", 50, 4, 1);
		_referenceInformation = _validator.nextAttribute("referenceInformation", 256, 4, 0);
		// Type 3 needs the form yyyy-mm-dd and a real calendar date: "2026-03-15" passes, while
		// "2026-02-30" matches the form but fails parsing and gives E_TIP.
		_issuingDate = _validator.nextAttribute("issuingDate", 10, 3, 1);
		_taxableAmount = _validator.nextAttribute("taxableAmount", 15, 2, 1);
		_currency_ta = _validator.nextAttribute("currency_ta", 3, 4, 1);
		_vatAmount = _validator.nextAttribute("vatAmount", 15, 2, 1);
		_currency_va = _validator.nextAttribute("currency_va", 3, 4, 1);
		_deductibleVATAmount = _validator.nextAttribute("deductibleVATAmount", 15, 2, 1);
		_currency_dva = _validator.nextAttribute("currency_dva", 3, 4, 1);
		// prorataRate is the only optional attribute; when it is absent or empty it stays null
		// without an error.
		_prorataRate = _validator.nextAttribute("prorataRate", 3, 1, 0);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_sequenceNumber = null;
		_referenceNumber = null;
		_referenceInformation = null;
		_issuingDate = null;
		_taxableAmount = null;
		_currency_ta = null;
		_vatAmount = null;
		_currency_va = null;
		_deductibleVATAmount = null;
		_currency_dva = null;
		_prorataRate = null;
	}
}
