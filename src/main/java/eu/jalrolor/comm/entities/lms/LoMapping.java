/*
 * JAXB binding for a LoMapping element that carries only its mId attribute. It has a setter and
 * toString but no getter, so the id is read through the package-visible field or the printed text.
 */
package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS answer to a learning object mapping request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LoMapping")
public class LoMapping
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;

	public void setMId(String value)
	{
		this.mId = value;
	}

	@Override
	public String toString() {
		return "LoMapping [mId=" + mId + "]";
	}

}
