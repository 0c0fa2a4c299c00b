/*
 * Contract for reading a build number and version mark, and for setting an environment type
 * together with a build number.
 */
package com.baijiahulian.tianxiao.listener;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public interface IApplication {
    String getBuildNum();

    String getVersionMark();

    void setVersionType(TXDeployManager.EnvironmentType environmentType, String buildNum);
}
