package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * All knowledge objects that precede a knowledge object, directly or not. Its content is that of {@link KnowledgeObjectContainer}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class AllPredecessors extends KnowledgeObjectContainer
{

}
