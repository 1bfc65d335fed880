package vnads;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Reads one ad: its <value> elements in order (type, show, package, install text, skip text)
// and its <link> elements in order; an empty element counts as ""
public class AdsXmlFetcher extends AdListParser {
	public List<String> values = new ArrayList<String>();
	public List<String> links = new ArrayList<String>();

	// the document at url (HTTP GET)
	public String download(String url) throws IOException {
		return fetchXml(url);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("value".equals(qName)) {
			values.add(text.toString().trim());
		} else if ("link".equals(qName)) {
			links.add(text.toString().trim());
		}
	}
}
