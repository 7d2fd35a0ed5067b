/*
 * Supplies repository credentials for the library's Authentification type: stored pairs are looked
 * up in a config file under the platform configuration location, and new ones are requested
 * through AuthentificationDialog on the UI thread. Entries are written as four encoded lines (key,
 * value and two random fillers), and the lookup, save and delete helpers share this layout and the
 * reversible codeString transform. Each helper calls getFile, which creates the file on demand.
 */
package com.prinofen.asw.wizards.newServiceProject;

import com.prinofen.libasscl2.repository.Authentification;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of Authentification for user name and password interaction
 * 
 */
public class UserAuthentification extends Authentification {

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.repository.Authentification#getUserPasswordPair(java.lang.String, java.net.URL)
	 */
	@Override
	public String getUserPasswordPair(String user, URL aURL) {
		String pUser_Password = getAuthentication(user + "_" + aURL.toString());
		return pUser_Password;
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.repository.Authentification#askForNewPassword(java.lang.String, java.net.URL, boolean)
	 */
	@Override
	public String askForNewPassword(final String user, final URL aURL, final boolean oldFalse) {
		// Loading runs in a forked progress dialog, and the dialog has to open on the display
		// thread.
		if (Display.getCurrent() == null) {
			// Off the UI thread, the method reruns itself on the workbench display through
			// syncExec, which blocks until it finishes; the one-element array carries the result
			// out of the anonymous Runnable.
			final String[] pNewUser_Password = new String[1];
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				public void run() {
					pNewUser_Password[0] = askForNewPassword(user, aURL, oldFalse);
				}
			});
			return pNewUser_Password[0];
		}
		// When the previous credentials were rejected, the stored entry is removed before asking,
		// so the lookup cannot return the rejected pair again.
		if (oldFalse) {
			deleteAuthentication(user + "_" + aURL.toString());
		}
		AuthentificationDialog pAuthentificationDialog = new AuthentificationDialog(PlatformUI.getWorkbench()
				.getDisplay().getActiveShell(), aURL.toString());
		pAuthentificationDialog.open();
		// Null tells the caller that the user canceled.
		if (pAuthentificationDialog.isCanceled()) {
			return null;
		}
		String pNewUser_Password = pAuthentificationDialog.getUserPasswordCombination();
		// Stored only if the dialog reports that the user asked for it; saving appends a new
		// entry.
		if (pAuthentificationDialog.saveCombination()) {
			saveAuthentication(user + "_" + aURL.toString(), pNewUser_Password);
		}
		return pNewUser_Password;
	}

	/**
	 * Decodes each line and compares it with the key; on a match it returns the decoded next line.
	 * It returns null when nothing matches, when the key is the last line, when getFile returns
	 * null, or when reading throws (the exception is only printed).
	 */
	protected String getAuthentication(String key) {
		try {
			File pConfig = getFile();
			if (pConfig == null) { return null; }
			FileReader pI = new FileReader(pConfig);
			BufferedReader pBI = new BufferedReader(pI);
			String pLine = pBI.readLine();
			while (pLine != null) {
				String decodedString = codeString(pLine);
				if (decodedString.equals(key)) {
					pLine = pBI.readLine();
					if (pLine == null) {
						pBI.close();
						return null;
					}
					pBI.close();
					return codeString(pLine);
				}
				pLine = pBI.readLine();
			}
			pBI.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends four encoded lines: key, value and two random fillers. deleteAuthentication depends
	 * on this four-line shape when it skips an entry.
	 */
	protected void saveAuthentication(String key, String value) {
		try {
			File pConfig = getFile();
			if (pConfig == null) { return; }
			FileWriter pI = new FileWriter(pConfig, true);
			BufferedWriter pBI = new BufferedWriter(pI);

			pBI.write(codeString(key));
			pBI.newLine();
			pBI.write(codeString(value));
			pBI.newLine();
			pBI.write(codeString(getRNDValue()));
			pBI.newLine();
			pBI.write(codeString(getRNDValue()));
			pBI.newLine();
			pBI.flush();
			pBI.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the file without the first entry whose decoded key line matches. Lines are kept in
	 * their stored, encoded form, and the buffer then overwrites the file.
	 */
	protected void deleteAuthentication(String key) {
		try {
			String pBuffer = "";
			String pLineSeparator = System.getProperty("line.separator");
			File pConfig = getFile();
			if (pConfig == null) { return; }
			FileReader pI = new FileReader(pConfig);
			BufferedReader pBI = new BufferedReader(pI);
			String pLine = pBI.readLine();
			while (pLine != null) {
				String decodedString = codeString(pLine);
				if (decodedString.equals(key)) {
					// skip the rest of the four-line entry
					for (int i = 0; i < 3; i++) {
						pBI.readLine();
					}
					// Everything after the removed entry is copied verbatim, so later entries with
					// the same key remain. Once this loop ends, pLine is null, so the outer loop's
					// next read also returns null and the outer loop ends.
					pLine = pBI.readLine();
					while (pLine != null) {
						pBuffer += pLine + pLineSeparator;
						pLine = pBI.readLine();
					}
				} else {
					pBuffer += pLine + pLineSeparator;
				}
				pLine = pBI.readLine();
			}
			pBI.close();

			// append is false, so the buffer replaces the whole file.
			FileWriter pFW = new FileWriter(pConfig, false);
			BufferedWriter pBW = new BufferedWriter(pFW);
			pBW.write(pBuffer);
			pBW.flush();
			pBW.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds between 10 and 109 characters, since f in [0,1) gives (int)(f*100+10) in 10..109;
	 * each character comes from a byte in 58..109.
	 */
	private String getRNDValue() {
		String pRND = "";
		float f = (float)Math.random();
		int pRandomI = (int)(f * 100f + 10f);
		while (pRandomI > 0) {
			f = (float)Math.random();
			Integer p = new Integer((int)(f * 52f + 58f));
			pRND += new String(new byte[] { p.byteValue() });
			pRandomI--;
		}
		return pRND;
	}

	/**
	 * Places the file under the platform configuration location and creates the directory and an
	 * empty file on first use. On IOException it shows a warning and returns null, and each caller
	 * then returns without reading or writing.
	 */
	private File getFile() {
		File pHome = new File(Platform.getConfigurationLocation().getURL().getPath());
		final File pConfigFile = new File(pHome.getPath() + "/com.prinofen.asw/asw_rep.config");
		final File pASWDir = new File(pHome.getPath() + "/com.prinofen.asw");
		try {
			if (!pASWDir.exists()) {
				pASWDir.mkdirs();
			}
			if (!pConfigFile.exists()) {
				pConfigFile.createNewFile();
			}
		} catch (IOException e) {
			MessageDialog.openWarning(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Access denied...",
											"Cannot access the path:\n[" + pConfigFile.getPath() + "].\n"
													+ "You need permission to write for the directory! Contact your Admin!");
			return null;
		}
		return pConfigFile;
	}

	/**
	 * Moves each char by 2 according to bit 1: if that bit is clear the char gains 2, which sets
	 * it; if set, the char loses 2, which clears it. Applying the method twice restores the input,
	 * so the same method encodes and decodes. Example: 'a' (97, bit 1 clear) becomes 'c' (99), and
	 * 'c' maps back to 'a'.
	 */
	private String codeString(String aLine) {
		StringBuffer crypttext = new StringBuffer();
		for (int pointer = 0; pointer < aLine.length(); pointer++) {
			char newchar = (char) (((int)aLine.charAt(pointer) >> 1) % 2 == 0
					? (int)aLine.charAt(pointer) + 2 : (int)aLine.charAt(pointer) - 2);
			crypttext.append(newchar);
		}
		return crypttext.toString();
	}
}
