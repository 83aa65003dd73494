package mb.fw.adpator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdaptorStarterTest {

	private final Path		pidPath		= Paths.get("../../im/pid/ESB_ADAPTOR");
	private final Path		tmpPidPath	= Paths.get("../../im/pid/ESB_ADAPTOR_tmp");
	private final String	pid			= String.valueOf(ProcessHandle.current().pid());

	@BeforeEach
	void removePidFiles() throws IOException {
		Files.createDirectories(pidPath.getParent());
		Files.deleteIfExists(pidPath);
		Files.deleteIfExists(tmpPidPath);
	}

	@Test
	void noPidFileReplacesStaleLongerTmp() throws IOException {
		Files.writeString(tmpPidPath, "9999999999");

		AdaptorStarter.init();

		assertEquals(pid, Files.readString(tmpPidPath));
	}

	@Test
	void otherPidFileStaysAndTmpHoldsThisPid() throws IOException {
		Files.writeString(pidPath, "0");
		Files.writeString(tmpPidPath, "9999999999");

		AdaptorStarter.init();

		assertEquals("0", Files.readString(pidPath));
		assertEquals(pid, Files.readString(tmpPidPath));
	}

	@Test
	void samePidFileWritesNoTmp() throws IOException {
		Files.writeString(pidPath, pid);

		AdaptorStarter.init();

		assertFalse(Files.exists(tmpPidPath));
	}
}
