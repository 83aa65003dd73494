/*
 * Runs the application's main method with no arguments and checks that it writes this process's id
 * to the tmp pid file and sets the shared adaptor name.
 */
package mb.fw.adpator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mb.indigo2.springsupport.AdaptorConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class EsbAdaptorStarterApplicationTest {

	@Test
	void startWritesPidFileAndCopiesAdaptorName() throws Exception {
		final Path tmpPidPath = Paths.get("../../im/pid/ESB_ADAPTOR_tmp");
		Files.deleteIfExists(Paths.get("../../im/pid/ESB_ADAPTOR"));
		Files.deleteIfExists(tmpPidPath);
		// Clearing the singleton's name first means the last assertion passes only if startup sets
		// it, not a value left by an earlier test.
		AdaptorConfig.getInstance().setAdaptorName(null);

		EsbAdaptorStarterApplication.main(new String[0]);

		assertEquals(String.valueOf(ProcessHandle.current().pid()), Files.readString(tmpPidPath));
		assertEquals("ESB_ADAPTOR", AdaptorConfig.getInstance().getAdaptorName());
	}
}
