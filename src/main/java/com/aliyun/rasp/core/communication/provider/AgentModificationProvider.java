/*
 * Builds an agent-modified message by first producing a complete registration through the shared
 * RaspAgentProvider, then copying its agent, application pid and node serial number and adding a
 * new random sign and the current time.
 */
package com.aliyun.rasp.core.communication.provider;

import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.google.protobuf.util.Timestamps;

import java.util.UUID;

public class AgentModificationProvider implements Provider<AgentModifiedOuterClass.AgentModified> {
	private RaspAgentProvider agentProvider;

	public AgentModificationProvider(RaspAgentProvider agentProvider) {
		this.agentProvider = agentProvider;
	}

	@Override
	public AgentModifiedOuterClass.AgentModified provide() throws FailedProvideException {
		// Each call rebuilds the registration, so agent status and policy version reflect the
		// moment of the call; a FailedProvideException from it propagates unchanged.
		AgentRegisterOuterClass.AgentRegister register = agentProvider.provide();
		return AgentModifiedOuterClass.AgentModified.newBuilder()
				                .setSign(UUID.randomUUID().toString())
								.setAgent(register.getAgent())
								.setAppPid(register.getApplication().getPid())
								.setNodeSn(register.getNode().getSn())
								.setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()))
								.build();
	}
}
