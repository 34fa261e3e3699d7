/*
 * Runs the command-line runner on the example declaration under the fixed id 900001 and checks,
 * directly in the d318_loader tables, which rows it commits. Each test starts with a fresh
 * temporary zip folder named through sursaZipPath and with every row of that id deleted. It then
 * adds or leaves out the example zip, calls incarca and reads the outcome back through sectiuni.
 */
package meldario.v0;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import validator.DECConnection;
import validator.Main;

/**
 * Loading the example through the runner into the d318_loader stand-in that the README's test
 * command starts.
 */
class IncarcareTest {
	static final Path ZIP = Path.of("exemple/zip/01/1001.zip");

	Path _zipuri;
	/**
	 * JUnit makes a new test instance, and so a new connection, for each test method; curatare
	 * closes it.
	 */
	Connection _connection = DECConnection.getConnection("connection");

	@BeforeEach
	void pregatire() throws Exception {
		_zipuri = Files.createTempDirectory("zip");
		Files.createDirectories(_zipuri.resolve("01"));
		System.setProperty("sursaZipPath", _zipuri.toString());
		// The deletes are committed before the runner runs, so that sectiuni sees only what that
		// run leaves behind.
		cerere("delete from d318_loader.sectiuni where id_dedoc = ?").execute();
		cerere("delete from d318_loader.ro_documentcopy where id_dedoc = ?").execute();
		_connection.commit();
	}

	@AfterEach
	void curatare() throws Exception {
		System.clearProperty("sursaZipPath");
		// Cleared so that the wrong secondary URL set by one test cannot reach the next test.
		System.clearProperty("connectionXXHUB.url");
		_connection.close();
	}

	PreparedStatement cerere(String sql) throws Exception {
		PreparedStatement statement = _connection.prepareStatement(sql);
		// Binds the id to the first placeholder, so every SQL passed here must have the id as its
		// first parameter.
		statement.setLong(1, 900001);
		return statement;
	}

	/** The sections that stand committed under the declaration's id, with their row counts. */
	String sectiuni() throws Exception {
		ResultSet rs = cerere("select baza || ' ' || sectiune, count(*) from (select id_dedoc, baza, sectiune from d318_loader.sectiuni "
			+ "union all select id_dedoc, 'ro', 'documentcopy' from d318_loader.ro_documentcopy) t where id_dedoc = ? group by 1")
			.executeQuery();
		Map<String, Integer> sectiuni = new TreeMap<>();
		while (rs.next())
			sectiuni.put(rs.getString(1), rs.getInt(2));
		// The TreeMap sorts the labels, so the string is stable, for example "{XXHUB D318=1, ro
		// documentcopy=1}", or "{}" when nothing is committed.
		return sectiuni.toString();
	}

	List<String> incarca(String fisier, String... optiuni) throws Exception {
		List<String> args = new ArrayList<>(List.of(optiuni));
		// Options come before the -db id, the validator class and the file; an empty list back
		// means the run reported nothing.
		args.addAll(List.of("-db", "900001", "meldario.v0.ValidatorImpl", fisier));
		return Main.ruleaza(args.toArray(new String[0]));
	}

	void cuZip() throws Exception {
		Files.copy(ZIP, _zipuri.resolve("01/900001.zip"));
	}

	@Test
	void exempluCuZipSeIncarca() throws Exception {
		cuZip();
		assertEquals(List.of(), incarca(ValidareTest.EXEMPLU));
		assertEquals("{XXHUB ApSpDeclContrib=1, XXHUB Applicant=1, XXHUB BusinessDescription=2, XXHUB D318=1, "
			+ "XXHUB EuSupplier=1, XXHUB GoodsDescriptionI=1, XXHUB GoodsDescriptionP=2, XXHUB ImportInformation=1, "
			+ "XXHUB PurchaseInformation=1, XXHUB Representative=1, XXHUB Supplier=1, primara D318=1, "
			+ "primara ID318ATT=1, primara end_declaratie=1, ro documentcopy=1}", sectiuni());
		ResultSet rs = cerere("select valori[1] from d318_loader.sectiuni where id_dedoc = ? and sectiune = 'ID318ATT'").executeQuery();
		rs.next();
		assertTrue(rs.getString(1).matches("ID-ul de portal este: \\d+"), rs.getString(1));
		rs = cerere("select filecontent from d318_loader.ro_documentcopy where id_dedoc = ?").executeQuery();
		rs.next();
		assertArrayEquals(Files.readAllBytes(ZIP), rs.getBytes(1));
	}

	@Test
	void zipSiDocumentCopyNepereche() throws Exception {
		// Without a zip, the run reports an R100 message first and commits no row.
		assertTrue(incarca(ValidareTest.EXEMPLU).get(0).startsWith("R100 "));
		assertEquals("{}", sectiuni());
		cuZip();
		Path copie = Files.createTempFile("d318", ".xml");
		// The pattern takes the first DocumentCopy start tag up to its '>', so a self-closing
		// element vanishes whole and only the zip and DocumentCopy pairing check can fail.
		Files.writeString(copie, Files.readString(Path.of(ValidareTest.EXEMPLU)).replaceFirst("<DocumentCopy[^>]*>", ""));
		assertEquals(List.of("R100.1 eroare: exista ZIP atasat dar nu exista element DocumentCopy"), incarca(copie.toString()));
		assertEquals("{}", sectiuni());
	}

	@Test
	void stergeLasaOCopieXXHUB() throws Exception {
		cuZip();
		incarca(ValidareTest.EXEMPLU);
		// The first load is not checked; the -sterge run must report nothing and still leave the
		// XXHUB sections and the document copy.
		assertEquals(List.of(), incarca(ValidareTest.EXEMPLU, "-sterge"));
		String sectiuni = sectiuni();
		assertTrue(sectiuni.contains("XXHUB BusinessDescription=2, XXHUB D318=1,") && sectiuni.endsWith("ro documentcopy=1}"), sectiuni);
	}

	@Test
	void conexiuneSecundaraGresita() throws Exception {
		cuZip();
		System.setProperty("connectionXXHUB.url", "jdbc:postgresql://localhost:5432/nu_exista");
		// A failing secondary connection must stop the whole load, so not even the primary
		// sections stay committed.
		assertTrue(incarca(ValidareTest.EXEMPLU).get(0).startsWith("E_BD conectare la BD secundara: "));
		assertEquals("{}", sectiuni());
	}
}
