/*
 * Serialises a DOM document to XML text with a default Transformer; if the transform fails, the
 * stack trace is printed and the method returns whatever the writer holds so far, which may be
 * empty.
 */
package cz.muni.fi.android.ario.xml;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class XMLUtils {

	/**
	 * @return the document as XML text
	 */
	public static String docToString(Document doc) {
		StringWriter writer = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
}
