/*
 * Downloads an XML document as a UTF-8 string and, as a SAX handler, records the trimmed text of
 * each ad element in entries, in document order and with duplicates kept. startElement clears the
 * shared text buffer, characters appends to it and endElement reads it, so subclasses can reuse
 * the buffer under other element names.
 */
package vnads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// Reads the ad list: <ads><ad>package name</ad>...</ads>
public class AdListParser extends DefaultHandler {
	public List<String> entries = new ArrayList<String>();
	protected StringBuilder text = new StringBuilder();

	// the document at url (HTTP GET)
	public String fetchXml(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1, and copies only the n bytes each read actually filled.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("ad".equals(qName)) {
			entries.add(text.toString().trim());
		}
	}
}
