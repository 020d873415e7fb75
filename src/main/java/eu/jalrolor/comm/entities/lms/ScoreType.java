package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One score of a learning object, e.g. type "completion" with value "80", bound to a "Score"
 * element with both as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scoreType")
public class ScoreType
{

	@XmlAttribute(name = "type", required = true)
	protected String type;
	@XmlAttribute(name = "value", required = true)
	protected String value;

	public String getType()
	{
		return type;
	}

	public void setType(String value)
	{
		this.type = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public String toString() {
		return "ScoreType [type=" + type + ", value=" + value + "]";
	}

}
