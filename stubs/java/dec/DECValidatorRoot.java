// Stand-in for the validation framework's validator base (package dec, not in this repository):
// parses a declaration with the JDK's SAX parser and hands each element to the validator.
package dec;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot {
	/** Marks an end event; a start event is the tag id alone. */
	private static final int SFARSIT = 1 << 16;
	/** The event before the first element. */
	private static final int INCEPUT_DOCUMENT = -1;
	/** Attribute types of nextAttribute: 1 whole number, 2 decimal number, 3 date, 4 text. */
	private static final String[] TIPURI = { "", "\\d+", "\\d+(\\.\\d+)?", "\\d{4}-\\d{2}-\\d{2}", "(?s).*" };

	private Map<String, Integer> _taguri = new HashMap<>();
	private Set<Long> _precedenta = new HashSet<>();
	private String _namespace;
	private DECDbAccessRoot _dbAccess;

	public Info _info;
	public Params _params;
	public boolean _writeDB;
	public long _option;
	public int _extractValuesFlag;
	public boolean _attributeOK;
	/** The attributes of the element being validated, and the names read from them so far. */
	public Attributes _attributes;
	public Set<String> _attributesRead = new HashSet<>();
	/** The errors of the current document, one line each, code first. */
	public List<String> _erori = new ArrayList<>();

	public abstract void initializareDocument();

	public abstract void finalizareDocument(Info info);

	public abstract int validareStartTag(int tagId);

	public abstract int validareEndTag(int tagId);

	protected DECDbAccessRoot getDbAccess() {
		return null;
	}

	protected void endDeclaratie(int errcode) {
	}

	protected void init(DECTag[] taguri, long[] precedenta, String namespace) {
		for (DECTag tag : taguri)
			_taguri.put(tag._nume, tag._id);
		for (long pereche : precedenta)
			_precedenta.add(pereche);
		_namespace = namespace;
	}

	private static long pereche(int acum, int inainte) {
		return ((long) acum << 32) | (inainte & 0xffffffffL);
	}

	/** The element a opens the document. */
	protected static long start(int a) {
		return pereche(a, INCEPUT_DOCUMENT);
	}

	/** a starts right after b starts. */
	protected static long startStart(int a, int b) {
		return pereche(a, b);
	}

	/** a starts right after b ends. */
	protected static long startEnd(int a, int b) {
		return pereche(a, b | SFARSIT);
	}

	/** a ends right after b starts. */
	protected static long endStart(int a, int b) {
		return pereche(a | SFARSIT, b);
	}

	/** a ends right after b ends. */
	protected static long endEnd(int a, int b) {
		return pereche(a | SFARSIT, b | SFARSIT);
	}

	/**
	 * Validates one declaration file, and loads it through getDbAccess() when a connection is
	 * given: the primary connection is committed when the document has no error and rolled back
	 * otherwise. Returns the number of errors, which stay in _erori.
	 */
	public int validareDocument(String file, Info info, Connection connection) {
		_info = info;
		_erori.clear();
		_params = new Params();
		_writeDB = connection != null;
		if (_writeDB) {
			if (_dbAccess == null) {
				_dbAccess = getDbAccess();
				_dbAccess._validator = this;
			}
			String err = _dbAccess.connectDB(connection);
			if (err != null)
				addError(4, "E_BD", "", "eroare: conectare la BD: " + err);
		}
		initializareDocument();
		try {
			SAXParserFactory fabrica = SAXParserFactory.newInstance();
			fabrica.setNamespaceAware(true);
			fabrica.newSAXParser().parse(new File(file), new Parcurgere());
		} catch (SAXException | IOException | ParserConfigurationException e) {
			addError(4, "E_XML", "", "eroare: document XML incorect: " + e.getMessage());
		}
		finalizareDocument(info);
		if (_writeDB) {
			endDeclaratie(_erori.isEmpty() ? 0 : -1);
			try {
				if (_erori.isEmpty())
					connection.commit();
				else
					connection.rollback();
			} catch (Exception e) {
				addError(4, "E_BD", "", "eroare: " + e);
			}
		}
		return _erori.size();
	}

	/**
	 * Checks each start and end of an element against the tag table and the allowed event pairs,
	 * and hands the known ones in order to validareStartTag and validareEndTag.
	 */
	private class Parcurgere extends DefaultHandler {
		private int _ultim = INCEPUT_DOCUMENT;

		public void startElement(String uri, String localName, String qName, Attributes atribute) {
			if (_ultim == INCEPUT_DOCUMENT && !_namespace.equals(uri))
				addError(1, "E_NAMESPACE", "", "eroare: namespace gresit: " + uri);
			Integer id = eveniment(localName, 0);
			if (id != null) {
				_attributes = atribute;
				validareStartTag(id);
			}
		}

		public void endElement(String uri, String localName, String qName) {
			Integer id = eveniment(localName, SFARSIT);
			if (id != null)
				validareEndTag(id);
		}

		/** Returns the id of a known element in its place, else records the error and returns null. */
		private Integer eveniment(String nume, int tip) {
			Integer id = _taguri.get(nume);
			if (id == null) {
				if (tip == 0)
					addError(1, "E_ELEMENT", nume, "eroare: element necunoscut");
				return null;
			}
			int acum = id | tip;
			boolean permis = _precedenta.contains(pereche(acum, _ultim));
			_ultim = acum;
			if (!permis)
				addError(1, "E_ORDINE", nume, "eroare: element in afara ordinii");
			return permis ? id : null;
		}
	}

	/**
	 * Returns the current element's attribute, null when absent or empty. _attributeOK is true
	 * only when it is present and valid.
	 */
	public String nextAttribute(String nume, int lungimeMaxima, int tip, int obligatoriu) {
		_attributesRead.add(nume);
		String valoare = _attributes.getValue("", nume);
		_attributeOK = false;
		if (valoare == null || valoare.isEmpty()) {
			if (obligatoriu == 1)
				addError(1, "E_LIPSA", nume, "eroare: atribut obligatoriu lipsa");
			return null;
		}
		if (valoare.length() > lungimeMaxima)
			addError(1, "E_LUNGIME", nume, "eroare: mai lung de " + lungimeMaxima + " caractere: " + valoare);
		else if (!valoare.matches(TIPURI[tip]) || (tip == 3 && !dataExista(valoare)))
			addError(1, "E_TIP", nume, "eroare: valoare de tip gresit: " + valoare);
		else
			_attributeOK = true;
		return valoare;
	}

	public String nextAttributeInList(List<String> lista, String nume, int lungimeMaxima, int tip, int obligatoriu) {
		String valoare = nextAttribute(nume, lungimeMaxima, tip, obligatoriu);
		if (valoare != null && !lista.contains(valoare)) {
			_attributeOK = false;
			addError(1, "E_LISTA", nume, "eroare: valoare in afara listei " + lista + ": " + valoare);
		}
		return valoare;
	}

	private static boolean dataExista(String data) {
		try {
			LocalDate.parse(data);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	public void addError(int severitate, String cod, String atribut, String mesaj) {
		_erori.add(cod + " " + (atribut.isEmpty() ? "" : atribut + ": ") + mesaj);
	}

	public static String adjustString(String s) {
		return s == null ? "" : s.trim();
	}
}
