/*
 * Starts the Spring context once with adaptor.devToolRun set and once without, spying on the
 * config bean to check that destroy is called only in the dev-tool run.
 */
package mb.fw.adpator.configuration;

import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.mb.indigo2.springsupport.AdaptorConfigBean;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;

class AutoConfigTest {

	@Nested
	@SpringBootTest(properties = "adaptor.devToolRun=true")
	class DevToolRun {

		@SpyBean
		AdaptorConfigBean	bean;

		@Test
		void destroysAdaptorConfigBean() throws Exception {
			// Since the test never calls destroy itself, this passes only if the context called it
			// while starting up.
			verify(bean).destroy();
		}
	}

	@Nested
	@SpringBootTest
	class NormalRun {

		@SpyBean
		AdaptorConfigBean	bean;

		@Test
		void keepsAdaptorConfigBean() throws Exception {
			verify(bean, never()).destroy();
		}
	}
}
