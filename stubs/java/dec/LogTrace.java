// Stand-in for the validation framework's log (package dec, not in this repository).
package dec;

public class LogTrace {
	/**
	 * Writes one line to standard error.
	 */
	public static void log(String mesaj, int nivel) {
		System.err.println("[" + nivel + "] " + mesaj);
	}
}
