/*
 * Reads the classpath bean.xml without Spring and takes the adaptorName property from the
 * AdaptorConfigBean definition. It then records the running JVM's process id under ../../im/pid,
 * resolved against the working directory. The file is read whole into a string, parsed by
 * Jackson's XmlMapper into a list of maps and scanned, and only the name is used to build the PID
 * path. The method is static and must run before the Spring context starts, which is what the
 * application's main method does.
 */
package mb.fw.adpator.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

public class AdaptorStarter {

	private static final Logger	log	= LoggerFactory.getLogger(AdaptorStarter.class);

	public static void init() throws IOException {
		String adaptorName = null;
		String adaptorPort = null;
		String heartBeatInterval = null;
		String heartbeatMsgType = null;

		final InputStream in = new ClassPathResource("bean.xml").getInputStream();
		final XmlMapper xmlMapper = new XmlMapper();
		xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line;

		while ((line = br.readLine()) != null) {
			sb.append(line).append('\n');
		}

		br.close();
		final String xml = sb.toString();

		// With a raw List type, each entry is a map keyed by an element's attribute and child
		// names, such as class and property for a bean element.
		List<Map<String, Object>> list = xmlMapper.readValue(xml, List.class);
		log.info("SpringConfigBean ==> {}", list);

		for (Map<String, Object> map : list) {
			// Only the first AdaptorConfigBean entry is read; an entry without a class key, such as
			// the root element's xsi:schemaLocation, is passed over.
			if ("com.mb.indigo2.springsupport.AdaptorConfigBean".equals(map.get("class"))) {

				// A single property element is read as one map, several as a list of maps.
				final Object property = map.get("property");
				// If the property key is missing, property is null, so propList is null and the
				// loop below throws NullPointerException.
				List<LinkedHashMap> propList = property instanceof LinkedHashMap ? List.of((LinkedHashMap)property) : (ArrayList<LinkedHashMap>)property;

				for (LinkedHashMap propMap : propList) {
					log.info("propMap {}", propMap);
					// Every property must carry a name attribute; otherwise get("name") returns
					// null and the equals call throws.
					if (propMap.get("name").equals("adaptorName")) {
						adaptorName = (String)propMap.get("value");
					}
					if (propMap.get("name").equals("port")) {
						adaptorPort = (String)propMap.get("value");
					}
					if (propMap.get("name").equals("heartBeatInterval")) {
						heartBeatInterval = (String)propMap.get("value");
					}
					if (propMap.get("name").equals("heartbeatMsgType")) {
						heartbeatMsgType = (String)propMap.get("value");
					}
				}
				break;
			}
		}

		// PID 쓰기
		String pidName = ManagementFactory.getRuntimeMXBean().getName();
		// The runtime name has the form pid@host, so 4321@server gives 4321; a name without @
		// makes indexOf return -1, and substring then throws.
		String pidNumber = pidName.substring(0, pidName.indexOf("@"));
		log.info("Start PID : " + pidNumber);

		// If no adaptorName was found, string concatenation gives a file named null.
		Path pidPath = Paths.get("../../im/pid/" + adaptorName);
		Path pidDir = Paths.get("../../im/pid");
		if (Files.notExists(pidDir)) {
			Files.createDirectories(pidDir);
		}
		// The PID file itself is only read here. A different PID goes into the name_tmp file
		// beside it, and nothing is written when the stored PID equals the current one.
		if (Files.exists(pidPath)) {
			byte[] pidBytes = Files.readAllBytes(pidPath);
			String existsPid = new String(pidBytes);
			log.info("old Pid File : " + existsPid + " , new pid : " + pidNumber);
			// The comparison is exact, so a stored PID with a trailing newline or spaces counts as
			// different.
			if (!pidNumber.equals(existsPid)) {
				log.info("create tmp file");
				Path tmpPidPath = Paths.get("../../im/pid/" + adaptorName + "_tmp");
				Files.write(tmpPidPath, pidNumber.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
			}
		} else {
			log.info("create tmp file");
			Path tmpPidPath = Paths.get("../../im/pid/" + adaptorName + "_tmp");
			// With no PID file, the tmp file is created empty and then overwritten with the PID;
			// TRUNCATE_EXISTING makes the write replace any earlier contents.
			if (Files.notExists(tmpPidPath)) {
				Files.createFile(tmpPidPath);
			}
			Files.write(tmpPidPath, pidNumber.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
		}
	}

}
