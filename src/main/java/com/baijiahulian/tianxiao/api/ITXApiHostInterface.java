/*
 * Supplies the base host for a given deploy environment.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public interface ITXApiHostInterface {

    String getHost(TXDeployManager.EnvironmentType type);
}
