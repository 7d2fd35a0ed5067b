package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "2.2 Version" - Element
 */
public class Version extends ServiceAttribute
{
	/**
	 * Matches exactly three dot-separated digit groups, with no sign, spaces or other text.
	 */
	private static final Pattern pattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+$");
	private long   value;

	public Version
		(Service service, StructureAttribute parent, Element domElement)
	{
		super(service, parent, "version");
		String versionString = domElement.getAttribute("version");
		// An empty or absent attribute leaves value at 0, which prints as "0.0.0".
		if (!versionString.equals(""))
			initValue(versionString);
	}

	/** Creates a new service-attribute from a given VersionID. Only use it for new Services. */
	public Version
		(Service service, StructureAttribute parent, String initialVersion)
	{
		super(service, parent, "version");
		initValue(initialVersion);
	}

	/** Special cloneTo-constructor. */
	private Version
		(Service service, Version version)
	{
		super(service, version);
		this.value = version.value;
	}

	/** Specialized version of the clone-function. */
	@Override
	public Version cloneTo(Service service) {
		return(new Version(service, this));
	}

	public String  getText() { return(toString()); }
	/**
	 * value packs major * 10^14 + minor * 10^10 + build. For example, 1.2.3 is 100020000000003,
	 * giving major 1, minor 2 and build 3. The fields read back correctly only while minor < 10000
	 * and build < 1000000000.
	 */
	public int    getMajor() { return((int) (value / 100000000000000L)); }
	public int    getMinor() { return((int) (value / 10000000000L % 10000L)); }
	public int    getBuild() { return((int) (value % 1000000000L)); }

	public long getValue() { return(value); }

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getMajor()).append('.').append(getMinor()).append('.').append(getBuild());
		return(buffer.toString());
	}

	/** Checks if the version is given as a String, as one combined value or as a Version. */
	public boolean equals(Object o) {
		// A Long is compared with the packed value; an Integer or any other type gives false.
		if (o instanceof String) 
			return(equalsText((String) o));
		else if (o instanceof Long)
			return(((Long) o).longValue() == value);
		else if ((o instanceof Version) && (value == ((Version) o).value))
			return(true);
		else
			return(false);
	}
	
	public int compareTo(Version v) {
		if (value < v.value) 
			return(-1);
		else if (value > v.value)
			return(1);
		else
			return(0);
	}
	
	public boolean equalsText(String text) {
		if (value == parseVersion(text))
			return(true);
		else
			return(false);
	}

	public boolean equalsValue(int major, int minor, int build) {
		// The long constants promote the int products, so the sum does not overflow int.
		if (value == ((major * 100000000000000L) + (minor * 10000000000L) + build))
			return(true);
		else
			return(false);
	}

	public boolean equalsValue(long value) {
		if (this.value == value)
			return(true);
		else
			return(false);
	}

	// @see common specification in ServiceAttribute
	// @see specific specification below
	
	// common specification in ServiceAttribute is acceptable
	public boolean checkConsistency() {
		return(true);
	}
	
	// common specification in ServiceAttribute is acceptable
	public void restoreConsistency() throws AttributeChangeException {
		return;
	}

	/**
	 * Generates the XML-code for this element.
	 *  
	 *  <P>The text is usually NOT the original value! Because of the internal processing
	 *  only the standard text is written as attribute. 
	 */
	public Element toDOMElement(Document document, Element parentDOMElement) {
		parentDOMElement.setAttribute("version", toString());
		return(parentDOMElement);
	}
	
	private void initValue(String versionString) {
		value = parseVersion(versionString);
	}

	/** This method returns -1, if the version string is incorrectly formatted! */
	public static long parseVersion(String versionString) {
		// A malformed string returns -1. A group beyond int range makes Integer.parseInt throw
		// NumberFormatException.
		if (!pattern.matcher(versionString).matches())
			return(-1);
		String versionNumbers[] = versionString.split("\\.");
		return((Integer.parseInt(versionNumbers[0]) * 100000000000000L) +
			   (Integer.parseInt(versionNumbers[1]) * 10000000000L)	+
			   Integer.parseInt(versionNumbers[2])
			  );
	}

	/**
	 * Turns a packed value back into text with the same packing, without constructing a Version.
	 */
	public static String formatVersion(long version) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(version / 100000000000000L)
			  .append('.')
			  .append(version / 10000000000L % 10000L)
			  .append('.')
			  .append(version % 1000000000L);
		return(buffer.toString());
	}

	public boolean searchFor(Pattern search) {
		// this number does not need to be searched for.
		// > false <
		return(false);
	}

}
