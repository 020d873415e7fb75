/*
 * Maps a Lore XML element through JAXB field access: required uId and mId attributes, an optional
 * rId, and repeated LorePrio children. Each LorePrio pairs a required loId attribute with a
 * required int value. The LorePrio list has no setter and is created on first access, so entries
 * are added through the list that getLorePrio returns. LmsListenerImpl.onNewLore reads only uId
 * from each instance.
 */
package eu.jalrolor.comm.entities.rr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lorePrio" })
@XmlRootElement(name = "Lore")
public class Lore
{

	@XmlElement(name = "LorePrio")
	protected List<Lore.LorePrio> lorePrio;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "rId")
	protected String rId;

	// Creates the list lazily so the result is never null. Later calls return the same instance,
	// so additions made through it are what JAXB marshals.
	public List<Lore.LorePrio> getLorePrio()
	{
		if (lorePrio == null)
		{
			lorePrio = new ArrayList<Lore.LorePrio>();
		}
		return this.lorePrio;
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

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class LorePrio
	{

		@XmlAttribute(name = "loId", required = true)
		protected String loId;
		/**
		 * Primitive int, so a LorePrio built without setValue holds 0.
		 */
		@XmlAttribute(name = "value", required = true)
		protected int value;

		public String getLoId()
		{
			return loId;
		}

		public void setLoId(String value)
		{
			this.loId = value;
		}

		public int getValue()
		{
			return value;
		}

		public void setValue(int value)
		{
			this.value = value;
		}

	}
	// The LorePrio entries are left out of this text.
	@Override
	public String toString() {
		return "Lore [uId=" + uId + ", mId=" + mId + ", rId=" + rId + "]";
	}

}
