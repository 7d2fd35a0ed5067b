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
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Read-only provider that finds repository files by crawling HTML directory listings over HTTPS.
 * The three lists are filled once, in the constructor.
 */
public class HTTPSRepositoryProvider implements IRepositoryProvider
{	
	// Contains SCS files
	List<String> mSCSList		= null;
	// Contains SPS files
	List<String> mSPSList		= null;
	// Contains template files
	List<String> mTEMPLATEList	= null;
	
	/**
	 * Suffixes that sort each link into a list. The match is a case-sensitive endsWith on the
	 * href.
	 */
	final String SCS		= ".scs";
	final String SPS		= ".sps";
	final String TEMPLATE	= ".template";
	
	private URL mRepositoryURL;
	
	private SSLSocketFactory mSSLSocketFactory;
	private HostnameVerifier mNameVerifier;
	private Authentification mAuthentification;
	
	/** Creates a new HTTPS repository provider.
	 * 
	 * @param url Repository URL.
	 * @param aAuthentification Authentication helper object.
	 * @throws RepositoryDoesNotExistException.
	 * @throws RepositoryIsNoFolderException.
	 * @throws URISyntaxException.
	 */
	public HTTPSRepositoryProvider(String url, Authentification aAuthentification) throws URISyntaxException, RepositoryDoesNotExistException, RepositoryIsNoFolderException, RepositoryIsNotAccessableException
	{
		// Store authentication object.
		mAuthentification = aAuthentification;
		
		// Construction fails unless at least one file is found. Malformed URLs and I/O errors
		// become "not accessible", and HTML parse errors become "does not exist".
		try
		{
			mRepositoryURL = new URL(url);			
						
			mSCSList		= new ArrayList<String>();
			mSPSList		= new ArrayList<String>();
			mTEMPLATEList	= new ArrayList<String>();
						
			readFilenames(mRepositoryURL);		
			
			// This also covers the case where credentials were cancelled, because readFilenames
			// then returns without adding anything.
			if((mSCSList.size() == 0) && (mSPSList.size() == 0) && (mTEMPLATEList.size() == 0))
				throw new RepositoryDoesNotExistException(url);
		}
		catch (MalformedURLException e)
		{
			throw new RepositoryIsNotAccessableException(url);
		}
		catch (IOException e)
		{
			throw new RepositoryIsNotAccessableException(url);
		}
		catch (BadLocationException e)
		{
			throw new RepositoryDoesNotExistException(url);
		}					
	}

	/**
	 * @see IRepositoryProvider#getURL()
	 */
	@Override
	public String getURL()
	{
		return mRepositoryURL.toString();
	}

	@Override
	public InputStream input(String path)
	{
		try
		{
			// path must be a full URL, like the entries of the list methods, not a path relative
			// to the repository.
			URL pURL = new URL(path);
			
			// Reject any non HTTPS URL's.
			if(!pURL.getProtocol().equalsIgnoreCase("https"))
				return null;
			
			// May prompt for credentials. Null means the prompt was cancelled.
			HttpsURLConnection pUC = getOpenConnection(pURL);

			if(pUC == null)
				return null;
			
			// The caller owns the returned stream and must close it.
			return pUC.getInputStream();		
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public boolean isEditable()
	{
		// HTTPS remote repository is readonly!
		return false;
	}

	@Override
	public List<String> listServiceComponents()
	{
		// Returns the field itself, not a copy, so callers' changes affect this provider.
		return mSCSList;
	}
	
	@Override
	public List<String> listServiceProducts()
	{
		return mSPSList;
	}

	@Override
	public List<String> listTemplates()
	{
		return mTEMPLATEList;
	}

	/**
	 * Obtains the platform's default SSL socket factory and hostname verifier
	 * if necessary; they are used for the connections of this provider.
	 */
	private void setSocketFactoryAndVerifier()
	{
		try
		{
			// Keep an own SSLSocketFactory and hostname verifier, created only once.
			if((mNameVerifier == null) || (mSSLSocketFactory == null))
			{			
				mNameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				
				// If getDefault throws, the factory stays null. Connections then keep their own
				// default, and the next call retries because the condition is an OR.
				mSSLSocketFactory = SSLContext.getDefault().getSocketFactory();
			}
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Cached factory and verifier are applied only when set.
	 */
	private HttpsURLConnection openConnection(URL aURL) throws IOException
	{
		// The cast holds only for https URLs. Both callers check the protocol first.
		HttpsURLConnection pUC = (HttpsURLConnection)aURL.openConnection();
		
		if(mSSLSocketFactory != null)
			pUC.setSSLSocketFactory(mSSLSocketFactory);
		
		if(mNameVerifier != null)
			pUC.setHostnameVerifier(mNameVerifier);
		
		return pUC;
	}

	/**
	 * Opens a HTTPS connection and checks it for response code 401 (unauthorized).
	 * In this case a username password tuple is requested by using the Authentication
	 * helper class. This is repeated until the tuple is accepted or if the Authentication
	 * helper returns null.
	 * 
	 * @param aURL URL.
	 * @return HTTPS connection object ot null if something went wrong.
	 * @throws IOException if opening the connection failed.
	 */
	private HttpsURLConnection getOpenConnection(URL aURL) throws IOException
	{
		setSocketFactoryAndVerifier();
		
		HttpsURLConnection pUC = openConnection(aURL);
		
		// getResponseCode sends the request. Headers cannot be added to a connection already sent,
		// so a fresh one is opened before credentials are set.
		if(pUC.getResponseCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
		{
			try
			{
				pUC.disconnect();
				pUC = openConnection(aURL);
				
			
	            // The pair is kept for the whole repository, so its pages and files share one login.
	            String pUP = mAuthentification.getUserPasswordPair(Environment.getUsername(),mRepositoryURL);
	            
	            // Nothing saved: the user is asked.
	            if(pUP == null)
	                pUP = mAuthentification.askForNewPassword(Environment.getUsername(),mRepositoryURL,false);
	            
	            if(pUP == null)
	                return null;
	                
	            // The pair goes as HTTP Basic credentials. getBytes uses the platform default
	            // charset.
	            pUC.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pUP.getBytes()));
				
				// Prompts again, as a retry that drops the refused pair, for as long as the server
				// answers 401, each time on a new connection. A null pair from the helper ends the
				// loop.
				while(pUC.getResponseCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
				{
					pUC.disconnect();
					pUC = openConnection(aURL);
					
		            pUP = mAuthentification.askForNewPassword(Environment.getUsername(),mRepositoryURL,true);
		            
		            if(pUP == null)
		                return null;
		            
		            pUC.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pUP.getBytes()));					
				}
			}
			catch (Exception e)
			{
				// The exception is only printed, and the last connection is returned as it is.
				e.printStackTrace();
			}
		}
		
		return pUC;			
	}

	/** Reads the HTML document behind the given URL and retrieves the links contained in the document.
	 * 
	 * @param aURL URL.
	 * @throws IOException.
	 * @throws BadLocationException.
	 */
	private void readFilenames(URL aURL) throws IOException, BadLocationException
	{
		InputStream pInputStream = null;
		
		// Links to non-https URLs are skipped without error.
		if(aURL.getProtocol().equalsIgnoreCase("https"))
		{
			HTMLDocument pHTMLDocument = null;
			HttpsURLConnection pUC = getOpenConnection(aURL);
			
			if (pUC == null)
				return;
	
			try
			{
				pInputStream = pUC.getInputStream();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// A page answered with an error status could not be read and is left out.
			if (pInputStream == null)
				return;

			InputStreamReader pInputStreamReader = new InputStreamReader(pInputStream);
			HTMLEditorKit pHTMLEditorKit = new HTMLEditorKit();
			pHTMLDocument = (HTMLDocument)pHTMLEditorKit.createDefaultDocument();
						
			// Without this, a META charset tag in the page can make HTMLEditorKit.read abort with
			// a ChangedCharSetException.
			pHTMLDocument.putProperty("IgnoreCharsetDirective", Boolean.TRUE);			
			pHTMLEditorKit.read(pInputStreamReader, pHTMLDocument, 0);
			
			parseHTMLDocument(pHTMLDocument,aURL);		
		}
	}

	/** Parses the given HTML document looking up the links contained in the document.
	 * Then it stores SCS, SPS and template files separately and adds other links to
	 * search for legal files.
	 * 
	 * @param pHTMLDocument HTML document.
	 * @param aURL URL.
	 * @throws IOException.
	 * @throws BadLocationException.
	 */
	private void parseHTMLDocument(HTMLDocument pHTMLDocument, URL aURL) throws IOException, BadLocationException
	{
		// Visits every anchor tag in document order.
		HTMLDocument.Iterator it = pHTMLDocument.getIterator(HTML.Tag.A);
		
		while(it.isValid())
		{
			SimpleAttributeSet s = (SimpleAttributeSet)it.getAttributes();
			
			String pHref = (String)s.getAttribute(HTML.Attribute.HREF);
			
			if(pHref != null)			
			{				
				if(pHref.endsWith(SCS))
				{
					if(pHref.startsWith(aURL.toString()))
						mSCSList.add(pHref);
					else
					{
						if(aURL.toString().endsWith("/"))
							mSCSList.add(aURL.toString() + pHref);
						else
							mSCSList.add(aURL.toString() + "/" + pHref);							
					}
				}
				else if(pHref.endsWith(SPS))
				{
					if(pHref.startsWith(aURL.toString()))
						mSPSList.add(pHref);
					else
					{
						if(aURL.toString().endsWith("/"))
							mSPSList.add(aURL.toString() + pHref);
						else
							mSPSList.add(aURL.toString() + "/" + pHref);							
					}
				}
				else if(pHref.endsWith(TEMPLATE))
				{
					if(pHref.startsWith(aURL.toString()))
						mTEMPLATEList.add(pHref);
					else
					{
						if(aURL.toString().endsWith("/"))
							mTEMPLATEList.add(aURL.toString() + pHref);
						else
							mTEMPLATEList.add(aURL.toString() + "/" + pHref);							
					}
				}
				else
				{					
					try
					{
						// Any other link may be a subfolder. Empty, root and self links are
						// skipped so the same page is not read again.
						if (!(pHref.isEmpty()||pHref.equals("/")||(pHref.equals(aURL.toString()))))
						{									
							
							// Absolute links below the current URL are crawled recursively.
							if(pHref.startsWith(aURL.toString()))
							{
								readFilenames(new URL(pHref));
							}
							// Follow only plain relative folder links.
							else if ((!pHref.startsWith("https"))&&(!pHref.startsWith("www"))&&(!pHref.contains("."))&&(!pHref.contains(":"))&&(!pHref.substring(0, pHref.length()-1).contains("/"))&&((pHref.startsWith("/"))||(pHref.endsWith("/"))))
							{
								if(pHref.startsWith("/"))
								{
									if(aURL.toString().endsWith("/"))
									{
										readFilenames(new URL(aURL.toString()+pHref.substring(1)));
									}
									else
									{
										readFilenames(new URL(aURL.toString()+pHref));
									}
								}
								else
								{
									if(aURL.toString().endsWith("/"))
									{
										readFilenames(new URL(aURL.toString()+pHref));
									}
									else
									{
										readFilenames(new URL(aURL.toString()+"/"+pHref));
									}
								}
							}
						}
					}
					catch (MalformedURLException e)
					{
						// A link that forms no valid URL is skipped, and the crawl continues.
						e.printStackTrace();
					}
				}
				
			}				
			
			it.next();
		}
	}

	@Override
	public OutputStream output(String path) throws RepositoryIsNotEditableException
	{
		// Writes are always rejected, matching isEditable() returning false.
		throw new RepositoryIsNotEditableException(getURL());
	}

	@Override
	public void delete(String path) throws RepositoryIsNotEditableException
	{
		throw new RepositoryIsNotEditableException(getURL());
	}	
}
