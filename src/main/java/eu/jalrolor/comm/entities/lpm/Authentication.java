/*
 * JAXB binding for an Authentication request element on the LPM side, carrying only the learner's
 * uId attribute, with a getter, a setter and toString.
 */
package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An authentication request for the learner uId, sent to the LMS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Authentication")
public class Authentication
{

	/**
	 * The only attribute here; the lms Authentication answer adds mId and status to it.
	 */
	@XmlAttribute(name = "uId", required = true)
	protected String uId;

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	@Override
	public String toString() {
		return "Authentication [uId=" + uId + "]";
	}

}
