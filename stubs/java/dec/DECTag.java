// Stand-in for the validation framework's tag descriptor (package dec, not in this repository).
package dec;

/**
 * One element of a document model: its name, its id (its index in the tag table), how often it
 * may occur, and whether it holds other elements.
 */
public class DECTag {
	String _nume;
	int _id;
	int _minim;
	int _maxim;
	boolean _compus;

	public DECTag(String nume, int id, int minim, int maxim, boolean compus) {
		_nume = nume;
		_id = id;
		_minim = minim;
		_maxim = maxim;
		_compus = compus;
	}
}
