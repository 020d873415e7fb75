/*
 * JAXB binding for the single LmsProfile element of an envelope, holding the mId attribute and a
 * lazily created list of name/value Data children.
 */
package eu.jalrolor.comm.entities.lms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS profile, as name/value Data entries (lmsName, lmsType, loreLevel, useLevel, ...).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "data" })
@XmlRootElement(name = "LmsProfile")
public class LmsProfile
{

	@XmlElement(name = "Data")
	protected List<Data> data;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;

	// Settings are found by scanning this list for a name; nothing here stops duplicate names, and
	// an entry may have a null value because that attribute is optional.
	public List<Data> getData()
	{
		if (data == null)
		{
			data = new ArrayList<Data>();
		}
		return this.data;
	}

	public String getMId()
	{
		return mId;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	@Override
	public String toString() {
		// Data entries are left out of the text.
		return "LmsProfile [mId=" + mId + "]";
	}

}
