/*
 * Assembles the registration message for this RASP agent: agent identity, live status, policy
 * version and framework version, plus application and node descriptions from the shared providers.
 * When the PRIVATE_CLOUD setting is active, extra properties are attached. These include a JSON
 * summary of the current policy meta, built with the nested RaspMetaData builders, and an agent id
 * that persists across restarts through a small file keyed by the command line hash. The status
 * reference is shared with its owner and read on every call, so each message shows the current
 * state.
 */
package com.aliyun.rasp.core.communication.provider;

import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.aliyun.rapt.commons.communication.grpc.providers.ApplicationProvider;
import com.aliyun.rapt.commons.communication.grpc.providers.NodeProvider;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.model.AgentOuterClass;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.rasp.api.RuntimeApplicationSelfProtection;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.schema.Meta;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.ManagementUtil;
import com.aliyun.rasp.core.util.StringUtils;
import com.google.protobuf.Struct;
import com.google.protobuf.util.Timestamps;
import com.google.protobuf.util.Values;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class RaspAgentProvider implements Provider<AgentRegisterOuterClass.AgentRegister> {
	private ConfigInfo configInfo;
	/**
	 * Shared with the code that changes the agent state; provide reads it on each call, so it must
	 * hold a non-null status by then.
	 */
	private final AtomicReference<RuntimeApplicationSelfProtection.Status> status;
	/**
	 * One random id per loaded class; it is written when an id file is first created and is the
	 * last fallback when no file can be used.
	 */
	private static final String agentUuid = UUID.randomUUID().toString();

	@Override
	public AgentRegisterOuterClass.AgentRegister provide() throws FailedProvideException {
		// When there is no current policy, the policy version becomes the literal NO_POLICY.
		AgentOuterClass.Agent.Builder agentBuilder = AgentOuterClass.Agent.newBuilder()
				.setName(RaspConstants.AGENT_NAME)
				.setApiVersion(RaspConstants.API_VERSION)
				.setVersion(RaspConstants.MODULE_VERSION)
				.setStatus(status.get().name())
				.setPolicyVersion(GlobalRaspContext.getCurrentPolicy() == null ? "NO_POLICY" : GlobalRaspContext.getCurrentPolicy().getVersion())
				.setFwkVersion(configInfo.getVersion())
				.setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()));

		// Properties go only into private-cloud registrations. policyMeta falls back to an empty
		// JSON object when there is no policy, and an agent id from the sandbox config wins over
		// the file-based one when set.
		if (RaspConfigCenter.PRIVATE_CLOUD.isActive()) {
			Struct properties = Struct.newBuilder()
					.putFields("cmdline", Values.of(ManagementUtil.getCmdLine()))
					.putFields("cwd", Values.of(Paths.get("").toAbsolutePath().toString()))
					.putFields("policyMeta", Values.of(GlobalRaspContext.getCurrentPolicy() == null ? "{}" : getRaspMeta()))
					.putFields("agentId", Values.of(configInfo.getAppAgentId() == null ? getAgentUuid(ManagementUtil.getCmdLine()) : configInfo.getAppAgentId()))
					.build();
			agentBuilder.setProperties(properties);
		}

		// Each registration gets its own random sign and freshly built application and node
		// descriptions, so repeated calls differ in sign.
		AgentRegisterOuterClass.AgentRegister.Builder registerBuilder = AgentRegisterOuterClass.AgentRegister.newBuilder()
				.setSign(UUID.randomUUID().toString())
				.setApplication(new ApplicationProvider().withDefaultSystemProperties().provide())
				.setNode(new NodeProvider().provide())
				.setAgent(agentBuilder.build())
				.setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()));

		return registerBuilder.build();
	}

	/**
	 * Derives a stable id for this command line. Its SHA-256 hash names a file under
	 * /tmp/.rasp_agent_id, then under java.io.tmpdir if that fails, and agentUuid is used if both
	 * fail. Processes started with the same command line on one host thus share whichever id was
	 * written first.
	 */
	private static String getAgentUuid(String cmdLine) {
		String hash = StringUtils.generateSHA256Hash(cmdLine);
		try {
			return getOrCreateTmpAgentIdFile("/tmp", ".rasp_agent_id", hash);
		} catch (Exception e) {
			try {
				return getOrCreateTmpAgentIdFile(System.getProperty("java.io.tmpdir", "/tmp/"), ".rasp_agent_id", hash);
			} catch (Exception ex) {
				return agentUuid;
			}
		}
	}

	/**
	 * Returns the first line of tmpDir/baseDir/fileName. When the file is missing or empty, it
	 * creates the directories, writes agentUuid and returns it, so a later process with the same
	 * command line reads that id back. I/O errors go to the caller, which then tries the next
	 * directory.
	 */
	private static String getOrCreateTmpAgentIdFile(String tmpDir, String baseDir, String fileName) throws Exception {
		Path filePath = Paths.get(tmpDir, baseDir, fileName);
		if (!filePath.toFile().exists()) {
			Files.createDirectories(filePath.getParent());
			Files.write(filePath, Collections.singleton(agentUuid), StandardCharsets.UTF_8);
		} else {
			List<String> content = Files.readAllLines(filePath, StandardCharsets.UTF_8);
			if (content.isEmpty()) {
				Files.write(filePath, Collections.singleton(agentUuid), StandardCharsets.UTF_8);
			} else {
				return content.get(0);
			}
		}
		return agentUuid;
	}

	/**
	 * Requires a current policy, which provide checks first. Copies the meta's id and comment and
	 * each combine policy's id, enabled flag and mode into RaspMetaData, then serialises it to
	 * JSON; a meta without policies yields an empty combinePolicies list.
	 */
	private String getRaspMeta() {
		Meta xmlMeta = GlobalRaspContext.getCurrentPolicy().getMeta();
		RaspMetaData.RaspMetaDataBuilder metaDataBuilder = RaspMetaData.builder().id(xmlMeta.getId()).comment(xmlMeta.getComment());
		if (xmlMeta.getPolicies() != null) {
			for (Meta.Policies.CombinePolicy combinePolicy : xmlMeta.getPolicies().getCombinePolicy()) {
				metaDataBuilder.combinePolicy(RaspMetaData.CombinePolicy.builder()
						.id(combinePolicy.getId()).enabled(combinePolicy.isEnabled()).mode(combinePolicy.getMode())
						.build());
			}
		}
		return GsonUtil.toJson(metaDataBuilder.build());
	}

	public RaspAgentProvider(ConfigInfo configInfo, AtomicReference<RuntimeApplicationSelfProtection.Status> status) {
		this.configInfo = configInfo;
		this.status = status;
	}

	/**
	 * Value object filled only through its builder; the list it holds comes from
	 * RaspMetaDataBuilder.build and cannot be modified.
	 */
	public static class RaspMetaData {
        String id;
        String comment;
        List<CombinePolicy> combinePolicies;

        RaspMetaData(String id, String comment, List<CombinePolicy> combinePolicies) {
            this.id = id;
            this.comment = comment;
            this.combinePolicies = combinePolicies;
        }

        public static RaspMetaDataBuilder builder() {
            return new RaspMetaDataBuilder();
        }

        public String getId() {
            return this.id;
        }

        public String getComment() {
            return this.comment;
        }

        public List<CombinePolicy> getCombinePolicies() {
            return this.combinePolicies;
        }

        /**
         * One combine policy entry; enabled is a boxed Boolean, so it stays null when the builder
         * never set it.
         */
        public static class CombinePolicy {
            String id;
            Boolean enabled;
            String mode;

            CombinePolicy(String id, Boolean enabled, String mode) {
                this.id = id;
                this.enabled = enabled;
                this.mode = mode;
            }

            public static CombinePolicyBuilder builder() {
                return new CombinePolicyBuilder();
            }

            public String getId() {
                return this.id;
            }

            public Boolean getEnabled() {
                return this.enabled;
            }

            public String getMode() {
                return this.mode;
            }

            public static class CombinePolicyBuilder {
                private String id;
                private Boolean enabled;
                private String mode;

                CombinePolicyBuilder() {
                }

                public CombinePolicyBuilder id(String id) {
                    this.id = id;
                    return this;
                }

                public CombinePolicyBuilder enabled(Boolean enabled) {
                    this.enabled = enabled;
                    return this;
                }

                public CombinePolicyBuilder mode(String mode) {
                    this.mode = mode;
                    return this;
                }

                public CombinePolicy build() {
                    return new CombinePolicy(this.id, this.enabled, this.mode);
                }

                public String toString() {
                    return "RaspAgentProvider.RaspMetaData.CombinePolicy.CombinePolicyBuilder(id=" + this.id + ", enabled=" + this.enabled + ", mode=" + this.mode + ")";
                }
            }
        }

        /**
         * Creates its list lazily on the first add, so a builder that never adds a policy keeps a
         * null list until build.
         */
        public static class RaspMetaDataBuilder {
            private String id;
            private String comment;
            private ArrayList<CombinePolicy> combinePolicies;

            RaspMetaDataBuilder() {
            }

            public RaspMetaDataBuilder id(String id) {
                this.id = id;
                return this;
            }

            public RaspMetaDataBuilder comment(String comment) {
                this.comment = comment;
                return this;
            }

            public RaspMetaDataBuilder combinePolicy(CombinePolicy combinePolicy) {
                if (this.combinePolicies == null) {
                    this.combinePolicies = new ArrayList<>();
                }

                this.combinePolicies.add(combinePolicy);
                return this;
            }

            /**
             * Appends every given entry; a null collection throws NullPointerException, while null
             * elements are accepted.
             */
            public RaspMetaDataBuilder combinePolicies(Collection<? extends CombinePolicy> combinePolicies) {
                if (combinePolicies == null) {
                    throw new NullPointerException("combinePolicies cannot be null");
                } else {
                    if (this.combinePolicies == null) {
                        this.combinePolicies = new ArrayList<>();
                    }

                    this.combinePolicies.addAll(combinePolicies);
                    return this;
                }
            }

            /**
             * Does nothing when no policy was added yet, since the list only exists after the
             * first add.
             */
            public RaspMetaDataBuilder clearCombinePolicies() {
                if (this.combinePolicies != null) {
                    this.combinePolicies.clear();
                }

                return this;
            }

            /**
             * Copies the list so later builder changes do not reach the built object. Zero entries
             * give the shared empty list, one gives a singleton list and more give an unmodifiable
             * copy; for example, three added policies become an unmodifiable three-element list.
             */
            public RaspMetaData build() {
                List<CombinePolicy> combinePolicies;
                switch(this.combinePolicies == null ? 0 : this.combinePolicies.size()) {
                    case 0:
                        combinePolicies = Collections.emptyList();
                        break;
                    case 1:
                        combinePolicies = Collections.singletonList(this.combinePolicies.get(0));
                        break;
                    default:
                        combinePolicies = Collections.unmodifiableList(new ArrayList<>(this.combinePolicies));
                }

                return new RaspMetaData(this.id, this.comment, combinePolicies);
            }

            @Override
            public String toString() {
                return "RaspAgentProvider.RaspMetaData.RaspMetaDataBuilder(" +
						"id=" + this.id + ", " +
						"comment=" + this.comment + ", " +
						"combinePolicies=" + this.combinePolicies + ")";
            }
        }
    }
}
