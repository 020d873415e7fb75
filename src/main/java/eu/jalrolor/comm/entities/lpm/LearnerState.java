/*
 * JAXB binding for a LearnerState element with the attributes mId, uId, courseId and two optional
 * update flags, plus one nested LearnerStateOntology whose content is kept as DOM elements. The
 * mId and uId accessors use lower-case names such as getmId and setuId, unlike the getMId style of
 * the other classes; JAXB does not rely on them because field access is set.
 */
package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The state of the learner uId in the course courseId, sent by the LPM to the query builder. The
 * two flags tell whether the custom content model (CCM) or content model (CM) must be reloaded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "learnerStateOntology" })
@XmlRootElement(name = "LearnerState")
public class LearnerState
{

	// A single optional child that is null when no LearnerStateOntology element is present, so
	// callers must check it before calling getStringContent.
	@XmlElement(name = "LearnerStateOntology")
	protected LearnerStateOntology learnerStateOntology;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	// A string attribute, unlike the int courseId path parameter of the SLOM repository's Ccm and
	// Cm requests.
	@XmlAttribute(name = "courseId")
	protected String courseId;
	// Boxed Boolean, so an absent attribute stays null, which is neither true nor false. Both
	// flags have setters only and are read through the field or toString.
	@XmlAttribute(name = "ccmUpdateNeeded")
	protected Boolean ccmUpdateNeeded;
	@XmlAttribute(name = "cmUpdateNeeded")
	protected Boolean cmUpdateNeeded;

	public LearnerStateOntology getLearnerStateOntology()
	{
		return learnerStateOntology;
	}

	public void setLearnerStateOntology(LearnerStateOntology value)
	{
		this.learnerStateOntology = value;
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

	public String getCourseId()
	{
		return courseId;
	}

	public void setCourseId(String value)
	{
		this.courseId = value;
	}

	public void setCcmUpdateNeeded(Boolean value)
	{
		this.ccmUpdateNeeded = value;
	}

	public void setCmUpdateNeeded(Boolean value)
	{
		this.cmUpdateNeeded = value;
	}

	@Override
	public String toString() {
		// Prints the ids and flags but not the ontology.
		return "LearnerState [mId=" + mId + ", uId=" + uId + ", courseId=" + courseId + ", ccmUpdateNeeded=" + ccmUpdateNeeded + ", cmUpdateNeeded=" + cmUpdateNeeded + "]";
	}

}
