/*
 * Creates a Hibernate-backed database accessor and stores one micro and one macro learning-path
 * selection for a learner. It then exits with status 0, or prints the error and exits with -1 if
 * database access fails.
 */
package eu.jalrolor.db;

import eu.jalrolor.db.access.DbAccessException;
import eu.jalrolor.db.access.DbAccessor;

public class Main 
{
	public static void main(String [] args)
	{
		try {
			DbAccessor accessor = DbAccessor.createHibernateDbAccessor();
			accessor.storeMicroLpSelection("intuitelstudent1", "http://www.jalrolor.eu/public/moodleTestCase/intui_CCM.owl#HasMicroLp", "943474587");
			accessor.storeMacroLpSelection("intuitelstudent1", "http://www.jalrolor.eu/public/moodleTestCase/intui_CM.owl#HasMacroLp", "943474587");
			System.exit(0);
		} catch (DbAccessException e) {
			System.err.println("ERROR: " + e.getMessage());
			System.exit(-1);
		}
	}
}
