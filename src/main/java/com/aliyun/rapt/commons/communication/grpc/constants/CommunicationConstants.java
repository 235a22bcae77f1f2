/*
 * String constants naming the communication resource key, name and path, plus the absolute path of
 * the communication configuration file.
 */
package com.aliyun.rapt.commons.communication.grpc.constants;

public interface CommunicationConstants {


    static final String COMMUNICATION_RESOURCE_NAME_KEY = "communication-resources";
    static final String COMMUNICATION_RESOURCE_NAME = "communication";
    static final String COMMUNICATION_RESOURCE_PATH = "communication";
    static final String COMMUNICATION_FILE_PATH = "/opt/aliyun-security/config/rapt-communication.conf";


}
