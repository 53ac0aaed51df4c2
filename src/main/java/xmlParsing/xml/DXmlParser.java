package xmlParsing.xml;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads one object from an XML file written in the java.beans XMLEncoder format; every layer of
 * the solver stack and its configuration is built this way.
 */
public class DXmlParser {

	/**
	 * Returns the first object of the file. A file that can't be read or decoded surfaces as an
	 * IllegalArgumentException naming the path.
	 */
	public Object parse(String path) {
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(path))) {
			return decoder.readObject();
		} catch (IOException | RuntimeException e) {
			throw new IllegalArgumentException("Cannot read the configuration file " + path, e);
		}
	}
}
