/*
 * JAXB root element whose Options children bind to a ReflexOption list, with mId and uId required
 * and the other attributes optional. ILpmConnection.sendReflex sends it, and the recommendation
 * rewriter connection receives lists through onNewReflexes. Only mId, uId and the options can be
 * read back; the other attributes are set-only.
 */
package eu.jalrolor.comm.entities.lpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A reflex of the LPM for the learner uId in the course courseId: why it was raised, whether it
 * aborts the current recommendation, and the options offered to the learner.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "options" })
@XmlRootElement(name = "Reflex")
public class Reflex
{

	// Each ReflexOption is written as its own Options element, which the propOrder puts first
	// among the child elements.
	@XmlElement(name = "Options")
	protected List<ReflexOption> options;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "courseId")
	protected String courseId;
	// Boxed, so a null value leaves the attribute out of the XML instead of writing false.
	@XmlAttribute(name = "abortsRecom")
	protected Boolean abortsRecom;
	@XmlAttribute(name = "reflexReason")
	protected String reflexReason;

	public List<ReflexOption> getOptions()
	{
		// Creating the list lazily lets callers add options to the returned live list; while the
		// field is null, no Options elements are written.
		if (options == null)
		{
			options = new ArrayList<ReflexOption>();
		}
		return this.options;
	}

	// The list is kept by reference.
	public void setOptions(List<ReflexOption> options)
	{
		this.options = options;
	}

	public String getmId()
	{
		return mId;
	}

	public void setmId(String value)
	{
		this.mId = value;
	}

	public String getuId()
	{
		return uId;
	}

	public void setuId(String value)
	{
		this.uId = value;
	}

	public void setCourseId(String value)
	{
		this.courseId = value;
	}

	public void setAbortsRecom(Boolean value)
	{
		this.abortsRecom = value;
	}

	public void setReflexReason(String value)
	{
		this.reflexReason = value;
	}

	@Override
	public String toString() {
		return "Reflex [mId=" + mId + ", uId=" + uId + ", courseId=" + courseId + ", abortsRecom=" + abortsRecom + ", reflexReason=" + reflexReason + "]";
	}

}
