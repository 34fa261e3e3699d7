// Stand-in for the validation framework's result record (package dec, not in this repository).
package dec;

import java.util.LinkedHashMap;

/**
 * The values that a validator takes out of a declaration, for the host.
 */
public class Info {
	public long _decId;
	public String _tipPerioada, _an, _luna, _perioada;
	public String _cif, _rec, _sumaControl, _numeDeclar, _functieDeclar;
	public LinkedHashMap<String, String> _valori = new LinkedHashMap<>();

	public void setValue(String nume, String valoare) {
		_valori.put(nume, valoare);
	}
}
