/*
 * JAXB root element LmsProfile holding only the mId attribute, bound by field;
 * ILmsListener.onNewLmsProfile takes it and returns the LMS answer.
 */
package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A request for the profile of the LMS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LmsProfile")
public class LmsProfile
{

	/**
	 * required=true marks the attribute as mandatory in the schema, but the setter still accepts
	 * null.
	 */
	@XmlAttribute(name = "mId", required = true)
	protected String mId;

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
		return "LmsProfile [mId=" + mId + "]";
	}

}
