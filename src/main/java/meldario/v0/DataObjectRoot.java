package meldario.v0;

import dec.Params;

/**
 * Base of the element classes: the validator, the parent element and the settings of the
 * current document.
 */
public class DataObjectRoot {
	ValidatorImpl _validator;
	DataObjectRoot _parent;
	Params _params;

	public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int tagCount) {
		_validator = validator;
		_parent = parent;
		_params = validator._params;
	}

	/**
	 * Takes the settings of the next document.
	 */
	public void setParams() {
		_params = _validator._params;
	}

	/**
	 * Starts the reading of one element's attributes.
	 */
	public void startValidation(int ID) {
		_validator._attributesRead.clear();
	}

	/**
	 * Each attribute of the element that was not read since startValidation is an error.
	 */
	public void endValidation(int ID) {
		for (int i = 0; i < _validator._attributes.getLength(); i++) {
			String nume = _validator._attributes.getLocalName(i);
			if (!_validator._attributesRead.contains(nume))
				_validator.addError(1, "E_ATRIBUT", nume, "eroare: atribut necunoscut");
		}
	}
}
