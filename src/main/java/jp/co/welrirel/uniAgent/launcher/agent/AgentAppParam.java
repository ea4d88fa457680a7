package jp.co.welrirel.uniAgent.launcher.agent;

import jp.co.welrirel.uniAgent.launcher.AppConstants;

import lombok.Builder;
import lombok.Getter;

// One command for an agent; no toString, so the secret is never printed
@Getter
@Builder
public class AgentAppParam {

    private final AppConstants.AgentAppCmd command;
    private final String iotAccessSecret;
    private final String launcherGlobalDeviceId;
}
