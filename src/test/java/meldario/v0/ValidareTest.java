package meldario.v0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dec.Info;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/**
 * Validation of the example declaration, and of copies of it broken in one place, through the
 * framework stand-in's document method.
 */
class ValidareTest {
	static final String EXEMPLU = "exemple/d318.xml";

	final ValidatorImpl _validator = new ValidatorImpl();
	final Info _info = new Info();

	/** The error codes of the example with the first occurrence of from replaced by to. */
	List<String> coduri(String from, String to) throws Exception {
		String text = Files.readString(Path.of(EXEMPLU));
		Path copie = Files.createTempFile("d318", ".xml");
		String schimbat = text.replaceFirst(from, to);
		assertNotEquals(text, schimbat);
		Files.writeString(copie, schimbat);
		_validator.validareDocument(copie.toString(), _info, null);
		return _validator._erori.stream().map(e -> e.split(" ")[0]).collect(Collectors.toList());
	}

	@Test
	void exempluFaraEroriUmpleInfo() throws Exception {
		coduri("an=\"2026\"", "an=\"x\"");
		// The same instance goes on to the next document with its state reset.
		assertEquals(0, _validator.validareDocument(EXEMPLU, _info, null), _validator._erori.toString());
		assertEquals("2026", _info._an);
		assertEquals("06", _info._luna);
		assertEquals("14841555", _info._cif);
		assertEquals("Ion Popescu", _info._numeDeclar);
		assertEquals("01", _info._valori.get("lunaInceput"));
		assertEquals("1900.50", _info._valori.get("amount"));
		assertEquals("office@exemplu.ro", _info._valori.get("emailaddress"));
	}

	@Test
	void perioadaUmpleDoarPerioada() {
		_validator._extractValuesFlag = 1;
		assertEquals(0, _validator.validareDocument(EXEMPLU, _info, null));
		assertEquals("06", _info._perioada);
		assertNull(_info._cif);
		assertEquals(0, _info._valori.size());
	}

	@Test
	void eroriDeStructura() throws Exception {
		// DocumentCopy may not come before BusinessDescription, nor BusinessDescription after it.
		assertEquals(List.of("E_ORDINE", "E_ORDINE"), coduri("<BusinessDescription", "<DocumentCopy/><BusinessDescription"));
		assertEquals(List.of("E_ELEMENT"), coduri("<Applicant", "<Altceva/><Applicant"));
		assertEquals(List.of("E_NAMESPACE"), coduri("declaratie:v1", "declaratie:v2"));
		assertEquals(List.of("E_XML"), coduri("</D318>", "</D3>"));
	}

	@Test
	void eroriDeAtribut() throws Exception {
		assertEquals(List.of("E_LIPSA"), coduri("cui=\"14841555\"", ""));
		assertEquals(List.of(), coduri("bic=\"AAAAROBU\"", ""));
		assertEquals(List.of("E_TIP"), coduri("amount=\"1900.50\"", "amount=\"1900,50\""));
		assertEquals(List.of("E_TIP"), coduri("2026-03-15", "2026-02-30"));
		assertEquals(List.of("E_LUNGIME"), coduri("language=\"RO\"", "language=\"ROM\""));
		assertEquals(List.of("E_LISTA"), coduri("fileType=\"PDF\"", "fileType=\"DOC\""));
		assertEquals(List.of("E_ATRIBUT"), coduri("<Supplier ", "<Supplier vatIdentificationNumber=\"DE1\" "));
	}
}
