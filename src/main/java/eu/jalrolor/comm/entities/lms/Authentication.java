/*
 * JAXB binding for an Authentication element whose mId, uId and status attributes are read and
 * written straight from the fields, since field access is set. The class has setters only, so its
 * values are read back through toString or the package-visible fields.
 */
package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS answer to an authentication request for the learner uId; status is e.g. "OK".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Authentication")
public class Authentication
{

	/**
	 * Marked required for the generated schema; an unmarshaller without a schema still accepts a
	 * missing mId and leaves it null.
	 */
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "status")
	protected String status;

	public void setMId(String value)
	{
		this.mId = value;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setStatus(String value)
	{
		this.status = value;
	}

	@Override
	public String toString() {
		// Attributes that were absent print as null.
		return "Authentication [mId=" + mId + ", uId=" + uId + ", status=" + status + "]";
	}

}
