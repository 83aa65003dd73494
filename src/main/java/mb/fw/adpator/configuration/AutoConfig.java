/*
 * Binds properties under the adaptor prefix. After injection and binding, it copies the injected
 * AdaptorConfigBean's adaptor name into the AdaptorConfig singleton, and destroys that bean when
 * devToolRun is set.
 */
package mb.fw.adpator.configuration;

import com.mb.indigo2.springsupport.AdaptorConfig;
import com.mb.indigo2.springsupport.AdaptorConfigBean;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component("autoConfig")
@ConfigurationProperties(prefix = "adaptor", ignoreUnknownFields = true)
public class AutoConfig {

	private static final Logger	log			= LoggerFactory.getLogger(AutoConfig.class);

	@Autowired
	AdaptorConfigBean			bean;

	boolean						devToolRun	= false;

	/**
	 * 어댑터 프로퍼티 설정 -> 에이전트 아답터명 설정, 개발툴 테스트 run 시 빈 종료
	 *
	 * @throws Exception
	 */
	@PostConstruct
	public void adaptorConfigConfig() throws Exception {
		AdaptorConfig.getInstance().setAdaptorName(bean.getAdaptorName());
		// The name is copied first, so it stays in AdaptorConfig even after the bean is destroyed.
		if (devToolRun) {
			log.info("개발툴 실행 모드 AdaptorConfigBean 종료");
			bean.destroy();
		}
	}

	public boolean isDevToolRun() {
		return devToolRun;
	}

	public void setDevToolRun(final boolean devToolRun) {
		this.devToolRun = devToolRun;
	}
}
