/*
 * JAXB root element holding one required uId attribute, bound by field;
 * IQueryBuilderListener.onNewLso receives lists of these.
 */
package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A learner state ontology message for the learner uId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Lso")
public class Lso
{

	@XmlAttribute(name = "uId", required = true)
	protected String uId;

	/**
	 * Named getuId with a lower-case u, unlike getUId on Lore and Tug.
	 */
	public String getuId()
	{
		return uId;
	}

	public void setuId(String value)
	{
		this.uId = value;
	}

	@Override
	public String toString() {
		return "Lso [uId=" + uId + "]";
	}

}
