/*
 * Log4j lookup plugin that resolves the key "version" to the agent module version, so logging
 * configuration can embed that version through this lookup.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.core.LogEvent;
import com.aliyun.security.shade.org.apache.logging.log4j.core.config.plugins.Plugin;
import com.aliyun.security.shade.org.apache.logging.log4j.core.lookup.AbstractLookup;

@Plugin(name = "AgentVersionLookup", category = "Lookup")
public class AgentVersionLookup extends AbstractLookup {
    @Override
    public String lookup(LogEvent event, String key) {
        if ("version".equals(key)) {
            return RaspConstants.MODULE_VERSION;
        }
        // Any other key, including null, yields null, so this lookup resolves nothing for it.
        return null;
    }
}
