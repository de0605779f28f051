/*
 * Runs the generator end to end through main on a small definitions file. It then checks the
 * consumer registry entries, the DAO inheritance, a casting setter call in the consumable's DAO
 * and which assignment subtype files are written.
 */
package oracle.communications.tools.entityc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntityGeneratorTest {

	private static final String API = "oracle.communications.inventory.api.entity.";

	@Test
	void mainWritesTheEntitiesAndTheRegistry(@TempDir Path dir) throws Exception {
		// Pipe is declared after Port, Ghost is never declared and GigabitPort has Port as its
		// base.
		Path definitions = Files.writeString(dir.resolve("entities.xml"), "<entities>"
				+ "<entity name=\"ocim:Port\"><consumable prefix=\"Port\" attribute=\"port\">"
				+ "<consumer name=\"ocim:Pipe\"/><consumer name=\"ocim:Ghost\"/></consumable></entity>"
				+ "<entity name=\"ocim:GigabitPort\" base=\"ocim:Port\"/>"
				+ "<entity name=\"ocim:Pipe\"/></entities>");
		EntityGenerator.main(new String[] {definitions.toString(), dir.resolve("out").toString()});
		Path folder = dir.resolve("out/oracle/communications/inventory/api/entity");

		String registry = Files.readString(folder.resolve("PluginTypeRegistryImpl.java"));
		assertTrue(registry.contains("initConsumerMap();"));
		assertTrue(registry.contains("consumerMap.put(" + API + "Port.class, consumerData);"));
		// GigabitPort, whose base is Port, also gets a consumer map entry.
		assertTrue(registry.contains("consumerMap.put(" + API + "GigabitPort.class, consumerData);"));
		assertTrue(Files.readString(folder.resolve("GigabitPortDAO.java")).contains("public class GigabitPortDAO extends PortDAO implements GigabitPort {"));
		// PortDAO passes currentAssignment, cast to PortAssignment, to its setter.
		assertTrue(Files.readString(folder.resolve("PortDAO.java")).contains("this.setCurrentAssignment((" + API + "PortAssignment)currentAssignment);"));
		String toPipe = Files.readString(folder.resolve("PortAssignmentToPipeDAO.java"));
		assertTrue(toPipe.contains("public void setPipeConsumer(" + API + "Pipe pipeConsumer) {"));
		assertTrue(toPipe.contains("public " + API + "Pipe getConsumer() {"));
		// An assignment subtype is written even for the undeclared Ghost, while Ghost itself gets
		// neither an interface nor a DAO.
		assertTrue(Files.exists(folder.resolve("PortAssignmentToGhostDAO.java")));
		assertFalse(Files.exists(folder.resolve("Ghost.java")));
		assertFalse(Files.exists(folder.resolve("GhostDAO.java")));
	}
}
