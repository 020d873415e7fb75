/*
 * Maps a Tug XML element through JAXB field access. MType and MData are child elements written in
 * that order. uId, mId and rId are attributes, and only rId is optional. MData is typed as Object,
 * so callers must check or cast what they read from it.
 */
package eu.jalrolor.comm.entities.rr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mType", "mData" })
@XmlRootElement(name = "Tug")
public class Tug
{

	// Primitive int: a missing MType element leaves 0, and a value is always written when
	// marshalling.
	@XmlElement(name = "MType")
	protected int mType;
	@XmlElement(name = "MData", required = true)
	protected Object mData;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "rId")
	protected String rId;

	public int getMType()
	{
		return mType;
	}

	public void setMType(int value)
	{
		this.mType = value;
	}

	public Object getMData()
	{
		return mData;
	}

	public void setMData(Object value)
	{
		this.mData = value;
	}

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public String getMId()
	{
		return mId;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	public String getRId()
	{
		return rId;
	}

	public void setRId(String value)
	{
		this.rId = value;
	}

	// mData is left out of this text.
	@Override
	public String toString() {
		return "Tug [mType=" + mType + ", uId=" + uId + ", mId=" + mId + ", rId=" + rId + "]";
	}

}
