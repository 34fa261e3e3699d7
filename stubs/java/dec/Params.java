// Stand-in for the validation framework's settings (package dec, not in this repository).
package dec;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Reads the settings file setari.properties at the repository root (the working folder); a
 * system property of the same key wins.
 */
public class Params {
	public List<String> _listaFileType = Arrays.asList(getProperty("listaFileType").split(","));

	public static String getProperty(String cheie) {
		Properties setari = new Properties();
		try (FileReader fisier = new FileReader("setari.properties")) {
			setari.load(fisier);
		} catch (IOException e) {
			throw new IllegalStateException("eroare: fisierul de setari setari.properties", e);
		}
		return System.getProperty(cheie, setari.getProperty(cheie));
	}

	public static String establishPath(String dir, long id, String ext) {
		return dir + id + ext;
	}
}
