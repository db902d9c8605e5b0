package cz.muni.fi.android.ario.fragment;

import org.w3c.dom.Document;

/**
 * Interface is used to hold Document
 */
public interface DocumentContainer {
	/**
	 * LoadFragment and SaveFragment keep the saved scenes document here, where it can be replaced.
	 */
	public void setDocument(Document doc);
	public Document getDocument();
}
