/*
 * Checks the three text attributes of one business description element and keeps them in fields
 * until initialization nulls them. startValidation must run before the reads and endValidation
 * after them; otherwise a name read by an earlier element would hide an unknown attribute here.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class BusinessDescription extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_BUSINESSDESCRIPTION				= 0;

	String _businessActivity;
	String _textualDescription;
	String _language;

	public BusinessDescription(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		_businessActivity = _validator.nextAttribute("businessActivity", 10, 4, 1);
		_textualDescription = _validator.nextAttribute("textualDescription", 256, 4, 0);
		_language = _validator.nextAttribute("language", 2, 4, 0);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_businessActivity = null;
		_textualDescription = null;
		_language = null;
	}
}
