/*
 * Stand-in for the maker's framework class, which can't be had: takes the properties that bean.xml
 * sets and logs the adaptor's stop on destroy; it runs no server and sends no heartbeat.
 */
package com.mb.indigo2.springsupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class AdaptorConfigBean implements DisposableBean {

	private static final Logger	log	= LoggerFactory.getLogger(AdaptorConfigBean.class);

	private String				adaptorName;
	private String				port;
	private String				heartBeatInterval;
	private String				heartbeatMsgType;

	public String getAdaptorName() {
		return adaptorName;
	}

	public void setAdaptorName(final String adaptorName) {
		this.adaptorName = adaptorName;
	}

	public void setPort(final String port) {
		this.port = port;
	}

	public void setHeartBeatInterval(final String heartBeatInterval) {
		this.heartBeatInterval = heartBeatInterval;
	}

	public void setHeartbeatMsgType(final String heartbeatMsgType) {
		this.heartbeatMsgType = heartbeatMsgType;
	}

	@Override
	public void destroy() {
		log.info("Adaptor {} stopped", adaptorName);
	}
}
