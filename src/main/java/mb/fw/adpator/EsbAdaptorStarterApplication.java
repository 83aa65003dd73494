/*
 * Starts the adaptor in two steps: AdaptorStarter.init() reads bean.xml and writes the PID file,
 * then Spring Boot starts with bean.xml's bean definitions imported.
 */
package mb.fw.adpator;

import java.io.IOException;

import mb.fw.adpator.util.AdaptorStarter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportResource;

@SpringBootApplication
@ImportResource("classpath:bean.xml")
public class EsbAdaptorStarterApplication {
	private static final Logger	log	= LoggerFactory.getLogger(EsbAdaptorStarterApplication.class);

	public static void main(final String[] args) throws IOException {
		// This runs before the context exists, so an IOException from reading bean.xml or writing
		// the PID file stops startup before any bean is created.
		AdaptorStarter.init();
		SpringApplication.run(EsbAdaptorStarterApplication.class, args);
	}
}
