/*
 * Checks one goods description element: code is mandatory, while subCode, freeText and language
 * are optional, all plain text up to their length limit, with language at most 2 characters.
 * GoodsDescriptionI reuses this checkTag unchanged, so a change here affects both elements.
 */
package meldario.v0;

/**
 * Validates one tag, whose id is 0.
 */
public class GoodsDescriptionP extends DataObjectRoot {
	public final static int		TAG_COUNT						= 1;

	public final static int		ID_INT_GOODSDESCRIPTIONP				= 0;

	String _code;
	String _subCode;
	String _freeText;
	String _language;

	public GoodsDescriptionP(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}

	public void checkTag(int ID) {
		startValidation(ID);
		_code = _validator.nextAttribute("code", 10, 4, 1);
		_subCode = _validator.nextAttribute("subCode", 10, 4, 0);
		_freeText = _validator.nextAttribute("freeText", 256, 4, 0);
		_language = _validator.nextAttribute("language", 2, 4, 0);
		endValidation(ID);
	}

	public void aggregation(int tag) {
	}

	public void initialization() {
		_code = null;
		_subCode = null;
		_freeText = null;
		_language = null;
	}
}
