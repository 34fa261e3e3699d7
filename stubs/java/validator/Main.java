// Stand-in for the host program that loads validator plug-ins (package validator, not in this
// repository): validates, or loads into the database, each declaration file given.
package validator;

import dec.DECValidatorRoot;
import dec.Info;
import dec.Params;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * validator.Main [-perioada] [-db ID [-sterge]] VALIDATOR FILE...
 */
public class Main {
	public static void main(String[] args) throws Exception {
		System.exit(ruleaza(args).isEmpty() ? 0 : 1);
	}

	/**
	 * Runs the validator named on each file with one instance; returns the errors of all files.
	 */
	public static List<String> ruleaza(String[] args) throws Exception {
		boolean perioada = false, sterge = false;
		long id = 0;
		Connection connection = null;
		int i = 0;
		for (; args[i].startsWith("-"); i++) {
			if (args[i].equals("-perioada"))
				perioada = true;
			else if (args[i].equals("-sterge"))
				sterge = true;
			else if (args[i].equals("-db")) {
				id = Long.parseLong(args[++i]);
				connection = DECConnection.getConnection("connection");
				if (connection == null)
					throw new IllegalStateException("eroare: conectare la BD: " + DECConnection.getEroareConectare());
			}
		}
		DECValidatorRoot validator = (DECValidatorRoot) Class.forName(args[i++]).getDeclaredConstructor().newInstance();
		List<String> erori = new ArrayList<>();
		for (; i < args.length; i++, id++) {
			Info info = new Info();
			info._decId = id;
			validator._option = sterge ? 1 : 0;
			if (perioada)
				validator._extractValuesFlag = 1;
			if (connection != null) {
				// The primary loader reads which declaration it loads, and whether it came with a ZIP.
				File zip = new File(Params.getProperty("sursaZipPath"), String.format("%02d/%d.zip", id % 100, id));
				PreparedStatement setare = connection.prepareStatement(
					"select set_config('d318.id', ?, false), set_config('d318.zip', ?, false)");
				setare.setString(1, Long.toString(id));
				setare.setString(2, Boolean.toString(zip.exists()));
				setare.execute();
			}
			int n = validator.validareDocument(args[i], info, connection);
			System.out.println(args[i] + ": " + n + " erori");
			for (String eroare : validator._erori)
				System.out.println(eroare);
			for (Field camp : Info.class.getFields())
				System.out.println(camp.getName() + " = " + camp.get(info));
			erori.addAll(validator._erori);
		}
		if (connection != null)
			connection.close();
		return erori;
	}
}
