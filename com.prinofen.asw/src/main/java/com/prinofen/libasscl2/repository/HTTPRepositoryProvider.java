/*
 * Read-only repository reached over HTTP or HTTPS by crawling directory-style HTML pages. The
 * constructor fetches the start page and follows its links, sorting links that end in .scs, .sps
 * or .template into three lists that the list methods later return unchanged. Every request passes
 * through getOpenConnection, which answers a 401 by asking the Authentification object for a login
 * and retrying until the server accepts or the login is cancelled. input fetches any HTTP URL this
 * way; output and delete always refuse.
 */
package com.prinofen.libasscl2.repository;

import com.prinofen.libasscl2.exceptions.RepositoryDoesNotExistException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNoFolderException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotAccessableException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.toolbox.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class HTTPRepositoryProvider implements IRepositoryProvider {

	/**
	 * Filled only while the constructor crawls; duplicates are kept when several pages link to the
	 * same file.
	 */
	List<String> mSCSList = null;

	List<String> mSPSList = null;

	List<String> mTEMPLATEList = null;

	/**
	 * Suffixes are matched case-sensitively, so A.SCS is not listed.
	 */
	final String SCS = ".scs";

	final String SPS = ".sps";

	final String TEMPLATE = ".template";

	private URL mRepositoryURL;

	private Authentification mAuthentification;

	/**
	 * The lists must exist before readFilenames, which adds to them. An IOException during the
	 * crawl becomes RepositoryIsNotAccessableException and a parse failure becomes
	 * RepositoryDoesNotExistException. A crawl that finds no file of any of the three kinds, for
	 * example from a non-HTTP URL or a cancelled login, is also rejected.
	 */
	public HTTPRepositoryProvider(String anURL, Authentification aAuthentification) throws URISyntaxException, RepositoryDoesNotExistException, RepositoryIsNoFolderException, RepositoryIsNotAccessableException {
		mAuthentification = aAuthentification;
		try {
			mRepositoryURL = new URL(anURL);
			mSCSList = new ArrayList<String>();
			mSPSList = new ArrayList<String>();
			mTEMPLATEList = new ArrayList<String>();			
			readFilenames(mRepositoryURL);
			if (mSCSList.size() == 0 && mSPSList.size() == 0 && mTEMPLATEList.size() == 0)
				throw new RepositoryDoesNotExistException(anURL);
		} catch (IOException x) {
			throw new RepositoryIsNotAccessableException(anURL);
		} catch (BadLocationException x) {
			throw new RepositoryDoesNotExistException(anURL);
		}
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#getURL()
	 */
	public String getURL() {
		return mRepositoryURL.toString();
	}

	/**
	 * returns the html-source of the context-url
	 * 
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#input(java.lang.String)
	 */
	public InputStream input(String anURL) {
		// Returns null for a non-HTTP URL, for a cancelled login, or on an IOException, which is
		// printed rather than thrown.
		try {
			URL pURL = new URL(anURL);			
			if (!isHTTPProtocol(pURL))
				return null;
			HttpURLConnection pUC = getOpenConnection(pURL);
			if (pUC == null)
				return null;
			return pUC.getInputStream();
		} catch (IOException x) {
			x.printStackTrace();
			return null;		
		}
	}

	/**
	 * is not editable
	 * 
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#isEditable()
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#listServiceComponents()
	 */
	public List<String> listServiceComponents() {
		return mSCSList;
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#listServiceProducts()
	 */
	public List<String> listServiceProducts() {
		return mSPSList;
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#listTemplates()
	 */
	public List<String> listTemplates() {
		return mTEMPLATEList;
	}

	/**
	 * Compares the scheme case-insensitively, so HTTPS passes while ftp or file URLs do not.
	 */
	private boolean isHTTPProtocol(URL aURL) {
		String pProtocol = aURL.getProtocol();
		return pProtocol.equalsIgnoreCase("http") || pProtocol.equalsIgnoreCase("https");
	}

	/**
	 * getResponseCode sends the request, and a sent connection cannot take a new header, so a
	 * fresh connection is opened for each attempt. The login string is Base64-encoded with the
	 * platform charset into a Basic header, so it must already be in the form the server expects.
	 * Any exception during the retries is printed, not thrown. Returns null only when a login is
	 * cancelled.
	 */
	@SuppressWarnings("restriction")
	private HttpURLConnection getOpenConnection(URL aURL) throws IOException {
		HttpURLConnection pUC = (HttpURLConnection) aURL.openConnection();		
		if (pUC.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			try {
				pUC.disconnect();
				pUC = (HttpURLConnection) aURL.openConnection();
				// The pair is kept for the whole repository, so its pages and files share one login.
				String pUP = mAuthentification.getUserPasswordPair(Environment.getUsername(), mRepositoryURL);
				// Nothing saved: the user is asked.
				if (pUP == null)
					pUP = mAuthentification.askForNewPassword(Environment.getUsername(), mRepositoryURL, false);
				if (pUP == null)
					return null;
				pUC.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pUP.getBytes()));
				// Asks again, as a retry that drops the refused pair, until the server stops
				// answering 401 or the pair comes back null.
				while (pUC.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					pUC.disconnect();
					pUC = (HttpURLConnection) aURL.openConnection();
					pUP = mAuthentification.askForNewPassword(Environment.getUsername(), mRepositoryURL, true);
					if (pUP == null)
						return null;
					pUC.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pUP.getBytes()));
				}
				return pUC;
			} catch (Exception x) {
				x.printStackTrace();
			}
		} else {
			return pUC;
		}
		return pUC;
	}

	/**
	 * fills the scs/sps/template-lists
	 * crawler-thing :)
	 * 
	 * @param aURL
	 * @throws IOException
	 * @throws BadLocationException
	 */
	@SuppressWarnings("restriction")
	private void readFilenames(URL aURL) throws IOException, BadLocationException {
		InputStream pInputStream = null;
		
		// Pages other than HTTP or HTTPS are skipped without error, so a crawl that reaches one
		// adds nothing from it.
		if (isHTTPProtocol(aURL)) {
			HTMLDocument pHTMLDocument = null;
			HttpURLConnection pUC = getOpenConnection(aURL);
			// authentication cancelled
			if (pUC == null)
				return;
			try {
				pInputStream = pUC.getInputStream();
			} catch (IOException x) {
				x.printStackTrace();
			}
			// page could not be read
			if (pInputStream == null)
				return;
			// Bytes are decoded with the platform default charset.
			InputStreamReader pInputStreamReader = new InputStreamReader(pInputStream);

			HTMLEditorKit pHTMLEditorKit = new HTMLEditorKit();
			pHTMLDocument = (HTMLDocument) pHTMLEditorKit.createDefaultDocument();
			// Without this property, a charset meta tag in the page makes HTMLEditorKit.read throw
			// ChangedCharSetException instead of parsing.
			pHTMLDocument.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			pHTMLEditorKit.read(pInputStreamReader, pHTMLDocument, 0);

			parseHTMLDocument(pHTMLDocument, aURL);
		}
	}
	
	/**
	 * 
	 * @param pHTMLDocument
	 * @param aURL
	 * @throws IOException
	 * @throws BadLocationException
	 */
	private void parseHTMLDocument(HTMLDocument pHTMLDocument, URL aURL) throws IOException, BadLocationException {
		for (HTMLDocument.Iterator it = pHTMLDocument.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
			SimpleAttributeSet s = (SimpleAttributeSet) it.getAttributes();
			String pHref = (String) s.getAttribute(HTML.Attribute.HREF);
			if (pHref != null) {
				// für SCS/SPS/TEMPLATES
				if (pHref.endsWith(SCS)) {
					if (pHref.startsWith(aURL.toString()))
						mSCSList.add(pHref);
					else
						if (aURL.toString().endsWith("/"))
							mSCSList.add(aURL.toString()+pHref);
						else
							mSCSList.add(aURL.toString()+"/"+pHref);
				}
				else if (pHref.endsWith(SPS)) {
					if (pHref.startsWith(aURL.toString()))
						mSPSList.add(pHref);
					else
						if (aURL.toString().endsWith("/"))
							mSPSList.add(aURL.toString()+pHref);
						else
							mSPSList.add(aURL.toString()+"/"+pHref);
				}
				else if (pHref.endsWith(TEMPLATE)) {
					if (pHref.startsWith(aURL.toString()))
						mTEMPLATEList.add(pHref);
					else
						if (aURL.toString().endsWith("/"))
							mTEMPLATEList.add(aURL.toString()+pHref);
						else
							mTEMPLATEList.add(aURL.toString()+"/"+pHref);
				}
				
				// for others
				else {
					try {
						// The empty check also keeps the substring call below from running on a
						// zero-length href.
						if (pHref.isEmpty() || pHref.equals("/") || pHref.equals(aURL.toString()))
							// links to same page
							continue;
						else if (pHref.startsWith(aURL.toString())) {
							// links to some subpage
							readFilenames(new URL(pHref));
						} else {
							// links to the server
							if (!pHref.startsWith("http") && !pHref.startsWith("www")) {
								if (!pHref.contains(".") && !pHref.contains(":") && !pHref.substring(0, pHref.length()-1).contains("/")) {
									// begins with /
									if (pHref.startsWith("/")) {
										if (aURL.toString().endsWith("/"))
											readFilenames(new URL(aURL.toString()+pHref.substring(1)));
										else
											readFilenames(new URL(aURL.toString()+pHref));
									} // ends with /
									else if (pHref.endsWith("/")) {
										if (aURL.toString().endsWith("/"))
											readFilenames(new URL(aURL.toString()+pHref));
										else
											readFilenames(new URL(aURL.toString()+"/"+pHref));
									}
								}
							}
						}
					} catch (MalformedURLException x) {
						// A link that cannot form a URL is printed and skipped, and the loop goes
						// on.
						x.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#output(java.lang.String)
	 */
	public OutputStream output(String anURL) throws RepositoryIsNotEditableException {
		// Writes and deletes are always refused, in line with isEditable.
		throw new RepositoryIsNotEditableException(getURL());
	}

	/**
	 * @see com.prinofen.libasscl2.repository.IRepositoryProvider#delete(java.lang.String)
	 */
	public void delete(String anURL) throws RepositoryIsNotEditableException {
		throw new RepositoryIsNotEditableException(getURL());
	}

}
