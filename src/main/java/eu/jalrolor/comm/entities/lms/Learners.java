/*
 * JAXB binding for the Learners poll answer, nested three levels deep: Learners holds one entry
 * per learner, and each entry holds VisitedLo items with a learning object id and an optional
 * time. Both nested classes are static and carry no root-element annotation, so they are only read
 * or written inside a Learners element. Lists are created lazily by their getters, which are the
 * only way to fill them because no list setters exist.
 */
package eu.jalrolor.comm.entities.lms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS answer to a learner poll: for each learner, the learning objects visited since the last
 * poll, with the time of the visit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "learner" })
@XmlRootElement(name = "Learners")
public class Learners
{

	// Uses the nested Learners.Learner type, not the top-level lms Learner class, although both
	// bind to an element named Learner.
	@XmlElement(name = "Learner")
	protected List<Learners.Learner> learner;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;

	// Created on first access; callers add to the live list.
	public List<Learners.Learner> getLearner()
	{
		if (learner == null)
		{
			learner = new ArrayList<Learners.Learner>();
		}
		return this.learner;
	}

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
		// Shows only mId; the nested learner entries are not printed.
		return "Learners [mId=" + mId + "]";
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "visitedLo" })
	public static class Learner
	{

		@XmlElement(name = "VisitedLo")
		protected List<Learners.Learner.VisitedLo> visitedLo;
		@XmlAttribute(name = "uId", required = true)
		protected String uId;

		public List<Learners.Learner.VisitedLo> getVisitedLo()
		{
			if (visitedLo == null)
			{
				visitedLo = new ArrayList<Learners.Learner.VisitedLo>();
			}
			return this.visitedLo;
		}

		public String getUId()
		{
			return uId;
		}

		public void setUId(String value)
		{
			this.uId = value;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class VisitedLo
		{

			@XmlAttribute(name = "loId", required = true)
			protected String loId;
			/**
			 * Boxed Long, so a VisitedLo without a time attribute reads as null rather than zero,
			 * and callers that unbox it must check first.
			 */
			@XmlAttribute(name = "time")
			protected Long time;

			public String getLoId()
			{
				return loId;
			}

			public void setLoId(String value)
			{
				this.loId = value;
			}

			public Long getTime()
			{
				return time;
			}

			public void setTime(Long value)
			{
				this.time = value;
			}

		}

	}

}
