/*
 * JAXB binding for a Tug element with the attributes mId, uId and an optional retVal, plus a
 * lazily created list of Data children holding the learner's answer. Only uId and the data list
 * can be read back through getters; the other attributes are set for marshalling and shown by
 * toString.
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
 * The LMS answer to a TUG for the learner uId: a return value, or the learner's answer as Data
 * entries (e.g. "YesNo" = "Yes").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "data" })
@XmlRootElement(name = "Tug")
public class Tug
{

	@XmlElement(name = "Data")
	protected List<Data> data;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "retVal")
	protected RetVal retVal;

	// The returned list is the field itself, so adding Data here puts it into the marshalled Tug;
	// an answer with no Data children gives an empty list.
	public List<Data> getData()
	{
		if (data == null)
		{
			data = new ArrayList<Data>();
		}
		return this.data;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setRetVal(RetVal value)
	{
		this.retVal = value;
	}

	@Override
	public String toString() {
		// Data entries are not printed.
		return "Tug [mId=" + mId + ", uId=" + uId + ", retVal=" + retVal + "]";
	}

}
