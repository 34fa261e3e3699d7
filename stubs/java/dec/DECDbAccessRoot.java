// Stand-in for the validation framework's database access base (package dec, not in this repository).
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class DECDbAccessRoot {
	protected Connection _connection;
	/** The validator whose current document receives the errors; set by its document method. */
	DECValidatorRoot _validator;

	public String connectDB(Connection connection) {
		_connection = connection;
		return null;
	}

	/**
	 * Reads a procedure's message (output 1) and severity (output 2).
	 */
	public String establishResults(CallableStatement statement, String operatie) throws SQLException {
		return establishResults(statement.getString(1), statement.getInt(2), operatie);
	}

	/**
	 * Returns null when the severity is at most 1; otherwise records "operatie: text" as an error
	 * of the current document and returns the text.
	 */
	public String establishResults(String text, int severitate, String operatie) {
		if (severitate <= 1)
			return null;
		_validator.addError(severitate, "E_BD", "", operatie + ": " + text);
		return text;
	}
}
