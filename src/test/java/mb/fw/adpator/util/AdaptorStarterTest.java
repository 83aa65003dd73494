/*
 * Tests the startup step that records the running process id next to the adaptor's pid file. Each
 * test clears both pid files and sets up a pid file, a stale tmp file or a bean.xml. It then calls
 * init and checks which file holds this process's id. The jar tests pack the given XML into a new
 * jar that only the thread's context class loader can see, so init must find bean.xml there.
 */
package mb.fw.adpator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.ClassPathResource;

class AdaptorStarterTest {

	private final Path		pidPath		= Paths.get("../../im/pid/ESB_ADAPTOR");
	private final Path		tmpPidPath	= Paths.get("../../im/pid/ESB_ADAPTOR_tmp");
	/**
	 * Held as decimal text with no newline, because the asserts compare whole file contents.
	 */
	private final String	pid			= String.valueOf(ProcessHandle.current().pid());

	@BeforeEach
	void removePidFiles() throws IOException {
		// Creating the parent directory lets each test's writes succeed on a fresh checkout, and
		// deleting both files keeps the tests independent of run order.
		Files.createDirectories(pidPath.getParent());
		Files.deleteIfExists(pidPath);
		Files.deleteIfExists(tmpPidPath);
	}

	@Test
	void noPidFileReplacesStaleLongerTmp() throws IOException {
		// Ten digits, so bytes left over from an overwrite that did not truncate would show up in
		// the read.
		Files.writeString(tmpPidPath, "9999999999");

		AdaptorStarter.init();

		assertEquals(pid, Files.readString(tmpPidPath));
	}

	@Test
	void otherPidFileStaysAndTmpHoldsThisPid() throws IOException {
		// "0" is never this process's id, so init must leave the pid file untouched and use the
		// tmp file.
		Files.writeString(pidPath, "0");
		Files.writeString(tmpPidPath, "9999999999");

		AdaptorStarter.init();

		assertEquals("0", Files.readString(pidPath));
		assertEquals(pid, Files.readString(tmpPidPath));
	}

	@Test
	void samePidFileWritesNoTmp() throws IOException {
		// When the pid file already names this process, init writes no tmp file.
		Files.writeString(pidPath, pid);

		AdaptorStarter.init();

		assertFalse(Files.exists(tmpPidPath));
	}

	@Test
	void beanXmlInJarIsRead(@TempDir final Path dir) throws IOException {
		initWithJarBeanXml(dir, new String(new ClassPathResource("bean.xml").getInputStream().readAllBytes()));

		assertEquals(pid, Files.readString(tmpPidPath));
	}

	@Test
	void singlePropertyIsRead(@TempDir final Path dir) throws IOException {
		// The tmp pid is written even when bean.xml sets only the adaptor name.
		initWithJarBeanXml(dir, "<beans><bean class=\"com.mb.indigo2.springsupport.AdaptorConfigBean\">"
				+ "<property name=\"adaptorName\" value=\"ESB_ADAPTOR\"/></bean></beans>");

		assertEquals(pid, Files.readString(tmpPidPath));
	}

	private void initWithJarBeanXml(final Path dir, final String beanXml) throws IOException {
		final Path jar = dir.resolve("adaptor.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			out.putNextEntry(new JarEntry("bean.xml"));
			out.write(beanXml.getBytes());
		}
		final Thread thread = Thread.currentThread();
		final ClassLoader loader = thread.getContextClassLoader();
		// The null parent keeps the test class path out of lookups, so the only bean.xml visible
		// is the one in this jar.
		try (URLClassLoader jarLoader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, null)) {
			thread.setContextClassLoader(jarLoader);
			AdaptorStarter.init();
		} finally {
			// Restoring the previous loader in finally stops later tests from loading resources
			// through the closed jar loader.
			thread.setContextClassLoader(loader);
		}
	}
}
